/*
 * Shows the payment screen for a booked order: it lets the user pick one of two payment types,
 * starts payment for the order, and closes itself when the payment countdown ends. The order
 * detail either comes in the launch intent or is fetched by the presenter from an order id, and
 * the presenter holds it for every click handler here. defaultPayType records the chosen payment
 * type and gotoPayOrder reads it. The confirm button is disabled on each pay attempt, and onResume
 * and alipayFaile make it clickable again.
 */
package com.ralnoza.client.zeus.bookOrder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailData;
import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailInfoModel;
import com.android.jryghq.basicservice.entity.order.YGSOrderBookConfirmPayData;
import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.base.YGFAppManager;
import com.ralnoza.client.R;
import com.ralnoza.client.util.TimeUtil;
import com.ralnoza.client.zeus.bookOrder.contract.YGABookOrderPayContract;
import com.ralnoza.client.zeus.bookOrder.presenter.YGABookOrderPayPresenter;
import com.ralnoza.client.zeus.orderdetail.bookcar.cancelorder.YGABookCarOrderCancelDelegate;
import com.ralnoza.client.zeus.orderdetail.bookcar.subview.YGAAbsOrderInfoController;

/**
 * 订座订单支付
 */
public class YGABookOrderPayActivity extends YGABasePayActivity<YGABookOrderPayPresenter> implements YGABookOrderPayContract.YGABookPayView, View.OnClickListener {

    /**
     * Tick length in milliseconds; the pay time in seconds is multiplied by this, so a paySec of
     * 900 gives a 900000 ms timer ticking once per second.
     */
    public static final int TIME_INTERVAL = 1000;
    View tv_zfb;
    View tv_wx;
    TextView tv_pay_time;
    TextView tv_real_price;
    ImageView tv_zfb_select;
    ImageView tv_wx_select;
    View tv_confirm_pay;
    TextView tv_right_text;
    TextView tv_passenger_notice;
    TextView tv_cancel_tips;


    YGAAbsOrderInfoController mOrderInfoController;
    /**
     * The current payment choice; it starts as ALI_PAY, is switched by the tv_zfb and tv_wx
     * clicks, and is read only in gotoPayOrder.
     */
    int defaultPayType = YGSOrderBookConfirmPayData.ALI_PAY;

    /**
     * Launches with only an order id, so initData has to ask the presenter to load the detail.
     */
    public static void getYGABookOrderPayActivity(Context ygaHomeActivity, int orderId) {
        Intent i = new Intent(ygaHomeActivity, YGABookOrderPayActivity.class);
        i.putExtra("orderId", orderId);
        ygaHomeActivity.startActivity(i);
    }

    /**
     * Launches with the full detail as a Serializable extra, so initData can draw the screen at
     * once without a request.
     */
    public static void getYGABookOrderPayActivity(Context ygaHomeActivity, YGSBookOrderDetailData orderDetailData) {
        Intent i = new Intent(ygaHomeActivity, YGABookOrderPayActivity.class);
        i.putExtra("order_detail", orderDetailData);
        ygaHomeActivity.startActivity(i);
    }


    @Override
    protected YGABookOrderPayPresenter getImpPresenter() {
        return new YGABookOrderPayPresenter(this);
    }

    @Override
    protected void initView() {
        setupToolbar(true, R.string.pay_order);

        tv_zfb = findViewById(R.id.tv_zfb);
        tv_wx = findViewById(R.id.tv_wx);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_zfb_select = (ImageView) findViewById(R.id.tv_zfb_select);
        tv_wx_select = (ImageView) findViewById(R.id.tv_wx_select);
        tv_real_price = (TextView) findViewById(R.id.tv_real_price);
        tv_confirm_pay = findViewById(R.id.tv_confirm_pay);
        tv_right_text = (TextView) findViewById(R.id.tv_right_text);
        tv_passenger_notice = (TextView) findViewById(R.id.tv_passenger_notice);
        tv_cancel_tips = (TextView) findViewById(R.id.tv_cancel_tips);

        tv_right_text.setText("取消订单");
        tv_right_text.setVisibility(View.VISIBLE);
        tv_right_text.setTextColor(getResources().getColor(R.color.ygf_color_666666));


    }


