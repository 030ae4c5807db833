/*
 * Fills the order-info list for an airport order. fillBookInfo clears the list and puts a flight
 * number row on top when that string is present. It then always adds use time, contact, start
 * address and end address rows, each built by YGABookCarOrderDetailItemViewCreator from an icon
 * and one order_info string.
 */
package com.ralnoza.client.zeus.orderdetail.bookcar.subview.plane;

import android.app.Activity;
import android.arch.lifecycle.LifecycleRegistry;
import android.text.TextUtils;
import android.view.View;

import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailData;
import com.ralnoza.client.R;
import com.ralnoza.client.zeus.orderdetail.bookcar.subview.YGAAbsOrderInfoController;
import com.ralnoza.client.zeus.orderdetail.bookcar.subview.YGABookCarOrderDetailItemViewCreator;

public class YGAPlaneOrderInfoController extends YGAAbsOrderInfoController {



    public YGAPlaneOrderInfoController(Activity mActivity, LifecycleRegistry mLifecycle, View rootView, YGSBookOrderDetailData orderDetailData) {
        super(mActivity,mLifecycle,rootView,orderDetailData);
    }


    @Override
    public void fillBookInfo(YGSBookOrderDetailData orderDetailData) {

        // Clearing first means each call shows only the current data.
        llOrderInfos.removeAllViews();

        // TextUtils.isEmpty covers both null and zero length. An order without a flight number
        // yields four rows, and one with it yields five with the flight first.
        if (!TextUtils.isEmpty(orderDetailData.getOrder_info().getFlight_num())) {
            llOrderInfos.addView(YGABookCarOrderDetailItemViewCreator.creatInfoItem(mActivity, R.drawable.yga_icon_hb, orderDetailData.getOrder_info().getFlight_num()));
        }

        llOrderInfos.addView(YGABookCarOrderDetailItemViewCreator.creatInfoItem(mActivity, R.drawable.icon_sj, orderDetailData.getOrder_info().getUse_time()));
        llOrderInfos.addView(YGABookCarOrderDetailItemViewCreator.creatInfoItem(mActivity, R.drawable.icon_lxr, orderDetailData.getOrder_info().getUser_name_mobile()));
        llOrderInfos.addView(YGABookCarOrderDetailItemViewCreator.creatInfoItem(mActivity, R.drawable.icon_qd, orderDetailData.getOrder_info().getStart_address()));
        llOrderInfos.addView(YGABookCarOrderDetailItemViewCreator.creatInfoItem(mActivity, R.drawable.icon_zd, orderDetailData.getOrder_info().getEnd_address()));

    }
}
