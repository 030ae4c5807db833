/*
 * Shows the payment-success panel of a booked-car order. update writes the order's status text and
 * driver-dispatch tip into two text views, and showEnable shows or hides the container. The
 * constructor does not store its order data argument, so nothing appears until update is called.
 */
package com.ralnoza.client.zeus.orderdetail.bookcar.subview;

import android.app.Activity;
import android.arch.lifecycle.LifecycleRegistry;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailData;
import com.android.jryghq.framework.mvp.YGFAbsBaseViewController;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.ralnoza.client.R;

/**
 * 支付成功
 *
 */

public class YGAPaySuccessController extends YGFAbsBaseViewController implements YGAIBookOrderInfoObserver {
    private LinearLayout llContent;
    private TextView tv_order_status_info;
    private TextView tipsTv;
    public YGAPaySuccessController(Activity activity, LifecycleRegistry registry, View view , YGSBookOrderDetailData data) {
        super(activity, registry, view);
    }

    @Override
    protected int setLayout() {
        return R.layout.view_orderdetail_bookcar_paysucess;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        llContent = (LinearLayout) view.findViewById(R.id.ll_pay_success_content);
        tv_order_status_info = (TextView) view.findViewById(R.id.tv_order_status_info);
        tipsTv = (TextView) view.findViewById(R.id.tips);
    }

    @Override
    protected void initAction() {

    }

    @Override
    public void update(YGSBookOrderDetailData baseModel) {
        // Requires baseModel and its order info to be non-null.
        tv_order_status_info.setText(baseModel.getOrder_info().getOrder_status_info());
        tipsTv.setText(baseModel.getOrder_info().getSend_driver_info());
    }

    @Override
    public void showEnable(boolean enable) {
        // Hides or shows the whole panel; the text views keep their last content.
        llContent.setVisibility(enable ? View.VISIBLE :  View.GONE);
    }

    @Override
    protected YGFIPresenter getImpPresenter() {
        // No presenter; update fills the views directly.
        return null;
    }
}
