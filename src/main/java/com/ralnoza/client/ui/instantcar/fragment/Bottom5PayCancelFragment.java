/*
 * Shows the cancellation fee for an instant-car order and lets the user pay it with WeChat Pay or
 * Alipay. initData reads the order id from the arguments and fetches the order to fill the fee
 * label, and a tap on a payment row fetches pay parameters for that pay type. Alipay runs on a
 * background thread and hands its result to mHandler, which on SDK success polls the order status
 * every three seconds through payStatusInstantRunnable, with num counting the polls. A WeChat
 * success arrives instead as a sticky EventBus event. Both confirmed paths open the cancel-success
 * screen for the same orderId.
 */
package com.ralnoza.client.ui.instantcar.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.jryghq.basicservice.entity.order.YGSWeiXinPaySucess;
import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.permission.YGFPermissionManager;
import com.android.jryghq.framework.ui.bottomdialogold.YGFActionSheetDialog;
import com.android.jryghq.usercenter.share.WeChatPay;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.app.Constants;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.model.OrderBeanInstance;
import com.ralnoza.client.model.WXPay;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.ui.base.BaseFragment;
import com.ralnoza.client.ui.dialog.CustomDialog;
import com.ralnoza.client.ui.instantcar.activity.cancelsucess.YGACancelSucessActivity;
import com.ralnoza.client.alipay.PayResult;
import com.ralnoza.client.ui.instantcar.bean.OrderPayBeanInstance;
import com.ralnoza.client.ui.instantcar.bean.OrderPayModel;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.util.CommonLog;
import com.ralnoza.client.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Bottom5PayCancelFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Message code the Alipay thread uses, so handleMessage can tell its result apart from the
     * poll control codes 100 and 200.
     */
    private static final int SDK_PAY_FLAG = 1;


    private TextView tv_money;
    private RelativeLayout rl_wecha_pay;
    private RelativeLayout rl_ali_pay;
    private CustomDialog dialog;
    private RequestQueue requestQueue;
    /**
     * Set once in initData from the "orderId" argument, then sent as a string in every request and
     * passed to the success screen.
     */
    private int orderId;
    private TextView tv_cancel_rule;
    private TextView tv_contact_service;
    @Override
    protected void initView() {
        tv_money = ((TextView) view.findViewById(R.id.tv_money));
        rl_wecha_pay = ((RelativeLayout) view.findViewById(R.id.rl_wecha_pay));
        rl_ali_pay = ((RelativeLayout) view.findViewById(R.id.rl_ali_pay));
         tv_cancel_rule = (TextView) view.findViewById(R.id.tv_cancel_rule);
         tv_contact_service = (TextView) view.findViewById(R.id.tv_contact_service);

    }

    @Override
    protected void initData() {


        // Shown while the fee and pay-parameter requests are in flight and dismissed in both their
        // success and error callbacks; status polling does not use it.
        dialog = new CustomDialog(activity);
        requestQueue = GlobalVariable.getInstance().getRequestQueue();
        // getArguments() must not be null here; if the "orderId" key is missing, Bundle.getInt
        // returns 0 and every request goes out with orderId 0.
        orderId = getArguments().getInt("orderId");
        getInstanceOrderInfo();


    }


    @Override
    protected void setListener() {
        rl_wecha_pay.setOnClickListener(this);
        rl_ali_pay.setOnClickListener(this);
        tv_cancel_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YGSStartActivityManager.openWebViewActivity("", YGSH5UrlPathConstant.H5_URL_CANCEL_RULE);
            }
        });
        tv_contact_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query parameters are appended straight onto the service URL constant, so
                // that constant must end where parameters can follow.
                YGSStartActivityManager.openWebViewActivity("在线客服", YGSH5UrlPathConstant.H5_URL_ONLINE_SERVICE + "service_type=0&orderStatus=-4");
            }
        });
    }

    private void showBottomDialog() {

        new YGFActionSheetDialog(activity)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("在线客服", YGFActionSheetDialog.SheetItemColor.Black,
                new YGFActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        YGSStartActivityManager.openWebViewActivity("在线客服", YGSH5UrlPathConstant.H5_URL_ONLINE_SERVICE + "service_type=0&orderStatus=-4");

                    }
                })
                .addSheetItem("客服电话", YGFActionSheetDialog.SheetItemColor.Black,
                new YGFActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        YGFPermissionManager.getInstance().requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, new YGFPermissionManager.CallBack() {
                            @Override
                            public void onContinue() {
                                CommonLog.d("permissionCall-打电话");
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.CALL");
                                intent.setData(Uri.parse(Constants.TEL + "01000000000"));
                                startActivity(intent);
                            }

                            @Override
                            public void onInterrupt(String reason) {
                                PromptManager.showToast(YGFBaseApplication.getInstance(), "没有打电话权限");
                            }
                        });
                    }
                }).show();
    }

    /**
     * Because the subscription is sticky, a WeChat success event posted before this fragment
     * subscribed is still delivered; removing it keeps the same event from being delivered again
     * to later sticky subscribers.
     */
    @Subscribe(sticky = true)
    public void onEvent(YGSWeiXinPaySucess yGSWeiXinPaySucess) {
        EventBus.getDefault().removeStickyEvent(yGSWeiXinPaySucess);
        YGACancelSucessActivity.stattCancelSucessActivity(activity, orderId);
    }
    @Override
    public void onClick(View v) {
        // The two pay-type strings sent here are the same ones getPayInfo compares against when
        // the response returns.
        switch (v.getId()) {
            case R.id.rl_wecha_pay:
                getPayInfo("weixin");
                break;
            case R.id.rl_ali_pay:
                getPayInfo("alipay");
                break;
        }
    }
    private void getInstanceOrderInfo() {
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId + "");
        // The full URL is a fixed base plus the GET_ORDER_INFO path, and the bare path is also
        // passed separately to requestNetwork.
        String getInstanceOrderInfo = "https://app.example/v2" + UrlPatten.GET_ORDER_INFO;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, OrderBeanInstance.class, getInstanceOrderInfo,
                UrlPatten.GET_ORDER_INFO, params, new ResultListener<OrderBeanInstance>() {
            @Override
            public void getData(OrderBeanInstance result) {
                dialog.dismiss();
                // If the response, its data or its price is missing, the fee label keeps its
                // layout text.
                if (result == null ||
                        result.data == null
                        || result.data.price == null) {
                    return;
                }
                tv_money.setText(result.data.price.calcleFee + "");

            }
            @Override
            public void error(VolleyError error) {
                dialog.dismiss();

            }
        });
    }

    /**
     * payType is final so the response callback can pick the Alipay or WeChat branch from the type
     * that was requested.
     */
    private void getPayInfo(final String payType) {
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId + "");
        params.put("payType", payType);
        String getDrivingPriceUrl = "https://app.example/v2" + UrlPatten.GET_ORDER_PAY;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, OrderPayBeanInstance.class, getDrivingPriceUrl,
                UrlPatten.GET_ORDER_PAY, params, new ResultListener<OrderPayBeanInstance>() {
            @Override
            public void getData(OrderPayBeanInstance result) {
                dialog.dismiss();
                if (result == null
                        || result.data == null) {
                    return;
                }
                if (TextUtils.equals(payType,"alipay")) {
                    // For Alipay, signAddr holds the signed order string that payV2 hands to the
                    // SDK.
                    String signAddr = result.data.signAddr;
                    //支付宝支付
                    payV2(signAddr);
                }
                if (TextUtils.equals(payType,"weixin")) {
                    // 微信支付
                    OrderPayModel data = result.data;
                    // Posted sticky before the pay request is sent, so a subscriber that registers
                    // later still receives this WXPay instance.
                    WXPay wxPay = new WXPay("orderTypeInstant", orderId + "", 0);
                    EventBus.getDefault().postSticky(wxPay);
                    // Opens WeChat Pay with the prepay id, signature field and merchant id from
                    // the response; the result comes back through the YGSWeiXinPaySucess event,
                    // not through this callback.
                    new WeChatPay(activity).sendPayReq(data.prepay_id, data.signAddr, data.mch_id);
                }


            }

            @Override
            public void error(VolleyError error) {
                dialog.dismiss();
            }
        });
    }

    /**
     * PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread. The result map
     * then goes to mHandler, which handles it on the thread that created the Handler.
     */
    private void payV2(final String signAddr) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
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
     * Incremented at the start of each status request; polling stops once a response arrives while
     * num is above 4.
     */
    private int num; //  轮询次数
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        getInstanceOrderPayStatus();//轮询查看支付状态
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 100:
                    // Drops a poll queued by an earlier 200 that has not run yet.
                    mHandler.removeCallbacks(payStatusInstantRunnable);
                    break;
                case 200:
                    mHandler.postDelayed(payStatusInstantRunnable, 3 * 1000);
                    break;
            }
        }
    };

    private Runnable payStatusInstantRunnable = new Runnable() {
        @Override
        public void run() {
            getInstanceOrderPayStatus();
        }
    };

    /**
     * Each call makes one status request, and its response decides what happens next: finish on a
     * paid status, stop after too many tries, or send 200 so the handler queues another call. For
     * example, the 9000 path makes the first call with num 1, and unpaid responses at num 1 to 4
     * each queue one more call.
     */
    private void getInstanceOrderPayStatus() {
        num++;
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId + "");
        String getInstanceOrderInfo = "https://app.example/v2" + UrlPatten.GET_ORDER_INFO;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, OrderBeanInstance.class, getInstanceOrderInfo,
                UrlPatten.GET_ORDER_INFO, params, new ResultListener<OrderBeanInstance>() {
            @Override
            public void getData(OrderBeanInstance result) {
                // A missing result or data returns without sending 100 or 200, so no further poll
                // is queued.
                if (result == null ||
                        result.data == null
                        ) {
                    return;
                }

                // This count check runs before the status test, so the fifth response (num 5) ends
                // polling with a not-paid message and navigation, whatever status it carries.
                if (num > 4) {
                    Message msg = Message.obtain();
                    msg.what = 100;
                    mHandler.sendMessage(msg);
                    ToastUtil.show("未支付成功");
                    NavHelper.toSchedulingActivityOutSideActivity(context);
                    return;
                }

                // Status -4 or 5 counts as paid and polling ends; any other status sends 200, so
                // the next request follows three seconds later.
                if (result.data.status == -4||result.data.status == 5) {
                    ToastUtil.show("支付成功");
                    YGACancelSucessActivity.stattCancelSucessActivity(activity, orderId);

                    Message msg = Message.obtain();
                    msg.what = 100;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 200;
                    mHandler.sendMessage(msg);
                }
            }

            // Network errors are ignored, and since no 100 or 200 is sent, polling stops here.
            @Override
            public void error(VolleyError error) {

            }
        });
    }


    @Override
    protected int setLayout() {
        return R.layout.fragment_bottom_pay_cancel;
    }
}
