/*
 * Lets the rider pay the cancellation fee of an immediate order by WeChat or Alipay, then confirms
 * the payment by polling the order. A tap on a pay row calls getPayInfo, which fetches signed pay
 * data for orderId. Alipay data goes to payV2 on a worker thread, whose result comes back through
 * mHandler. WeChat gets the prepay data and reports back through a sticky EventBus event. After an
 * Alipay success, getInstanceOrderPayStatus queries the order, and mHandler's codes 200, 100 and
 * 400 schedule the next query, stop polling, or give up.
 */
package com.ralnoza.client.zeus.ImmediateOrder.orderCancel;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailResult;
import com.android.jryghq.basicservice.entity.order.YGSWeiXinPaySucess;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.jryghq.usercenter.share.WeChatPay;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.model.WXPay;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.ui.instantcar.activity.cancelsucess.YGACancelSucessActivity;
import com.ralnoza.client.alipay.PayResult;
import com.ralnoza.client.ui.instantcar.bean.OrderPayBeanInstance;
import com.ralnoza.client.ui.instantcar.bean.OrderPayModel;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.util.CommonLog;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.zeus.ImmediateOrder.basefragment.YGABaseOrderFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 即刻待支付取消
 */
public class YGAAsapOrderPayCancelFragment extends YGABaseOrderFragment implements View.OnClickListener {

    private TextView tv_money, tv_cancel_rule, tv_contact_service;
    private RelativeLayout rl_wecha_pay;
    private RelativeLayout rl_ali_pay;
    /**
     * The msg.what for the Alipay result; it must differ from 100, 200 and 400, the polling codes
     * that mHandler also handles.
     */
    private static final int SDK_PAY_FLAG = 1;

    YGSOrderDedailModel mYGSOrderDedailModel;
    /**
     * Stays 0 until a model is set; it goes into the pay request, the status query and the success
     * screen.
     */
    private int orderId;
    private RequestQueue requestQueue;


    /**
     * Built without a Looper, so it runs on the thread that creates the fragment; results from the
     * Alipay worker thread and from network callbacks are handled there and can touch views and
     * start screens.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked") PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Resets the query counter, so each successful Alipay payment gets its own
                        // five queries before the give-up path.
                        num = 0;
                        getInstanceOrderPayStatus();
                    } else {
                        showToast("支付失败");
                    }
                    break;
                // Removing the runnable drops a query still waiting out its 3 s delay; a query
                // already sent still answers.
                case 100://停止继续查询
                    mHandler.removeCallbacks(payStatusInstantRunnable);
                    break;
                case 200:
                    // Each 200 schedules exactly one query after 3 s, and that query's answer
                    // sends the next code, so polling continues only while answers ask for it.
                    mHandler.postDelayed(payStatusInstantRunnable, 3000);
                    break;
                // Sent only by a failed query past the limit; it stops polling and leaves the same
                // way as the unpaid case in onSuccess.
                case 400:
                    mHandler.removeCallbacks(payStatusInstantRunnable);
                    ToastUtil.show("未支付成功");
                    NavHelper.toSchedulingActivityOutSideActivity(context);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void setYGSOrderDedailModel(YGSOrderDedailModel model) {
        mYGSOrderDedailModel = model;
        // A null model leaves orderId unchanged.
        if (mYGSOrderDedailModel != null) {
            orderId = mYGSOrderDedailModel.getOrderId();
        }
    }

    @Override
    protected YGFIPresenter getImpPresenter() {
        return null;
    }

    @Override
    protected void initView(View view) {
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        rl_wecha_pay = (RelativeLayout) view.findViewById(R.id.rl_wecha_pay);
        rl_ali_pay = (RelativeLayout) view.findViewById(R.id.rl_ali_pay);
        tv_cancel_rule = (TextView) view.findViewById(R.id.tv_cancel_rule);
        tv_contact_service = (TextView) view.findViewById(R.id.tv_contact_service);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_bottom_pay_cancel;
    }

    @Override
    protected void initData() {
        showFragment();
        // The shared request queue is fetched here, so getPayInfo works only after initData has
        // run.
        requestQueue = GlobalVariable.getInstance().getRequestQueue();

        if (mYGSOrderDedailModel != null){
            if(mYGSOrderDedailModel.getPrice() != null){
                // Appending "" hands setText a String; with no price part, the amount keeps the
                // layout's text.
                tv_money.setText(mYGSOrderDedailModel.getPrice().getCancelFee() + "");
            }
        }
    }

    @Override
    protected void initAction() {
        rl_wecha_pay.setOnClickListener(this);
        rl_ali_pay.setOnClickListener(this);

        tv_cancel_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YGSStartActivityManager.openWebViewActivity("",YGSH5UrlPathConstant.H5_URL_CANCEL_RULE);
            }
        });

        tv_contact_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the finished-cancel screen, status -4 is fixed in this link rather than
                // read from the model.
                YGSStartActivityManager.openWebViewActivity("在线客服",YGSH5UrlPathConstant.H5_URL_ONLINE_SERVICE + "service_type=0&orderStatus=-4");
            }
        });
    }

    /**
     * The sticky event is removed on receipt so that later subscribers do not get it again; the
     * success screen then opens for orderId with no status query.
     */
    @Subscribe(sticky = true)
    public void onEvent(YGSWeiXinPaySucess sucess) {
        EventBus.getDefault().removeStickyEvent(sucess);
        YGACancelSucessActivity.stattCancelSucessActivity(getActivity(), orderId);
    }

