/*
 * Runs the payment step for a taxi order. It loads the order's prices, lets the user pick WeChat
 * Pay or Alipay, fetches payment parameters from the server and hands them to the chosen SDK.
 * After an Alipay success it polls the order status through mHandler, using message 200 to
 * schedule the next query and 100 to stop. The orderId from the arguments goes into every request.
 * The fragment reports paid orders to the host activity through FragmentOnSelectedListener.
 * couponCode and couponPending connect the coupon picker result to onResume and refreshData.
 */
package com.ralnoza.client.ui.taxi.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.jryghq.basicservice.utils.Utils;
import com.android.jryghq.usercenter.share.WeChatPay;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.model.OrderBeanInstance;
import com.ralnoza.client.model.OrderModelInstance;
import com.ralnoza.client.model.WXPay;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseFragment;
import com.ralnoza.client.ui.dialog.CustomDialog;
import com.ralnoza.client.ui.instantcar.FragmentOnSelectedListener;
import com.ralnoza.client.alipay.PayResult;
import com.ralnoza.client.ui.instantcar.bean.BaseBean;
import com.ralnoza.client.ui.instantcar.bean.CouponListModel;
import com.ralnoza.client.ui.instantcar.bean.OrderPayBeanInstance;
import com.ralnoza.client.ui.instantcar.bean.OrderPayModel;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.ui.mine.coupon.CouponSelectedActivity;
import com.ralnoza.client.util.CommonLog;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.view.dialog.EditCallBack;
import com.ralnoza.client.view.dialog.EditTextDialog;
import com.ralnoza.client.zeus.home.YGAHomePageActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The host activity must implement FragmentOnSelectedListener, which onAttach enforces. Every
 * request uses the shared queue and the same mRequestTag, so onDestroy can cancel them together.
 */
