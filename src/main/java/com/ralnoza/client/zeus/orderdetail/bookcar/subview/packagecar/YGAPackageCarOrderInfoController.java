/*
 * Fills the order-info list for a package car order, where some rows depend on the data.
 * fillBookInfo clears the list and adds fixed rows for use time, service days, contact and start
 * address. It then adds an end-city row and a note row only when those strings are non-empty. Rows
 * keep that order, and each is built by YGABookCarOrderDetailItemViewCreator from an icon and a
 * string.
 */
package com.ralnoza.client.zeus.orderdetail.bookcar.subview.packagecar;

import android.app.Activity;
import android.arch.lifecycle.LifecycleRegistry;
import android.text.TextUtils;
import android.view.View;

import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailData;
import com.ralnoza.client.R;
import com.ralnoza.client.zeus.orderdetail.bookcar.subview.YGAAbsOrderInfoController;
import com.ralnoza.client.zeus.orderdetail.bookcar.subview.YGABookCarOrderDetailItemViewCreator;

public class YGAPackageCarOrderInfoController extends YGAAbsOrderInfoController {



    public YGAPackageCarOrderInfoController(Activity mActivity, LifecycleRegistry mLifecycle, View rootView, YGSBookOrderDetailData orderDetailData) {
        super(mActivity,mLifecycle,rootView,orderDetailData);
    }



    @Override
    public void fillBookInfo(YGSBookOrderDetailData orderDetailData) {
        // Removing the old rows first keeps a second fill from duplicating them.
        llOrderInfos.removeAllViews();
        llOrderInfos.addView(YGABookCarOrderDetailItemViewCreator.creatInfoItem(mActivity, R.drawable.icon_sj, orderDetailData.getOrder_info().getUse_time()));
        llOrderInfos.addView(YGABookCarOrderDetailItemViewCreator.creatInfoItem(mActivity, R.drawable.icon_rq, orderDetailData.getOrder_info().getService_days()));
        llOrderInfos.addView(YGABookCarOrderDetailItemViewCreator.creatInfoItem(mActivity, R.drawable.icon_lxr, orderDetailData.getOrder_info().getUser_name_mobile()));
        llOrderInfos.addView(YGABookCarOrderDetailItemViewCreator.creatInfoItem(mActivity, R.drawable.icon_qd, orderDetailData.getOrder_info().getStart_address()));
        // TextUtils.isEmpty is true for both null and zero length, so either one skips this row.
        // An order with neither end city nor note shows only the four fixed rows, and one with
        // both shows six.
        if (!TextUtils.isEmpty(orderDetailData.getOrder_info().getEnd_city_name())) {
            llOrderInfos.addView(YGABookCarOrderDetailItemViewCreator.creatInfoItem(mActivity, R.drawable.icon_zd, orderDetailData.getOrder_info().getEnd_city_name()));
        }
        if (!TextUtils.isEmpty(orderDetailData.getOrder_info().getOrder_note())) {
            llOrderInfos.addView(YGABookCarOrderDetailItemViewCreator.creatInfoItem(mActivity, R.drawable.icon_bz, orderDetailData.getOrder_info().getOrder_note()));
        }
    }
}