    @Override
    public void showFragment() {
        setTitleNameAndIsRightTextVisible("行程结束",false);
        showBackView(true);
        clearStartMarkerWindow();
        clearStartMarkerWindow();

        showStartMarkAndEndMark();
        setStartEndBound();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wecha_pay:
                getPayInfo("weixin");
                break;
            case R.id.rl_ali_pay:
                getPayInfo("alipay");
                break;
            default:
                break;
        }
    }


    /**
     * payType comes from onClick as "weixin" or "alipay" and picks both the pay data requested and
     * the branch that handles the response. Loading is dismissed on both the data and the error
     * path, and a null bean or data ends the flow with no message.
     */
    private void getPayInfo(final String payType) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", "" + orderId);
        params.put("payType", payType);

        String url = "https://api.ride.example/v2" + UrlPatten.GET_ORDER_PAY;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, OrderPayBeanInstance.class, url, UrlPatten.GET_ORDER_PAY,
                params, new ResultListener<OrderPayBeanInstance>() {
                    @Override
                    public void getData(OrderPayBeanInstance bean) {
                        dismissLoading();
                        if (bean != null && bean.data != null) {
                            if (TextUtils.equals(payType, "alipay")) {
                                String payInfo = bean.data.signAddr;
                                payV2(payInfo);
                            } else if (TextUtils.equals(payType, "weixin")) {
                                final OrderPayModel orderPayModel = bean.data;

                                //告诉微信，支付你订单ID
                                WXPay wxPay = new WXPay("orderTypeInstant", orderId + "", 0);
                                // Posted sticky before the WeChat request, so a subscriber that
                                // registers later can still read the order ID.
                                EventBus.getDefault().postSticky(wxPay);

                                //微信
                                WeChatPay weChatPay = new WeChatPay(getActivity());
                                weChatPay.sendPayReq(orderPayModel.prepay_id, orderPayModel.signAddr, orderPayModel.mch_id);
                            }
                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                        dismissLoading();
                    }
                });

    }


    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread; true asks the
     * SDK to show its loading view, and the result map goes to mHandler under SDK_PAY_FLAG for
     * PayResult to read.
     */
    private void payV2(final String signAddr) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(signAddr, true);
                CommonLog.i(result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Counts the status queries of one Alipay payment: it restarts at 0 with each payment.
     */
    private int num;

    /**
     * 获取支付状态
     */
    private void getInstanceOrderPayStatus() {
        // Worked example: the first query makes num 1. Responses while num is 1 to 4 may schedule
        // another query 3 s later. The fifth response (num 5) stops polling unless it is paid.
        num++;
        // The tag lets onDestroy cancel this request by name.
        YGSOrderServiceImpl.getInstance().getOrderDedail(orderId, new YGFRequestCallBack("getInstanceOrderInfo") {
            @Override
            public void onSuccess(YGFBaseResult response) {
                super.onSuccess(response);
                // Past the limit an unpaid result shows "未支付成功" and sends the user to the
                // scheduling screen; a paid one is taken as paid below.
                YGSOrderDedailModel answered = response != null && response.getCode() == 10000 ? ((YGSOrderDedailResult) response).getData() : null;
                // The answer is decoded once here so that the limit check can tell a paid order
                // from an unpaid or failed one.
                if (num > 4 && (answered == null || (answered.getOrderStatus() != -4 && answered.getOrderStatus() != 5))) {
                    Message msg = Message.obtain();
                    msg.what = 100;
                    mHandler.sendMessage(msg);
                    ToastUtil.show("未支付成功");
                    NavHelper.toSchedulingActivityOutSideActivity(context);

                } else if (response != null && response.getCode() == 10000) {
                    YGSOrderDedailResult result = (YGSOrderDedailResult) response;
                    YGSOrderDedailModel order = result.getData();
                    // Status -4 or 5 counts as paid: the success screen opens, and 100 clears any
                    // query still queued.
                    if (order != null && (order.getOrderStatus() == -4 || order.getOrderStatus() == 5)) {
                        ToastUtil.show("支付成功");
                        YGACancelSucessActivity.stattCancelSucessActivity(getActivity(), orderId);
                        Message msg = Message.obtain();
                        msg.what = 100;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = 200;
                        mHandler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                // Failures count toward the same limit. Before the fifth query the request is
                // retried after 3 s; from the fifth on, 400 ends polling.
                if (num > 4) {
                    Message msg1 = Message.obtain();
                    msg1.what = 400;
                    mHandler.sendMessage(msg1);
                } else {
                    Message msg1 = Message.obtain();
                    msg1.what = 200;
                    mHandler.sendMessage(msg1);
                }
            }
        });
    }


    /**
     * Leaving the screen stops the polling: the pending query and the one in flight are dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null token removes every message and runnable on mHandler, including an Alipay
        // result not yet handled.
        mHandler.removeCallbacksAndMessages(null);
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag("getInstanceOrderInfo");
    }

    /**
     * Posted only through code 200; each run makes one query, which raises num by one.
     */
    private Runnable payStatusInstantRunnable = new Runnable() {
        @Override
        public void run() {
            getInstanceOrderPayStatus();
        }
    };
}