    @Override
    protected void initData() {
        // A missing "orderId" extra reads as 0, and 0 is treated below as "no order".
        int orderId = getIntent().getIntExtra("orderId", 0);
        YGSBookOrderDetailData orderDetailData = (YGSBookOrderDetailData) getIntent().getSerializableExtra("order_detail");
        // A passed-in detail takes priority over the id; if neither is present nothing is loaded
        // and the screen stays empty.
        if (orderDetailData != null) {
            mBasePresenter.setYGSBookOrderDetailData(orderDetailData);
            didCreateOrderInfoLayout();
            // The countdown is started only when order_info exists; the id path only starts a
            // request and leaves the layout and timer alone here.
            if(orderDetailData.getOrder_info() !=null)
                startCountDownTimer(orderDetailData.getOrder_info().getPaySec());
        } else {
            if (orderId != 0) {
                mBasePresenter.requestOrderDetail(orderId);

            }
        }
    }


    @Override
    public void didCreateOrderInfoLayout() {
        // The null check on the controller means the order info block is built once, however many
        // times this is called.
        if (mOrderInfoController == null && mBasePresenter != null) {
            YGSBookOrderDetailData model = mBasePresenter.getYGSBookOrderDetailData();
            mOrderInfoController = YGAAbsOrderInfoController.createController(mActivity, getLifecycle(), getRootView(), model);
            mOrderInfoController.update(model);
            mOrderInfoController.setPayTipsViewHide();
            mOrderInfoController.showEnable(true);
            if (model != null && model.getOrder_info() != null) {
                // The discount price is shown with a unit appended, and the cancel notice comes
                // from the same order_info.
                tv_real_price.setText(model.getOrder_info().getDiscount_price() + "元");
                tv_cancel_tips.setText(model.getOrder_info().getOrder_notice_info());
            }
        }
    }

    @Override
    public View getRootView() {
        // Returns the top of the view hierarchy that holds the content view, which the info
        // controller inflates into.
        return findViewById(R.id.content).getRootView();
    }

    @Override
    public void closeActivity() {
        finish();
    }