public class TaxiBottom10PayFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Marks the Alipay result message so mHandler can tell it apart from the poll-control codes
     * 100 and 200.
     */
    private static final int SDK_PAY_FLAG = 1;
    private View layout_driver_push_pay, rl_wecha_pay, rl_alipay;
    private RadioButton radio_btn_wechat, radio_btn_alipay;
    private Button btn_pay;

    private FragmentOnSelectedListener fragmentOnSelectedListener;
    private CustomDialog dialog;
    /**
     * Read from the "orderId" argument in initData. It is sent with every request and copied into
     * the bundle handed to the host.
     */
    private int orderId;
    private RequestQueue requestQueue;
    private RequestTag mRequestTag;

    private double totalFee;
    private TextView tv_use_car_fee, tv_other_fee, tv_coupon_fee;
    /**
     * Set from the server price in refreshData or from the picked coupon. It is passed to the
     * picker as the current choice and sent to selectCoupon.
     */
    private String couponCode; // 优惠卷code
    /**
     * True from the start of changOrderPrice until its answer or error arrives.
     */
    private boolean couponPending;

    private EditTextDialog editTextDialog;


    @Override
    public void initView() {
        layout_driver_push_pay = view.findViewById(R.id.layout_driver_push_pay);

        rl_wecha_pay = view.findViewById(R.id.rl_wecha_pay);
        rl_alipay = view.findViewById(R.id.rl_alipay);
        radio_btn_wechat = (RadioButton) view.findViewById(R.id.radio_btn_wechat);
        radio_btn_alipay = (RadioButton) view.findViewById(R.id.radio_btn_alipay);

        btn_pay = (Button) view.findViewById(R.id.btn_pay);
        tv_use_car_fee = (TextView) view.findViewById(R.id.tv_use_car_fee);
        tv_other_fee = (TextView) view.findViewById(R.id.tv_other_fee);
        tv_coupon_fee = (TextView) view.findViewById(R.id.tv_coupon_fee);
    }

    @Override
    public void initData() {

        // Each fragment instance gets its own tag, so onDestroy cancels only this fragment's
        // requests.
        mRequestTag = new RequestTag();

        dialog = new CustomDialog(activity);
        requestQueue = GlobalVariable.getInstance().getRequestQueue();

        Bundle bundle = getArguments();
        // Precondition: the fragment must be created with arguments. Bundle.getInt returns 0 when
        // the "orderId" key is absent.
        orderId = bundle.getInt("orderId");

        // Relies on initView having already found this view.
        layout_driver_push_pay.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        rl_wecha_pay.setOnClickListener(this);
        rl_alipay.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        tv_coupon_fee.setOnClickListener(this);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_taxi_pay;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The order is reloaded on resume, so returning from a payment app shows current server
        // prices. While a coupon change is in flight its answer supplies the prices instead.
        if (!couponPending) {
            getTexiOrderInfo();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without the interface fails here at attach time, as a ClassCastException,
            // rather than later on the first callback.
            this.fragmentOnSelectedListener = (FragmentOnSelectedListener) activity;
        } catch (Exception e) {
            throw new ClassCastException("must implement RegisterFragmentOnSelectedListener");
        }
    }

    @Override
    public void onClick(View v) {
        // Each payment row acts as a toggle that clears the other row and flips its own box, so
        // both boxes can end up unchecked.
        switch (v.getId()) {
            case R.id.rl_alipay:
                radio_btn_wechat.setChecked(false);
                // Example: if Alipay is already checked, tapping its row again leaves both boxes
                // unchecked, and the pay button then shows the toast.
                radio_btn_alipay.setChecked(!radio_btn_alipay.isChecked());
                break;
            case R.id.rl_wecha_pay:
                radio_btn_alipay.setChecked(false);
                radio_btn_wechat.setChecked(!radio_btn_wechat.isChecked());
                break;
            case R.id.btn_pay:
                if (!radio_btn_alipay.isChecked() && !radio_btn_wechat.isChecked()) {
                    PromptManager.showToast(context, "请选择支付方式");
                } else {
                    getPayInfo();
                }
                break;

            case R.id.tv_coupon_fee:   //优惠卷
                // Opens the coupon picker for a result with request code 115, which
                // onActivityResult handles. The current couponCode is passed as the preselected
                // coupon.
                CouponSelectedActivity.openCouponSelectedFragmentHasOrderIdForResult(this, activity,
                        5, orderId, couponCode, 115);
                break;
            case R.id.et_fee:
                editTextDialog = new EditTextDialog(activity, new EditCallBack() {
                    @Override
                    public void callBackText(String text) {
                    }
                });
                break;
        }
    }

    /**
     * 获取订单信息
     */
    private void getTexiOrderInfo() {
        // The progress dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId + "");

        String url = "https://app.client.example/v2" + UrlPatten.TAXI_GET_ORDER_INFO;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context,
                OrderBeanInstance.class, url, mRequestTag, map,
                new ResultListener<OrderBeanInstance>() {
                    @Override
                    public void getData(OrderBeanInstance result) {
                        dialog.dismiss();
                        if (result != null && result.data != null) {
                            // A paid order skips the price display and reports selectId 8 to the
                            // host. Polling and autoPay report the same value.
                            if (result.data.status == 12) {   //已支付
                                selectedFragment(8);
                            } else {
                                OrderModelInstance.OrderPriceModel price = result.data.price;
                                // refreshData may start autoPay, so this load can complete the
                                // payment by itself.
                                refreshData(price);
                            }
                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                        dialog.dismiss();
                    }
                });
    }

    //刷新数据
    private void refreshData(OrderModelInstance.OrderPriceModel price) {
        // A null price leaves the labels, couponCode and the pay button untouched.
        if (price != null) {
            totalFee = price.totalFee;
            tv_use_car_fee.setText(Utils.getDouble(price.baseFee) + "元");
            tv_other_fee.setText(Utils.getDouble(price.otherFee) + "元");
            tv_coupon_fee.setText(Utils.getDouble(price.derateFee) + "元    >");
            btn_pay.setText("支付费用" + (Utils.getDouble(price.realFee)) + "元");
            couponCode = price.couponCode;
            // This is an exact comparison. A realFee of 0.0 triggers the server-side deduction,
            // while 0.01 leaves the pay button for the user.
            if (price.realFee == 0){
                autoPay();
            }
        }
    }

    /*自动抵扣*/
    private void autoPay(){
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId + "");
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context,
                BaseBean.class,
                "https://app.client.example/v2/taxi/order/autoPay", mRequestTag, map,
                new ResultListener<BaseBean>() {
                    @Override
                    public void getData(BaseBean result) {
                        dialog.dismiss();
                        if (result != null ) {
                            selectedFragment(8);
                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 获取支付信息
     */
    private void getPayInfo() {
        dialog.show();
        String type;
        // WeChat wins whenever its box is checked. Otherwise Alipay is assumed, which relies on
        // onClick having rejected the case where neither box is checked.
        if (radio_btn_wechat.isChecked()) {
            type = "weixin";
        } else {
            type = "alipay";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId + "");
        map.put("type", type);

        // Copied into a final local so the listener can read it. This way the branch follows the
        // type that was requested, not the radio buttons, which the user may change while the
        // request is running.
        final String payType = type;

        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context,
                OrderPayBeanInstance.class,
                "https://app.client.example/v2/taxi/order/pay", mRequestTag, map,
                new ResultListener<OrderPayBeanInstance>() {
                    @Override
                    public void getData(OrderPayBeanInstance result) {
                        dialog.dismiss();
                        if (result != null && result.data != null) {
                            if (TextUtils.equals(payType, "alipay")) {
                                // For Alipay, signAddr holds the order string passed to the SDK.
                                String param = result.data.signAddr;
                                payV2(param);
                            } else if (TextUtils.equals(payType, "weixin")) {
                                OrderPayModel data = result.data;
                                WeChatPay weChatPay = new WeChatPay(activity);
                                // The WeChat SDK receives prepay_id, signAddr and mch_id. Its
                                // outcome does not come back through mHandler, so no polling
                                // starts from this fragment for WeChat.
                                weChatPay.sendPayReq(data.prepay_id, data.signAddr, data.mch_id);
                                //发送粘性事件，记录当前微信支付的订单
                                WXPay wxPay = new WXPay("orderTypeTaxi", orderId + "", 0);
                                // A sticky event stays on the EventBus, so a subscriber that
                                // registers after this post still receives the order type and id.
                                EventBus.getDefault().postSticky(wxPay);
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
     * 支付宝支付
     */
    private void payV2(final String signAddr) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new worker thread. The
        // result map returns to the main thread through mHandler under SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // Passing true lets the SDK show its own loading indicator.
                Map<String, String> result = alipay.payV2(signAddr, true);
                CommonLog.i(result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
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
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Starts the first status query at once. Later queries come through
                        // message 200.
                        getTexiOrderPayStatus();
                    } else {
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                // 100 removes any queued query and ends polling. 200 queues the next query 3
                // seconds later, so at most one delayed query waits at a time.
                case 100:
                    mHandler.removeCallbacks(payStatusInstantRunnable);
                    break;
                case 200:
                    mHandler.postDelayed(payStatusInstantRunnable, 3 * 1000);
                    break;
            }
        }
    };

    /**
     * Counts status queries for this instance. It is incremented in getTexiOrderPayStatus and not
     * reset anywhere in this class.
     */
    private int num = 0;

    /**
     * 获取订单状态
     */
    private void getTexiOrderPayStatus() {
        // The count is raised before sending, so the callback sees a count that includes this
        // query.
        num++;
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId + "");

        String url = "https://app.client.example/v2" + UrlPatten.TAXI_GET_ORDER_INFO;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context,
                OrderBeanInstance.class, url, mRequestTag, map,
                new ResultListener<OrderBeanInstance>() {
                    @Override
                    public void getData(OrderBeanInstance result) {
                        if (result != null && result.data != null) {
                            // num is incremented before each request. The answers to queries 1–4
                            // are checked. On the 5th, polling stops unless the order is paid, so
                            // the wait is about 4 × 3 s = 12 s after the first check.
                            if (num > 4 && result.data.status != 12) {
                                Message message = Message.obtain();
                                message.what = 100;
                                mHandler.sendMessage(message);
                                ToastUtil.show("未支付成功");

                                // After giving up, the user is sent home. CLEAR_TOP removes
                                // activities above an existing home instance, and NEW_TASK allows
                                // starting from a non-activity context.
                                Intent intent = new Intent();
                                intent.setClass(context, YGAHomePageActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else {
                                if (result.data.status == 12) {   //已支付
                                    ToastUtil.show("支付成功");
                                    // Polling is stopped before the host is told, so no queued
                                    // query fires after the switch.
                                    Message message = Message.obtain();
                                    message.what = 100;
                                    mHandler.sendMessage(message);
                                    selectedFragment(8);
                                } else {
                                    // The order is neither paid nor past the limit, so another
                                    // query is scheduled for later.
                                    Message message = Message.obtain();
                                    message.what = 200;
                                    mHandler.sendMessage(message);
                                }
                            }
                        }
                    }

                    // A failed query counts as an answer that the order is not paid yet: it is
                    // retried, and the 5th query ends the polling.
                    @Override
                    public void error(VolleyError error) {
                        OrderBeanInstance notPaid = new OrderBeanInstance();
                        notPaid.data = new OrderModelInstance();
                        getData(notPaid);
                    }
                });
    }

    /**
     * Posted with a delay by message 200, and removed by message 100 and by onDestroy.
     */
    private Runnable payStatusInstantRunnable = new Runnable() {
        @Override
        public void run() {
            getTexiOrderPayStatus();
        }
    };

    // 执行回调
    private void selectedFragment(int selectId) {
        if (fragmentOnSelectedListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("selectId", selectId);
            bundle.putInt("orderId", orderId);
            fragmentOnSelectedListener.onSelected(bundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result delivers null data, which leaves the coupon and prices
        // unchanged.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 115:
                Bundle extras = data.getExtras();
                // The "coupon" extra must hold a CouponListModel. A null model also leaves
                // everything unchanged.
                CouponListModel couponListModel = (CouponListModel) extras.get("coupon");
                if (couponListModel == null) {
                    return;
                }
                String money = couponListModel.money;
                couponCode = couponListModel.couponCode;
                if (!TextUtils.isEmpty(money)) {
                    // The picked amount shows at once. The selectCoupon answer then overwrites all
                    // labels through refreshData.
                    tv_coupon_fee.setText(money + " >");
                }
                // onActivityResult runs before onResume, so this request is in flight when
                // onResume runs, and onResume skips its order reload while it is pending.
                changOrderPrice(couponCode);
                break;
        }
    }

    private void changOrderPrice(String couponCode) {
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId + "");
        // The code is sent as it came from the model, even if it is null.
        map.put("couponCode", couponCode);
        final String url = "https://app.client.example/v2/taxi/order/selectCoupon";
        couponPending = true;

        // Tagged with mRequestTag, so the cancel in onDestroy reaches this request.
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context,
                OrderBeanInstance.class, url, mRequestTag, map,
                new ResultListener<OrderBeanInstance>() {
                    @Override
                    public void getData(OrderBeanInstance result) {
                        dialog.dismiss();
                        // Cleared before refreshData runs, so the next onResume reloads the order
                        // again.
                        couponPending = false;
                        if (result != null && result.data != null) {
                            OrderModelInstance data = result.data;
                            OrderModelInstance.OrderPriceModel price = result.data.price;
                            refreshData(price);
                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                        dialog.dismiss();
                        // On failure only the flag is cleared. The label keeps the picked coupon's
                        // amount until the next reload.
                        couponPending = false;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the order, coupon, pay and status requests still queued under this tag.
        requestQueue.cancelAll(mRequestTag);
        // Removes the delayed status query and any pending messages, so no poll or host callback
        // comes from the handler after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }
}
