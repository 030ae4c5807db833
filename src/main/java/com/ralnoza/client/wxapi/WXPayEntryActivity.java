/*
 * Receives the WeChat Pay result sent to this activity, then checks it with the server before
 * leaving. The order context (type, id, car flag and guide flag) arrives as a sticky WXPay
 * EventBus event. onResp passes the SDK error code to the handler, and a success code starts one
 * of three polls chosen by orderType: instant-order detail, taxi order info, or booked-order pay
 * status. Each poll answers by posting 100 to stop or 200 to query again after 3000 ms. All three
 * polls share the num counter, which ends polling on the fifth query. Every outcome ends in
 * navigation elsewhere or in finish().
 */
package com.ralnoza.client.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailResult;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailResult;
import com.android.jryghq.basicservice.entity.order.YGSWeiXinPaySucess;
import com.android.jryghq.basicservice.entity.user.YGSDataCollection;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.jryghq.usercenter.share.shareutils.ToastUtil;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.model.OrderBeanInstance;
import com.ralnoza.client.model.PayStatusBean;
import com.ralnoza.client.model.WXPay;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.common.PayActivity;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.zeus.bookOrder.YGABookOrderConfirmActivity;
import com.ralnoza.client.zeus.bookOrder.YGABookOrderPayActivity;
import com.ralnoza.client.zeus.bookOrder.YGAOrderSelectCarActivity;
import com.ralnoza.client.zeus.home.YGAHomePageActivity;
import com.ralnoza.client.zeus.orderdetail.bookcar.YGABookCarOrderDetailActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 微信支付回调类
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";
    /**
     * Created in onCreate and reused by onNewIntent, so it must exist before any intent is
     * handled.
     */
    private IWXAPI api;
    /**
     * Counts status queries across all three polls; each query increments it before sending, and a
     * response that sees a value above 4 stops polling.
     */
    private int num;

    /**
     * Set only by onEvent. While orderType is still null, no TextUtils.equals check matches, so
     * the handler takes the booked-order branch.
     */
    private String orderType, orderId;
    /**
     * Passed unchanged to the booked-order status request.
     */
    private int hasCar;
    /**
     * Defaults to true, so without a WXPay event the booked-order outcomes go to the scheduling
     * screen.
     */
    private boolean isGuide = true;
    /**
     * Shared global queue, used only by the taxi poll.
     */
    private RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        requestQueue = GlobalVariable.getInstance().getRequestQueue();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        // handleIntent parses the intent and calls onReq or onResp at once, but onResp only queues
        // a handler message. The pay result is therefore handled after onCreate returns, once the
        // register call below has delivered the sticky WXPay event that fills orderType and
        // orderId.
        api.handleIntent(getIntent(), this);
        // Because the subscription is sticky, a WXPay posted before this activity existed is still
        // delivered here on registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops queued 100/200 messages and any delayed poll runnables, so no query starts after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        // This tag matches the callback tag in getInstanceOrderInfo, so only the instant-order
        // query is cancelled here; the booked and taxi queries use other request paths.
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag("getInstanceOrderInfo");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new result when WeChat
        // returns to this reused activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, "－－－－－－－－－－－－－－－－－－－－－－－》onPayFinish, errCode = " + resp.errCode);
        // Static flag on PayActivity, set for every response whatever its type.
        PayActivity.isRequesting = true;
        // Only responses of type 5 reach the handler; others are just logged. The error code
        // travels in arg1, the same field the polls use for their 100 and 200 commands, so those
        // two values must stay distinct from SDK error codes.
        if (resp.getType() == 5) {
            Message msg = Message.obtain();
            msg.arg1 = resp.errCode;
            handler.sendMessage(msg);
        }

    }

    /**
     * Created on the activity's construction thread, so messages are handled on the main thread.
     * It dispatches on arg1: 0, -1 and -2 come from onResp, 100 and 200 come from the polls, and
     * any other value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:
                    // 支付成功
                    if (TextUtils.equals(orderType, "orderTypeInstant")) {
                        getInstanceOrderInfo();
                    } else if (TextUtils.equals(orderType, "orderTypeTaxi")) {
                        getTexiOrderPayStatus();
                    } else {
                        // 请求服务器,与服务器进行交互.
                        reqestGetPayState(orderType, orderId);
                    }
                    break;

                case -1:
                    ToastUtil.show_center(WXPayEntryActivity.this, "支付失败！");
                    // Instant and taxi orders just close. Booked orders go to scheduling in the
                    // guide flow, or otherwise back to the booked-order pay screen through
                    // bookOrderPayStatus(false).
                    if (TextUtils.equals(orderType, "orderTypeInstant") || TextUtils.equals(orderType, "orderTypeTaxi")) {
                        finish();
                    } else {
                        if (isGuide) {
                            NavHelper.toSchedulingActivity(WXPayEntryActivity.this);
                        } else {
                            bookOrderPayStatus(false);
                        }
                    }
                    break;

                case -2:
                    // Handled the same way as -1; only the toast text differs.
                    ToastUtil.show_center(WXPayEntryActivity.this, "未支付！");
                    if (TextUtils.equals(orderType, "orderTypeInstant") || TextUtils.equals(orderType, "orderTypeTaxi")) {
                        finish();
                    } else {
                        if (isGuide) {
                            NavHelper.toSchedulingActivity(WXPayEntryActivity.this);
                        } else {
                            bookOrderPayStatus(false);
                        }
                    }
                    break;

                case 100:
                    //停止轮询
                    if (TextUtils.equals(orderType, "orderTypeInstant")) {
                        // removeCallbacks cancels only a runnable still waiting in the queue, so a
                        // query already in flight still calls back.
                        handler.removeCallbacks(payStatusInstantRunnable);
                    } else if (TextUtils.equals(orderType, "orderTypeTaxi")) {
                        handler.removeCallbacks(payStatusTaxiRunnable);
                    } else {
                        handler.removeCallbacks(payStatusRunnable);
                    }
                    break;

                case 200:
                    //还没有返回支付结果，稍后再查
                    if (TextUtils.equals(orderType, "orderTypeInstant")) {
                        // Queries start about 3000 ms apart plus request time: roughly 0, 3, 6, 9
                        // and 12 s. The fifth response takes the give-up branch whatever it
                        // contains.
                        handler.postDelayed(payStatusInstantRunnable, 3000);
                    } else if (TextUtils.equals(orderType, "orderTypeTaxi")) {
                        handler.postDelayed(payStatusTaxiRunnable, 3000);
                    } else {
                        handler.postDelayed(payStatusRunnable, 3000);
                    }
                    break;
            }
        }
    };

    //定时查询用车单的支付状态
    private Runnable payStatusInstantRunnable = new Runnable() {
        @Override
        public void run() {
            // Calls the same query again, which increments num, so every retry counts toward the
            // limit.
            getInstanceOrderInfo();
        }
    };

    //定时查询约车单的支付状态
    private Runnable payStatusRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the current fields, so the WXPay event's values are what gets queried on each
            // retry.
            reqestGetPayState(orderType, orderId);
        }
    };

    //出租车的查询支付状态
    private Runnable payStatusTaxiRunnable = new Runnable() {
        @Override
        public void run() {
            getTexiOrderPayStatus();
        }
    };

    // 重新请求, 看一下当前的订单的状态
    public void reqestGetPayState(String orderType, String orderId) {
        num++;
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("PayStatus");
        requestTag.setCls(PayStatusBean.class);
        // The parameters shadow the fields of the same name; hasCar is read from the field.
        ApiRequests.getOrderStatus(requestTag, orderType, orderId, hasCar,
                new BaseListener() {
                    @Override
                    public void onResponse(Object bean, RequestTag tag) {
                        super.onResponse(bean, tag);
                        PayStatusBean payStatusBean = (PayStatusBean) bean;
                        // The fifth response gives up before its payload is looked at: it stops
                        // polling, toasts, and routes by isGuide like a failed payment.
                        if (num > 4) {
                            Message msg = Message.obtain();
                            msg.arg1 = 100;
                            handler.sendMessage(msg);
                            com.ralnoza.client.util.ToastUtil.show("未支付成功");
                            if (isGuide) {
                                NavHelper.toSchedulingActivity(WXPayEntryActivity.this);
                            } else {
                                bookOrderPayStatus(false);
                            }
                        } else {
                            // Status 1 stops polling and reports success, and status 0 schedules
                            // another query. A null bean, a code other than 200, or any other
                            // status posts nothing, so polling ends with no navigation.
                            if (payStatusBean != null && payStatusBean.getCode() == 200) {
                                //1 已支付
                                if (payStatusBean.getData().getStatus() == 1) {
                                    com.ralnoza.client.util.ToastUtil.show("支付成功");
                                    if (isGuide) {
                                        NavHelper.toSchedulingActivity(WXPayEntryActivity.this);
                                    } else {
                                        bookOrderPayStatus(true);
                                    }
                                    Message msg = Message.obtain();
                                    msg.arg1 = 100;
                                    handler.sendMessage(msg);
                                } else if (payStatusBean.getData().getStatus() == 0) {// 0 未支付
                                    Message msg = Message.obtain();
                                    msg.arg1 = 200;
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 约车微信支付结果处理
     */
    public void bookOrderPayStatus(boolean isSuccess) {
        // Closes the select-car and confirm screens if the app manager still holds them; this
        // happens for both outcomes.
        Activity selectCarActivity = YGFAppManager.getAppManager().getActivityByClass(YGAOrderSelectCarActivity.class);
        if (selectCarActivity != null) {
            selectCarActivity.finish();
        }
        Activity confirmActivity = YGFAppManager.getAppManager().getActivityByClass(YGABookOrderConfirmActivity.class);
        if (confirmActivity != null) {
            confirmActivity.finish();
        }
        if (!isSuccess) {
            // On failure, reopens the booked-order pay screen unless it is already on top or no
            // top activity is known. orderId must parse as an int here, or parseInt throws.
            if (YGFAppManager.getAppManager().getTopActivity() != null && !(YGFAppManager.getAppManager().getTopActivity() instanceof YGABookOrderPayActivity)) {
                //没有在支付界面
                Intent intent = new Intent(WXPayEntryActivity.this, YGABookOrderPayActivity.class);
                intent.putExtra("orderId", Integer.parseInt(orderId));
                startActivity(intent);
            }
        }
        // On success, finishing is left to showCarOrderDetail after its request; on failure, the
        // activity finishes now.
        if (isSuccess) {
            showCarOrderDetail(orderId);
        } else {
            finish();
        }
    }

    /**
     * 获取约车详情页面
     */
    private void showCarOrderDetail(String orderId) {
        // Code 10000 with data opens the booked-car detail screen, and any other code toasts the
        // server's message. Both of these paths and onFailed finish this activity.
        YGSOrderServiceImpl.getInstance().getBookOrderDedail(orderId + "", new YGFRequestCallBack("getOrderDetail"){

            @Override
            public void onSuccess(YGFBaseResult ygfBaseResult) {
                super.onSuccess(ygfBaseResult);
                if (ygfBaseResult != null) {
                    YGSBookOrderDetailResult bookOrderDetailResult = (YGSBookOrderDetailResult) ygfBaseResult;
                    if (bookOrderDetailResult.getCode() == 10000 && bookOrderDetailResult.getData() != null) {
                        YGABookCarOrderDetailActivity.launchBookCarOrderDetailAct(WXPayEntryActivity.this, bookOrderDetailResult.getData());
                    } else {
                        Toast.makeText(WXPayEntryActivity.this, bookOrderDetailResult.getCodeMessage(), Toast.LENGTH_LONG).show();
                    }
                    finish();
                }
            }

            @Override
            public void onFailed(int i, String s) {
                super.onFailed(i, s);
                Toast.makeText(WXPayEntryActivity.this, "请求异常", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    /**
     * 接收EventBus发送过来的数据
     */
    @Subscribe(sticky = true)
    public void onEvent(WXPay weChatPay) {
        // Removing the sticky event consumes it once, so a later payment must post a new WXPay.
        EventBus.getDefault().removeStickyEvent(weChatPay);
        orderType = weChatPay.orderType;
        orderId = weChatPay.orderId;
        hasCar = weChatPay.hasCar;
        isGuide = weChatPay.isGuide;
    }

    /**
     * 查询用车订单详情接口
     */
    private void getInstanceOrderInfo() {
        // Uses the same counter as the other polls, so attempts from any poll count toward the
        // shared limit.
        num++;
        YGSOrderServiceImpl.getInstance().getOrderDedail(orderId, new YGFRequestCallBack("getInstanceOrderInfo") {
            @Override
            public void onSuccess(YGFBaseResult ygfBaseResult) {
                super.onSuccess(ygfBaseResult);
                // Giving up here opens the scheduling screen but does not finish this activity.
                if (num > 4) {
                    Message msg = Message.obtain();
                    msg.arg1 = 100;
                    handler.sendMessage(msg);
                    com.ralnoza.client.util.ToastUtil.show("未支付成功");
                    NavHelper.toSchedulingActivity(WXPayEntryActivity.this);
                } else {
                    if (ygfBaseResult == null) {
                        Message msg = Message.obtain();
                        msg.arg1 = 200;
                        handler.sendMessage(msg);
                        return;
                    }
                    if (ygfBaseResult.getCode() == 10000) {
                        YGSOrderDedailModel orderDedailModel = ((YGSOrderDedailResult) ygfBaseResult).getData();
                        if (orderDedailModel != null) {
                            // Order status -4 or 5 counts as paid. Any other status, a null model,
                            // a code other than 10000 or a null result posts 200 to query again.
                            if (orderDedailModel.getOrderStatus() == -4 || orderDedailModel.getOrderStatus() == 5) {
                                com.ralnoza.client.util.ToastUtil.show("支付成功");
                                Message msg = Message.obtain();
                                msg.arg1 = 100;
                                handler.sendMessage(msg);
                                YGSDataCollection.requestDataCollection(5, Integer.parseInt(orderId));
                                // Posted sticky, so a subscriber that registers after this
                                // activity finishes still receives the success.
                                EventBus.getDefault().postSticky(new YGSWeiXinPaySucess());
                                finish();
                            } else {
                                Message msg = Message.obtain();
                                msg.arg1 = 200;
                                handler.sendMessage(msg);
                            }
                        } else {
                            Message msg = Message.obtain();
                            msg.arg1 = 200;
                            handler.sendMessage(msg);
                        }
                    } else {
                        Message msg = Message.obtain();
                        msg.arg1 = 200;
                        handler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onFailed(int i, String s) {
                super.onFailed(i, s);
                Message msg = Message.obtain();
                // A failed request counts as an attempt: it retries until num passes 4, then gives
                // up.
                if (num > 4) {
                    msg.arg1 = 100;
                    handler.sendMessage(msg);
                    com.ralnoza.client.util.ToastUtil.show("未支付成功");
                    NavHelper.toSchedulingActivity(WXPayEntryActivity.this);
                } else {
                    msg.arg1 = 200;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 出租车接口
     */
    private void getTexiOrderPayStatus() {
        num++;
        HashMap mapParams = new HashMap<>();
        // String concatenation turns a null orderId into the text "null" instead of failing.
        mapParams.put("orderId", orderId + "");
        String url = "https://api.service.example/v2" + UrlPatten.TAXI_GET_ORDER_INFO;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, this,
                OrderBeanInstance.class, url, UrlPatten.TAXI_GET_ORDER_INFO, mapParams, new ResultListener<OrderBeanInstance>() {
                    @Override
                    public void getData(OrderBeanInstance taxiOrderDetailBean) {
                        // Only a response with data drives polling. A null body schedules nothing
                        // more.
                        if (taxiOrderDetailBean != null && taxiOrderDetailBean.data != null) {
                            // Giving up opens the home page with NEW_TASK | CLEAR_TOP; this branch
                            // does not call finish().
                            if (num > 4) {
                                Message msg = Message.obtain();
                                msg.arg1 = 100;
                                handler.sendMessage(msg);
                                com.ralnoza.client.util.ToastUtil.show("未支付成功");
                                Intent intent = new Intent();
                                intent.setClass(WXPayEntryActivity.this, YGAHomePageActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                // Taxi status 12 counts as paid; every other status queries again.
                                if (taxiOrderDetailBean.data.status == 12) {
                                    com.ralnoza.client.util.ToastUtil.show("支付成功");
                                    Message msg = Message.obtain();
                                    msg.arg1 = 100;
                                    handler.sendMessage(msg);
                                    finish();
                                } else {
                                    Message msg = Message.obtain();
                                    msg.arg1 = 200;
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    }

                    @Override
                    public void error(VolleyError volleyError) {
                        Message msg = Message.obtain();
                        // Network errors count toward the limit, and on giving up this path
                        // finishes the activity instead of opening the home page.
                        if (num > 4) {
                            msg.arg1 = 100;
                            handler.sendMessage(msg);
                            com.ralnoza.client.util.ToastUtil.show("未支付成功");
                            finish();
                        } else {
                            msg.arg1 = 200;
                            handler.sendMessage(msg);
                        }
                    }
                });
    }
}