    @Override
    protected void initAction() {
        tv_zfb.setOnClickListener(this);
        tv_wx.setOnClickListener(this);
        tv_confirm_pay.setOnClickListener(this);
        tv_passenger_notice.setOnClickListener(this);
        tv_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no loaded detail the tap does nothing; with a detail but no order_info the
                // screen just closes.
                if(mBasePresenter != null && mBasePresenter.getYGSBookOrderDetailData() != null) {
                    YGSBookOrderDetailInfoModel orderDetailModel = mBasePresenter.getYGSBookOrderDetailData().getOrder_info();
                    if (orderDetailModel != null) {
                        // The cancel delegate gets the order id as a string, and the callback maps
                        // its progress to this screen's loading dialog and toasts.
                        YGABookCarOrderCancelDelegate.confirmOrderCancel(
                                YGABookOrderPayActivity.this,
                                String.valueOf(orderDetailModel.getOrder_id()),
                                new YGABookCarOrderCancelDelegate.CallBack() {
                                    @Override
                                    public void startProcess() {
                                        showLoading();
                                    }

                                    @Override
                                    public void finishProcess() {
                                        dismissLoading();
                                    }

                                    @Override
                                    public void toast(String msg) {
                                        YGABookOrderPayActivity.this.showToast(msg);
                                    }
                                });
                    } else {
                        finish();
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_passenger_notice:
                // The notice page URL is the base path with the order's service_type appended
                // straight after it.
                if(mBasePresenter != null && mBasePresenter.getYGSBookOrderDetailData() != null && mBasePresenter.getYGSBookOrderDetailData().getOrder_info() != null)
                    YGSStartActivityManager.openWebViewActivity("乘车须知", YGSH5UrlPathConstant.H5_URL_PASSAGER_NOTICE+mBasePresenter.getYGSBookOrderDetailData().getOrder_info().getService_type());
                break;
            case R.id.tv_zfb:
                defaultPayType = YGSOrderBookConfirmPayData.ALI_PAY;
                tv_zfb_select.setImageResource(R.drawable.icon_dh_xz);
                tv_wx_select.setImageResource(R.drawable.icon_dh_wxz);
                break;
            case R.id.tv_wx:
                defaultPayType = YGSOrderBookConfirmPayData.WX_PAY;
                tv_zfb_select.setImageResource(R.drawable.icon_dh_wxz);
                tv_wx_select.setImageResource(R.drawable.icon_dh_xz);
                break;
            case R.id.tv_confirm_pay:
                // Disabling the button before paying stops a second tap from starting a second
                // payment; onResume or a failed payment enables it again.
                tv_confirm_pay.setClickable(false);
                gotoPayOrder();
                break;
        }

    }


    public void gotoPayOrder() {
        // Both branches parse getOrder_id with Integer.parseInt, so the id must be a decimal
        // string within int range, for example "1024" becoming 1024.
        if(mBasePresenter != null && mBasePresenter.getYGSBookOrderDetailData() != null && mBasePresenter.getYGSBookOrderDetailData().getOrder_info() != null) {
            if (defaultPayType == YGSOrderBookConfirmPayData.ALI_PAY) {
                openAliPay(Integer.parseInt(mBasePresenter.getYGSBookOrderDetailData().getOrder_info().getOrder_id()));
            } else {
                openWeiXinPay(Integer.parseInt(mBasePresenter.getYGSBookOrderDetailData().getOrder_info().getOrder_id()));
            }
        }
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_book_order_pay;
    }

    @Override
    public void alipaySuccess() {
        //结束选车页面
        Activity  activity = YGFAppManager.getAppManager().getActivityByClass(YGAOrderSelectCarActivity.class);
        if (activity != null) {
            activity.finish();
        }
        if(mBasePresenter != null)
            mBasePresenter.getBookOrderDetail(getPayOrderId() + "");
    }

    @Override
    public void alipayFaile() {
        // Making the button clickable again and re-attaching the listener lets the user retry at
        // once.
        tv_confirm_pay.setClickable(true);
        tv_confirm_pay.setOnClickListener(this);
        if (mBasePresenter != null) {
            //结束选车页面
            Activity  activity = YGFAppManager.getAppManager().getActivityByClass(YGAOrderSelectCarActivity.class);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private CountDownTimer orderCountDownTimer = null;

    /**
     * 启动定时器
     */
    @Override
    public void startCountDownTimer(long timeStep) {
        Log.e("pay_debug", "timeTotal=" + timeStep);

        // The total time is paySec times 1000 ms with a tick every 1000 ms; when it reaches zero,
        // onFinish closes the screen.
        orderCountDownTimer = new CountDownTimer(timeStep * TIME_INTERVAL, TIME_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies before the division, so this gives whole seconds, for example
                // 899600 ms giving 899.
                int ms = (int) millisUntilFinished / TIME_INTERVAL;
                String times = TimeUtil.toTime(ms);
                tv_pay_time.setText("剩余支付时间 " + times);
            }

            @Override
            public void onFinish() {
                finish();
            }
        };
        orderCountDownTimer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //支付进度条时，点击支付时会把点击事件给取消，需要重新设置回来
        tv_confirm_pay.setClickable(true);
        tv_confirm_pay.setOnClickListener(this);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks and keeps onFinish from calling finish on a screen that is
        // already destroyed.
        if (orderCountDownTimer != null) {
            orderCountDownTimer.cancel();
            orderCountDownTimer = null;
        }
    }
}
