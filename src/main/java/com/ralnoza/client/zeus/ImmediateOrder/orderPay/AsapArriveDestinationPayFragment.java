/*
 * Pay-on-arrival screen for an immediate order: it asks the presenter for order detail on each
 * resume, shows the real, derated and total fees in initPrice, and lets the rider pay through the
 * alipay or weixin pay type. Payment parameters come from a server request keyed by orderId and
 * payType. The alipay path runs the SDK's blocking PayTask on a worker thread and hands the result
 * to mHandler on the main thread, where success triggers another detail fetch. The presenter
 * drives the screen through the contract callbacks, including handler messages that start or stop
 * a 3-second detail poll. A finished order or a zero real fee leads to the evaluation fragment.
 */
package com.ralnoza.client.zeus.ImmediateOrder.orderPay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.basicservice.entity.order.YGSOrderPriceModel;
import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.usercenter.share.WeChatPay;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.model.WXPay;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.alipay.PayResult;
import com.ralnoza.client.ui.instantcar.bean.BaseBean;
import com.ralnoza.client.ui.instantcar.bean.OrderPayBeanInstance;
import com.ralnoza.client.ui.instantcar.bean.OrderPayModel;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.util.CommonLog;
import com.ralnoza.client.zeus.ImmediateOrder.basefragment.YGABaseOrderFragment;
import com.ralnoza.client.zeus.ImmediateOrder.util.YGAImmediateOrderListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 摘要：目的地付款
 */

public class AsapArriveDestinationPayFragment extends YGABaseOrderFragment<YGAAsapArrivePayPresenter> implements View.OnClickListener, YGAAsapArrivePayContract.AsapArrivePayView {

    YGSOrderDedailModel mYGSOrderDedailModel;
    private TextView tv_money;
    private TextView tv_derate_fee;
    private TextView tv_total_fee;
    private TextView tv_look_detail;
    private RelativeLayout rl_wecha_pay;
    private RelativeLayout rl_ali_pay;
    private RelativeLayout rl_coupon;
    /**
     * This class's own host listener, set in onAttach from the activity and used by
     * selectedFragment.
     */
    private YGAImmediateOrderListener mYGAImmediateOrderListener;
    /**
     * Order used by every request and by the detail page. It is set directly or from the model,
     * and kept as it is when a null model is passed.
     */
    private int orderId;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Message what for alipay results posted from the worker thread; handleMessage also reacts to
     * 100 and 200 sent through sendHanderMessage.
     */
    private static final int SDK_PAY_FLAG = 1;
    private RequestQueue requestQueue;

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    @Override
    public void setYGSOrderDedailModel(YGSOrderDedailModel model) {
        mYGSOrderDedailModel = model;
        if (model != null) {
            orderId = model.getOrderId();
        }
    }

