/*
 * Runs the payment step for an instant car order. Each resume reloads the order and shows its
 * prices. If the order is already in status 5, it moves to the evaluation step; if the real fee is
 * 0, it pays automatically. Alipay or WeChat payment starts from server signing data. A successful
 * Alipay result starts status polling, in which the fragment's Handler and
 * `getInstanceOrderPayStatus` share the counter `num` and a 3 s delayed runnable. A coupon chosen
 * in `CouponActivity` (request 115) is sent to the server, which re-prices the order.
 */
package com.ralnoza.client.ui.instantcar.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.model.Coupon;
import com.ralnoza.client.model.OrderBeanInstance;
import com.ralnoza.client.model.OrderModelInstance;
import com.ralnoza.client.model.WXPay;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.socket.Print;
import com.ralnoza.client.ui.base.BaseFragment;
import com.ralnoza.client.ui.dialog.CustomDialog;
import com.ralnoza.client.ui.instantcar.FragmentOnSelectedListener;
import com.ralnoza.client.ui.instantcar.activity.LookDetailActivity;
import com.ralnoza.client.alipay.PayResult;
import com.ralnoza.client.ui.instantcar.bean.BaseBean;
import com.ralnoza.client.ui.instantcar.bean.OrderPayBeanInstance;
import com.ralnoza.client.ui.instantcar.bean.OrderPayModel;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.ui.mine.coupon.CouponActivity;
import com.ralnoza.client.util.CommonLog;
import com.ralnoza.client.util.ToastUtil;
import com.android.jryghq.usercenter.share.WeChatPay;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class Bottom9ArrivePayFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rl_ali_pay;
    private RelativeLayout rl_wecha_pay;
    private CustomDialog dialog;
    private RequestQueue requestQueue;
    /**
     * Read from the fragment arguments in `initData`. It is sent with every request, passed to the
     * detail screen, and put in the bundle handed to the host activity.
     */
    private int orderId;
    /**
     * Latest order from the info or coupon reply, passed to `LookDetailActivity`. It stays null
     * until the first successful reply arrives.
     */
    private OrderModelInstance data;
    private FragmentOnSelectedListener fragmentOnSelectedListener;
    private TextView tv_look_detail;
    private TextView tv_money;
    private TextView tv_you_hui_quan;
    private TextView tv_total_fee;
    private TextView tv_derate_fee;
    /**
     * Copied from `price.totalFee` on each priced reply and passed to `CouponActivity` as
     * "OrderPrice". It is 0 until a reply with a price arrives.
     */
    private double totalFee;
    /**
     * Counts status queries since the last successful Alipay result. The handler resets it to 0
     * and each query increments it before sending.
     */
    private int num;
    /**
     * Price of the last chosen coupon; only positive values lead to a re-pricing request.
     */
    private int couponPrice;

    /**
     * Message code for the Alipay result. The handler also uses the codes 100 (stop polling) and
     * 200 (poll again).
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @Override
    protected int setLayout() {
        return R.layout.fragment_arrive_pay;
    }

    @Override
    protected void initView() {
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_derate_fee = (TextView) view.findViewById(R.id.tv_derate_fee);
        tv_total_fee = (TextView) view.findViewById(R.id.tv_total_fee);
        tv_you_hui_quan = (TextView) view.findViewById(R.id.tv_you_hui_quan);
        tv_look_detail = (TextView) view.findViewById(R.id.tv_look_detail);
        rl_wecha_pay = (RelativeLayout) view.findViewById(R.id.rl_wecha_pay);
        rl_ali_pay = (RelativeLayout) view.findViewById(R.id.rl_ali_pay);
    }

    @Override
    protected void initData() {
        dialog = new CustomDialog(activity);
        requestQueue = GlobalVariable.getInstance().getRequestQueue();
        // `getArguments()` must be non-null here. A missing "orderId" key yields 0, which is then
        // sent to the server as the order id.
        orderId = getArguments().getInt("orderId");
    }

    @Override
    protected void setListener() {
        rl_wecha_pay.setOnClickListener(this);
        rl_ali_pay.setOnClickListener(this);
        tv_you_hui_quan.setOnClickListener(this);

        tv_look_detail.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement `FragmentOnSelectedListener`; otherwise the failed
            // cast is rethrown as a `ClassCastException` during attach.
            fragmentOnSelectedListener = (FragmentOnSelectedListener) activity;
        } catch (Exception e) {
            throw new ClassCastException("must implement RegisterFragmentOnSelectedListener");
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("MainScreen"); // 统计页面，"MainScreen"为页面名称，可自定义
        Print.e("支付界面onResume");
        // Reloading on every resume refreshes prices after returning from the coupon, detail or
        // WeChat screens. After a coupon result, this request and `changOrderPrice` can both be in
        // flight, and whichever reply lands last sets the shown prices.
        getInstanceOrderInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_ali_pay:
                // These payType strings must match the ones `getPayInfo`'s callback compares, or
                // the reply is silently ignored.
                getPayInfo("alipay");
                break;
            case R.id.rl_wecha_pay:
                getPayInfo("weixin");
                break;
            case R.id.tv_look_detail:
                Intent intent1 = new Intent(context, LookDetailActivity.class);
                // `data` can still be null here if the order info reply has not arrived yet.
                intent1.putExtra("OrderModelInstance", data);
                intent1.putExtra("orderId", orderId);
                startActivity(intent1);
                break;
            case R.id.tv_you_hui_quan:
                Intent intent = new Intent(YGAApplication.getInstance(), CouponActivity.class);
                intent.putExtra("producttype", 9);
                intent.putExtra("OrderPrice", totalFee);
                // Request code 115 is the one `onActivityResult` checks before reading the coupon.
                startActivityForResult(intent, 115);
                break;

            default:
                break;
        }
    }

    /**
     * 获取支付信息
     *
     * @param payType alipay 或 weixin
     */
    private void getPayInfo(final String payType) {
        // The dialog is dismissed in both callbacks, so it closes whether the request succeeds or
        // fails.
        dialog.show();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderId + "");
        map.put("payType", payType);

        String url = "https://service.call.example" + UrlPatten.GET_ORDER_PAY;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context,
                OrderPayBeanInstance.class, url,
                UrlPatten.GET_ORDER_PAY, map,
                new ResultListener<OrderPayBeanInstance>() {
                    @Override
                    public void getData(OrderPayBeanInstance response) {
                        dialog.dismiss();
                        if (response != null) {
                            if (response.data != null) {
                                if (TextUtils.equals(payType, "alipay")) {
                                    // For Alipay, only `signAddr` is used, as the order string
                                    // given to the SDK.
                                    String signAddr = response.data.signAddr;
                                    payV2(signAddr);
                                } else if (TextUtils.equals(payType, "weixin")) {
                                    OrderPayModel data = response.data;
                                    WeChatPay pay = new WeChatPay(activity);
                                    // WeChat needs the prepay id, the sign string and the merchant
                                    // id from the same reply. This path does not poll status here;
                                    // the next `onResume` reloads the order.
                                    pay.sendPayReq(data.prepay_id, data.signAddr, data.mch_id);
                                    WXPay wxpay = new WXPay("orderTypeInstant", orderId + "", 0);
                                    // Posted as a sticky event, so an EventBus subscriber that
                                    // registers later still receives the order type and id.
                                    EventBus.getDefault().postSticky(wxpay);
                                }


                            }

                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                        dialog.dismiss();
                    }

                });
    }

    /**
     * `PayTask.payV2` blocks until the Alipay flow ends, so it runs on a new thread and hands its
     * result map to `mHandler`.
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
                // The result map travels in `msg.obj`, and the handler casts it back to
                // `Map<String, String>` under `SDK_PAY_FLAG`.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        num = 0;
                        // Resetting `num` first makes this call query number 1. Example: if four
                        // replies say unpaid, four 3 s delays pass, about 12 s plus request time,
                        // before the fifth reply ends polling.
                        getInstanceOrderPayStatus();
                    } else {
                        //支付失败
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                case 100:
                    // Drops a pending poll so no further status query runs.
                    mHandler.removeCallbacks(payStatusInstantRunnable);
                    break;
                case 200:
                    // Schedules the next status query 3000 ms after an unpaid reply.
                    mHandler.postDelayed(payStatusInstantRunnable, 3000);
                    break;
                default:
                    break;
            }

        }

    };


    /**
     * Runs on `mHandler`'s thread after the 3 s delay. Each run increments `num` through
     * `getInstanceOrderPayStatus`.
     */
    private Runnable payStatusInstantRunnable = new Runnable() {

        @Override
        public void run() {

            getInstanceOrderPayStatus();
        }
    };

    /**
     * 查询订单的状态
     */

    private void getInstanceOrderPayStatus() {
        // Incremented before the request, so the reply sees a count that includes itself: the
        // first query sees 1 and the fifth sees 5, which passes the `num > 4` check.
        num++;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderId + "");


        String url = "https://service.call.example" + UrlPatten.GET_ORDER_INFO;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context,
                OrderBeanInstance.class, url,
                UrlPatten.GET_ORDER_INFO, map,
                new ResultListener<OrderBeanInstance>() {
                    @Override
                    public void getData(OrderBeanInstance response) {

                        if (response != null) {
                            if (response.data != null) {
                                // num restarts with each payment, so the fifth status query of a
                                // payment that is still unpaid ends polling: it is reported as
                                // not paid and navigates away. A paid reply is taken as paid.
                                if (num > 4 && response.data.status != -4 && response.data.status != 5) {
                                    Message message = Message.obtain();
                                    message.what = 100;
                                    mHandler.sendMessage(message);
                                    ToastUtil.show("未支付成功");
                                    // Polling is stopped first (message 100), then the user is
                                    // sent to the scheduling screen.
                                    NavHelper.toSchedulingActivityOutSideActivity(context);
                                    return;
                                }
                                // Statuses -4 and 5 are the only values treated as paid. Message
                                // 100 then cancels any pending poll.
                                if (response.data.status == -4 || response.data.status == 5) {
                                    ToastUtil.show("支付成功");
                                    Print.e("支付成功");
                                    Message message = Message.obtain();
                                    message.what = 100;
                                    mHandler.sendMessage(message);
                                } else {
                                    ToastUtil.show("未支付");
                                    Message message = Message.obtain();
                                    // Any other status posts 200, which queues another query 3 s
                                    // later until the fifth attempt.
                                    message.what = 200;
                                    mHandler.sendMessage(message);

                                }
                            }

                        }
                    }

                    @Override
                    public void error(VolleyError error) {

                    }
                });
    }

    /**
     * 获取订单信息
     */
    private void getInstanceOrderInfo() {
        dialog.show();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderId + "");


        String url = "https://service.call.example" + UrlPatten.GET_ORDER_INFO;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context,
                OrderBeanInstance.class, url,
                UrlPatten.GET_ORDER_INFO, map,
                new ResultListener<OrderBeanInstance>() {
                    @Override
                    public void getData(OrderBeanInstance response) {
                        dialog.dismiss();
                        if (response != null) {
                            if (response.data != null) {
                                data = response.data;
                                // Status 5, which the status query also counts as paid, skips the
                                // price display and goes straight to the evaluation step.
                                if (data.status == 5) {
                                    toEvaluate();
                                    return;
                                }
                                // If `price` is null, the text views keep their old values and
                                // `totalFee` stays at its last value (0 initially).
                                OrderModelInstance.OrderPriceModel price = response.data.price;
                                if (price != null) {
                                    totalFee = price.totalFee;
                                    tv_money.setText(price.realFee + "");
                                    // This overwrites any coupon text set in `onActivityResult`
                                    // with the server's derate fee.
                                    tv_derate_fee.setText(price.derateFee + "");
                                    tv_total_fee.setText(price.totalFee + "");
                                    // An exact comparison with 0 triggers `autoPay`, whose
                                    // non-null reply moves on to evaluation.
                                    if (price.realFee == 0) {
                                        autoPay();
                                    }

                                }
                            }

                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                        dialog.dismiss();
                    }

                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // `resultCode` is not checked; only a non-null intent with request code 115 is handled.
        if (data != null && requestCode == 115) {
            // The result intent must carry a `Coupon` extra under "coupon"; without it, the lookup
            // or `getPrice()` fails.
            Coupon coupon = (Coupon) data.getExtras().get("coupon");
            couponPrice = coupon.getPrice();
            String code = coupon.getCode();
            if (couponPrice > 0) {
                // For example, a coupon price of 10 shows "10元 >" until the re-pricing reply
                // replaces it with `derateFee`.
                tv_derate_fee.setText(couponPrice + "元 >");
                // Sends the coupon code so the server re-prices the order; nothing is sent when
                // the price is 0 or less.
                changOrderPrice(code);
            }
        }
    }

    public void selectedFragment(int selectId) {

        // The listener is set in `onAttach`, so a call before attach does nothing.
        if (fragmentOnSelectedListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("selectId", selectId);
            bundle.putInt("orderId", orderId);
            fragmentOnSelectedListener.onSelected(bundle);
        }
    }

    /**
     * 使用优惠券并更新订单价格
     */
    private void changOrderPrice(String code) {
        // Handles the reply like `getInstanceOrderInfo`, but without the status 5 check, so a zero
        // real fee after the coupon still triggers `autoPay`.
        dialog.show();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderId + "");
        map.put("couponCode", code);


        String url = "https://service.call.example" + UrlPatten.GET_ORDER_SELECT_COUPON;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context,
                OrderBeanInstance.class, url,
                UrlPatten.GET_ORDER_SELECT_COUPON, map,
                new ResultListener<OrderBeanInstance>() {
                    @Override
                    public void getData(OrderBeanInstance response) {
                        dialog.dismiss();
                        if (response != null) {
                            if (response.data != null) {
                                data = response.data;
                                OrderModelInstance.OrderPriceModel price = response.data.price;
                                if (price != null) {
                                    totalFee = price.totalFee;
                                    tv_money.setText(price.realFee + "");
                                    tv_derate_fee.setText(price.derateFee + "");
                                    tv_total_fee.setText(price.totalFee + "");
                                    if (price.realFee == 0) {
                                        autoPay();
                                    }

                                }
                            }

                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                        dialog.dismiss();
                    }

                });
    }

    /**
     * 实付金额为0时自动支付
     */
    private void autoPay() {
        // Any non-null reply counts as done; its fields are not inspected before moving to
        // evaluation.
        dialog.show();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderId + "");
        String url = "https://service.call.example" + UrlPatten.AUTO_PAY;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, BaseBean.class, url,
                UrlPatten.AUTO_PAY, map, new ResultListener<BaseBean>() {
                    @Override
                    public void getData(BaseBean response) {
                        dialog.dismiss();
                        if (response != null) {
                            toEvaluate();
                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                        dialog.dismiss();

                    }
                });
    }

    private void toEvaluate() {
        // This fragment is popped off the back stack first, then the host activity is asked to
        // show step 10 for the same order id.
        getFragmentManager().popBackStack();
        selectedFragment(10);
    }
}
