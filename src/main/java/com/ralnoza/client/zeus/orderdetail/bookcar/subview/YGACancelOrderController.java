/*
 * Shows the cancellation block of an order detail screen: the refund or deduction line, an
 * optional cancel note, and a link to the cancellation rules page. All content comes from update;
 * the constructor's data is not kept, so until update runs with order info the rules link does
 * nothing. showEnable toggles the content container.
 */
package com.ralnoza.client.zeus.orderdetail.bookcar.subview;

import android.app.Activity;
import android.arch.lifecycle.LifecycleRegistry;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailData;
import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.mvp.YGFAbsBaseViewController;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.ralnoza.client.R;

public class YGACancelOrderController extends YGFAbsBaseViewController implements YGAIBookOrderInfoObserver {
    private LinearLayout contentLL;
    private TextView tv_cancel_pay_value;
    private TextView tv_cancel_tips;
    private TextView tv_cancel_rules;
    /**
     * Rules page URL, built in update from the order's service type; null until then.
     */
    String cancelDrivingUrl;

    public YGACancelOrderController(Activity activity, LifecycleRegistry parent, View rootView, YGSBookOrderDetailData data) {
        super(activity, parent, rootView);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View rootView) {
        contentLL = rootView.findViewById(R.id.ll_cancel_content);
        tv_cancel_pay_value = rootView.findViewById(R.id.tv_cancel_pay_value);
        tv_cancel_tips = rootView.findViewById(R.id.tv_cancel_tips);
        tv_cancel_rules = rootView.findViewById(R.id.tv_cancel_rules);
    }

    @Override
    protected void initAction() {
        tv_cancel_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(cancelDrivingUrl))
                    YGSStartActivityManager.openWebViewActivity("退订规则", cancelDrivingUrl);
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.view_orderdetail_bookcar_cancelpay;
    }

    @Override
    protected YGFIPresenter getImpPresenter() {
        return null;
    }

    @Override
    public void update(YGSBookOrderDetailData data) {
        if (null != data && null != data.getOrder_info()) {
            // Computed before the other checks, so the rules link is set even when the early
            // returns below fire; service type 15 gives the notice base URL followed by 15.
            cancelDrivingUrl = YGSH5UrlPathConstant.H5_URL_PASSAGER_NOTICE + data.getOrder_info().getService_type();
        }
        if (null == data) {
            return;
        }
        // Pay status 0 shows a fixed cancelled message, hides the tips and skips the cancel info
        // entirely.
        if (null != data.getOrder_info() && data.getOrder_info().getOrder_pay_status() == 0) {
            tv_cancel_pay_value.setText("订单已取消");
            tv_cancel_tips.setVisibility(View.GONE);
            return;
        }
        if (null != data.getOrder_cancel_info()) {
            // Status 1 shows the refund amount and 2 the deducted amount; any other status leaves
            // the previous text unchanged, though the note below is still applied.
            if (data.getOrder_cancel_info().getOrder_cancel_status() == 1) {
                tv_cancel_pay_value.setText("退款金额:￥" + data.getOrder_cancel_info().getRefund_price());
            } else if (data.getOrder_cancel_info().getOrder_cancel_status() == 2) {
                tv_cancel_pay_value.setText("取消扣费:￥" + data.getOrder_cancel_info().getDeduct_price());
            }
            // A null or empty note hides the tips line.
            if (!TextUtils.isEmpty(data.getOrder_cancel_info().getCancel_note())) {
                tv_cancel_tips.setText(data.getOrder_cancel_info().getCancel_note());
                tv_cancel_tips.setVisibility(View.VISIBLE);
            } else {
                tv_cancel_tips.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showEnable(boolean enable) {
        // Toggles only the content container, not the whole root view.
        this.contentLL.setVisibility(enable ? View.VISIBLE : View.GONE);
    }
}