    @Override
    protected YGAAsapArrivePayPresenter getImpPresenter() {
        return new YGAAsapArrivePayPresenter(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_arrive_pay;
    }

    @Override
    protected void initView(View view) {
        tv_money = view.findViewById(R.id.tv_money);
        tv_derate_fee = view.findViewById(R.id.tv_derate_fee);
        tv_total_fee = view.findViewById(R.id.tv_total_fee);
        tv_look_detail = view.findViewById(R.id.tv_look_detail);
        rl_wecha_pay = view.findViewById(R.id.rl_wecha_pay);
        rl_ali_pay = view.findViewById(R.id.rl_ali_pay);
        rl_coupon = (RelativeLayout) view.findViewById(R.id.rl_coupon);
    }

    @Override
    protected void initData() {
        // The shared request queue must be fetched here before any pay request, since getPayInfo
        // and autoPay pass it to the request manager.
        requestQueue = GlobalVariable.getInstance().getRequestQueue();
        showFragment();
    }

    @Override
    protected void initAction() {
        rl_wecha_pay.setOnClickListener(this);
        rl_ali_pay.setOnClickListener(this);
        tv_look_detail.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement YGAImmediateOrderListener; any cast failure is rethrown
        // as ClassCastException, so attaching to another activity fails at once.
        try {
            mYGAImmediateOrderListener = (YGAImmediateOrderListener) activity;
        } catch (Exception e) {
            throw new ClassCastException("must implement RegisterFragmentOnSelectedListener");
        }
    }

    @Override
    public void showFragment() {
        setTitleNameAndIsRightTextVisible("行程结束", false);
        showMyLocation(false);
        clearStartMarkerWindow();
        clearMapStopAnimation();
        addPolylinesWithTexture();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending poll so it cannot query the presenter after the fragment is gone, then
        // lets the presenter release its own work.
        mHandler.removeCallbacks(payStatusInstantRunnable);
        if (mBasePresenter != null) {
            mBasePresenter.onDestory();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wecha_pay:    //微信支付
                getPayInfo("weixin");
                break;
            case R.id.tv_look_detail:  // 查看明细
                YGSStartActivityManager.openWebViewActivity("", YGSH5UrlPathConstant.H5_URL_INSTANT_ORDER_DETAIL_URL_PATH + "?orderId=" + orderId);
                break;
            case R.id.rl_ali_pay:
                getPayInfo("alipay");
                break;
        }
    }

    /**
     * Shows loading until the request answers; an error only dismisses it, with no message to the
     * rider.
     */
    private void getPayInfo(final String type) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", "" + orderId);
        params.put("payType", type);
        String URL = "https://app.client.ridehost.example/v2" + UrlPatten.GET_ORDER_PAY;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, getContext(), OrderPayBeanInstance.class, URL, UrlPatten.GET_ORDER_PAY, params, new ResultListener<OrderPayBeanInstance>() {
            @Override
            public void getData(OrderPayBeanInstance instance) {
                dismissLoading();
                // A response without data does nothing beyond dismissing loading.
                if (instance != null && instance.data != null) {
                    if (TextUtils.equals(type, "alipay")) {
                        String signAddr = instance.data.signAddr;
                        payV2(signAddr);
                    } else if (TextUtils.equals(type, "weixin")) {
                        OrderPayModel model = instance.data;
                        if (getActivity() != null) {
                            // Passes prepay_id, signAddr and mch_id from the same response to the
                            // pay request. It then posts a sticky WXPay event with the order type
                            // tag, the order id and 0, so a subscriber that registers later still
                            // receives it.
                            new WeChatPay(getActivity()).sendPayReq(model.prepay_id, model.signAddr, model.mch_id);
                            WXPay wxPay = new WXPay("orderTypeInstant", orderId + "", 0);
                            EventBus.getDefault().postSticky(wxPay);
                        }
                    }
                }
            }

            @Override
            public void error(VolleyError error) {
                dismissLoading();
            }
        });
    }

    private void payV2(final String orderInfo) {
        // PayTask.payV2 blocks until the pay flow ends, so it runs on a new thread and its result
        // map is sent to mHandler as SDK_PAY_FLAG. If the fragment is detached when the thread
        // runs, nothing is paid or posted.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    PayTask alipay = new PayTask(getActivity());
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    CommonLog.i(result.toString());
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    // Each 200 message schedules one detail fetch 3 * 1000 ms later; a 100 message
                    // removes a fetch not yet run.
                    mHandler.postDelayed(payStatusInstantRunnable, 3 * 1000);
                    break;
                case 100:
                    mHandler.removeCallbacks(payStatusInstantRunnable);
                    break;
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();// 同步返回需要验证的信息
                    // Only a resultStatus of "9000" refreshes order detail with a dialog; any
                    // other status shows a toast while a context exists.
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        if (mBasePresenter != null) {
                            mBasePresenter.getOrderDetail(AsapArriveDestinationPayFragment.this.orderId, true);
                        }
                    } else if (getContext() != null) {
                        Toast.makeText(getContext(), "付款未完成", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    /**
     * One detail fetch with the dialog shown; it repeats only when another 200 message schedules
     * it again.
     */
    private Runnable payStatusInstantRunnable = new Runnable() {
        @Override
        public void run() {
            if (mBasePresenter != null) {
                mBasePresenter.getOrderDetail(AsapArriveDestinationPayFragment.this.orderId, true);
            }
        }
    };

    @Override
    public void sendHanderMessage(Message msg) {
        // Lets the presenter feed the same handler that the pay thread uses.
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void gotoSchedulingActivity() {
        if (getActivity() != null) {
            NavHelper.toSchedulingActivityOutSideActivity(getActivity());
        }
    }

    @Override
    public void onStop() {
        // Dismissing here keeps a loading dialog from staying up while the fragment is stopped.
        super.onStop();
        dismissLoading();
    }

    @Override
    public void initPrice(YGSOrderDedailModel model) {
        // An order with status 5 skips the price display and goes straight to evaluation.
        if (model.getOrderStatus() == 5) { // 订单已完成
            toEvaluatePage();
            return;
        }
        YGSOrderPriceModel priceModel = model.getPrice();
        if (priceModel != null) {
            tv_money.setText(priceModel.getRealFee() + "");
            // The coupon row is hidden when the derated fee is exactly 0.0, and shown with its
            // value otherwise.
            if (priceModel.getDerateFee() == 0.0) {
                rl_coupon.setVisibility(View.GONE);
            } else {
                rl_coupon.setVisibility(View.VISIBLE);
                tv_derate_fee.setText(priceModel.getDerateFee() + "");
            }
            tv_total_fee.setText(priceModel.getTotalFee() + "");
            // A real fee of exactly 0.0 starts autoPay. For example, a detail with derate fee 20
            // and real fee 0 shows the coupon row, sets the totals, then auto-pays.
            if (priceModel.getRealFee() == 0.0) { //免单了，只有优惠券支付
                autoPay();
            }
        }
    }

    public void selectedFragment(int tag) {
        if (mYGAImmediateOrderListener != null) {
            mYGAImmediateOrderListener.showFragment(tag);
        }
    }

    boolean isSelectCouponBack = false;

    @Override
    public void onResume() {
        super.onResume();
        // A true isSelectCouponBack skips exactly one refresh, since the flag is cleared after
        // every resume.
        if (!isSelectCouponBack) {
            mBasePresenter.getOrderDetail(orderId, false);
        }
        isSelectCouponBack = false;
    }

    private void autoPay() {
        // Only orderId is sent. Any non-null response moves to evaluation without checking its
        // content, and an error only dismisses loading.
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", "" + orderId);
        String URL = "https://app.client.ridehost.example/v2" + UrlPatten.AUTO_PAY;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, getContext(), BaseBean.class, URL, UrlPatten.AUTO_PAY, params, new ResultListener<BaseBean>() {
            @Override
            public void getData(BaseBean instance) {
                dismissLoading();
                if (instance != null) {
                    toEvaluatePage();
                }
            }

            @Override
            public void error(VolleyError error) {
                dismissLoading();
            }
        });
    }

    @Override
    public void toEvaluatePage() {
        // Dismisses loading first so no dialog remains over fragment tag 10.
        dismissLoading();
        selectedFragment(10);
    }
}
