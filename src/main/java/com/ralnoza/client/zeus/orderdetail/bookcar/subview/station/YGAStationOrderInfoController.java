/*
 * Fills the order-info list for a station order with four rows in a fixed order: use time, contact
 * name and mobile, start address, end address. Each row is built by
 * YGABookCarOrderDetailItemViewCreator from an icon and one order_info string. The constructor
 * only passes its arguments to the parent controller.
 */
package com.ralnoza.client.zeus.orderdetail.bookcar.subview.station;

import android.app.Activity;
import android.arch.lifecycle.LifecycleRegistry;
import android.view.View;

import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailData;
import com.ralnoza.client.R;
import com.ralnoza.client.zeus.orderdetail.bookcar.subview.YGAAbsOrderInfoController;
import com.ralnoza.client.zeus.orderdetail.bookcar.subview.YGABookCarOrderDetailItemViewCreator;

public class YGAStationOrderInfoController extends YGAAbsOrderInfoController {


    public YGAStationOrderInfoController(Activity mActivity, LifecycleRegistry mLifecycle, View rootView, YGSBookOrderDetailData orderDetailData) {
        super(mActivity, mLifecycle, rootView, orderDetailData);
    }

    @Override
    public void fillBookInfo(YGSBookOrderDetailData orderDetailData) {

        // Old rows are removed so a repeated call does not stack duplicates. A null order_info
        // makes the next line throw NullPointerException.
        llOrderInfos.removeAllViews();
        llOrderInfos.addView(YGABookCarOrderDetailItemViewCreator.creatInfoItem(mActivity, R.drawable.icon_sj, orderDetailData.getOrder_info().getUse_time()));
        llOrderInfos.addView(YGABookCarOrderDetailItemViewCreator.creatInfoItem(mActivity, R.drawable.icon_lxr, orderDetailData.getOrder_info().getUser_name_mobile()));
        llOrderInfos.addView(YGABookCarOrderDetailItemViewCreator.creatInfoItem(mActivity, R.drawable.icon_qd, orderDetailData.getOrder_info().getStart_address()));
        llOrderInfos.addView(YGABookCarOrderDetailItemViewCreator.creatInfoItem(mActivity, R.drawable.icon_zd, orderDetailData.getOrder_info().getEnd_address()));
    }
}
