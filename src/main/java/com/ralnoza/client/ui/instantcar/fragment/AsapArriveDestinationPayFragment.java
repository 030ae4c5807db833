/*
 * Shows the fare for an instant-car order and lets the rider pay it with WeChat or Alipay, choose
 * a coupon, or open the order detail page. Each onResume asks the presenter for the order detail,
 * and the presenter answers through initPrice, which fills the price views, goes to evaluation at
 * status 5, and calls autoPay when the real fee is 0.0. The pay rows go through getPayInfo, which
 * fetches signing data from the server and hands it to the matching SDK. The Alipay result comes
 * back on a worker thread and is routed through mHandler to the main thread. A picked coupon
 * returns in onActivityResult, is sent to the server by changOrderPrice, and the repriced order
 * refreshes the same views.
 */
package com.ralnoza.client.ui.instantcar.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.mvp.YGFAbsBaseFragment;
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
import com.ralnoza.client.model.OrderModelInstance;
import com.ralnoza.client.model.WXPay;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.ui.instantcar.FragmentOnSelectedListener;
import com.ralnoza.client.alipay.PayResult;
import com.ralnoza.client.ui.instantcar.bean.BaseBean;
import com.ralnoza.client.ui.instantcar.bean.CouponListModel;
import com.ralnoza.client.ui.instantcar.bean.OrderPayBeanInstance;
import com.ralnoza.client.ui.instantcar.bean.OrderPayModel;
import com.ralnoza.client.ui.instantcar.fragment.contract.YGAAsapArrivePayContract;
import com.ralnoza.client.ui.instantcar.fragment.presenter.YGAAsapArrivePayPresenter;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.ui.mine.coupon.CouponSelectedActivity;
import com.ralnoza.client.util.CommonLog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AsapArriveDestinationPayFragment extends YGFAbsBaseFragment<YGAAsapArrivePayPresenter> implements View.OnClickListener, YGAAsapArrivePayContract.AsapArrivePayView {

    /**
     * Message.what for Alipay results, so handleMessage can tell them apart from the 100 and 200
     * codes that arrive through sendHanderMessage.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Last order model returned by changOrderPrice; each successful coupon repricing replaces it.
     */
    private OrderModelInstance data;
    /**
     * Gross fee from the latest price, set both by initPrice and by changOrderPrice.
     */
    private double totalFee;
    private TextView tv_money;
    private TextView tv_derate_fee;
    private TextView tv_total_fee;
    private TextView tv_you_hui_quan;
    private TextView tv_look_detail;
    private RequestQueue requestQueue;
    /**
     * Read once in initData from the "orderId" argument; Bundle.getInt gives 0 when the key is
     * absent, and that 0 is then sent in every request.
     */
    private int orderId;
    private RelativeLayout rl_wecha_pay;
    private RelativeLayout rl_ali_pay;
    /**
     * Set in onAttach from the host activity; selectedFragment uses it to ask the host to switch
     * fragments.
     */
    private FragmentOnSelectedListener fragmentOnSelectedListener;

    @Override
    protected YGAAsapArrivePayPresenter getImpPresenter() {
        // Passes this fragment as the view, so the presenter can call back into initPrice,
        // sendHanderMessage, gotoSchedulingActivity and toEvaluatePage.
        return new YGAAsapArrivePayPresenter(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_arrive_pay;
    }

    @Override
    protected void initView(View view) {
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
        requestQueue = GlobalVariable.getInstance().getRequestQueue();
        // getArguments() must be set before this runs, or the call throws a NullPointerException.
        orderId = getArguments().getInt("orderId");
    }

    @Override
    protected void initAction() {
        // Every listener routes to onClick, so initView must have bound these views first.
        rl_wecha_pay.setOnClickListener(this);
        rl_ali_pay.setOnClickListener(this);
        tv_you_hui_quan.setOnClickListener(this);
        tv_look_detail.setOnClickListener(this);
    }

    private void showBottomDialog() {
        if (getActivity() == null) return;
        new YGFActionSheetDialog(getActivity()).builder()
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("在线客服", YGFActionSheetDialog.SheetItemColor.Black,
                        new YGFActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (mBasePresenter != null)
                                    YGSStartActivityManager.
                                            openWebViewActivity("在线客服", YGSH5UrlPathConstant.H5_URL_ONLINE_SERVICE +
                                                    "service_type=0&orderStatus=" + mBasePresenter.getOrderStatus());
                            }
                        }).addSheetItem("客服电话", YGFActionSheetDialog.SheetItemColor.Black, new YGFActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                YGFPermissionManager.getInstance().requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, new YGFPermissionManager.CallBack() {
                    @Override
                    public void onContinue() {
                        CommonLog.d("permissionCall-打电话");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse(Constants.TEL + "01055550100"));
                        startActivity(intent);
                    }

                    @Override
                    public void onInterrupt(String description) {
                        PromptManager.showToast(YGFBaseApplication.getInstance(), "没有打电话权限");
                    }
                });

            }
        }).show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement FragmentOnSelectedListener fails here with a
            // ClassCastException, so later code can rely on the listener being set.
            fragmentOnSelectedListener = (FragmentOnSelectedListener) activity;
        } catch (Exception e) {
            throw new ClassCastException("must implement RegisterFragmentOnSelectedListener");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued status polls and any undelivered Alipay result, so neither reaches the
        // fragment after it is destroyed; after that the presenter releases its own resources.
        mHandler.removeCallbacksAndMessages(null);
        if (mBasePresenter != null) {
            mBasePresenter.onDestory();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wecha_pay:
                // The "weixin" and "alipay" strings are matched again in getPayInfo's callback to
                // choose the SDK, so both places must use the same values.
                getPayInfo("weixin");
                break;
            case R.id.rl_ali_pay:
                getPayInfo("alipay");
                break;
            case R.id.tv_look_detail:
                // Opens the order detail web page, with orderId as its query parameter.
                YGSStartActivityManager.openWebViewActivity("", YGSH5UrlPathConstant.H5_URL_INSTANT_ORDER_DETAIL_URL_PATH + "?orderId=" + orderId);
                break;
            case R.id.tv_you_hui_quan:
                if (getActivity() != null) {
                    // Request code 115 is the one onActivityResult checks. The current couponCode
                    // is passed along and is null until initPrice or the picker has set it.
                    CouponSelectedActivity.openCouponSelectedFragmentHasOrderIdForResult(this, getActivity(), 4, orderId, couponCode, 115);
                }
                break;

        }
    }

    /**
     * Shows the loading indicator and posts orderId and payType to the pay-info endpoint; both
     * callbacks dismiss it. Alipay gets signAddr as the order string for payV2, and WeChat gets
     * prepay_id, signAddr and mch_id. A null response or null data only dismisses loading.
     */
    private void getPayInfo(final String payType) {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId + "");
        map.put("payType", payType);
        String url = "https://app.client.example/v2" + UrlPatten.GET_ORDER_PAY;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, getContext(), OrderPayBeanInstance.class, url, UrlPatten.GET_ORDER_PAY, map,
                new ResultListener<OrderPayBeanInstance>() {
                    @Override
                    public void getData(OrderPayBeanInstance resultData) {
                        dismissLoading();
                        if (resultData != null && resultData.data != null) {
                            if (TextUtils.equals(payType, "alipay")) {
                                String signAddr = resultData.data.signAddr;
                                payV2(signAddr);
                            } else if (TextUtils.equals(payType, "weixin")) {
                                OrderPayModel data = resultData.data;
                                if (getActivity() != null) {
                                    new WeChatPay(getActivity()).sendPayReq(data.prepay_id,data.signAddr,data.mch_id);
                                    // Posted as a sticky event, so a subscriber that registers
                                    // after the WeChat request still receives the order type and
                                    // id.
                                    WXPay wxPay = new WXPay("orderTypeInstant",orderId+"",0);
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

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map
     * then goes to mHandler as an SDK_PAY_FLAG message, to be handled on the handler's thread. If
     * the fragment is detached when the thread runs, no payment starts and no message is sent.
     */
    private void payV2(final String signAddr) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    PayTask alipay = new PayTask(getActivity());
                    Map<String, String> result = alipay.payV2(signAddr, true);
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

    /**
     * Bound to the looper of the thread that constructs the fragment, so pay results and presenter
     * messages are handled there rather than on the pay thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 100 cancels a queued status poll, and code 200 queues one 3000 ms later.
                case 100:
                    mHandler.removeCallbacks(payStatusInstantRunnable);
                    break;
                case 200:
                    // Each 200 queues just one poll, so polling repeats only while further 200
                    // messages keep arriving.
                    mHandler.postDelayed(payStatusInstantRunnable, 3000);
                    break;
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Reloads the order detail with the same true flag the status poll uses.
                        // Any other status shows a toast and leaves the page as it is.
                        if (mBasePresenter != null)
                            mBasePresenter.getOrderDetail(orderId, true);
                    } else {
                        Toast.makeText(getContext(), "付款未完成",Toast.LENGTH_SHORT).show();
                    }

                    break;
                }
            }
        }
    };

    /**
     * 查询订单支付状态
     */
    private Runnable payStatusInstantRunnable = new Runnable() {
        @Override
        public void run() {
            if (mBasePresenter != null)
                mBasePresenter.getOrderDetail(orderId, true);
        }
    };


    @Override
    public void sendHanderMessage(Message msg) {
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void gotoSchedulingActivity() {
        // Does nothing once the fragment is detached.
        if (getActivity() != null) {
            NavHelper.
                    toSchedulingActivityOutSideActivity(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissLoading();
    }

    @Override
    public void initPrice(YGSOrderDedailModel data) {
        if(data.getOrderStatus() == 5){
            toEvaluatePage();
            return;
        }
        YGSOrderPriceModel price = data.getPrice();
        if (price != null) {
            if (!TextUtils.isEmpty(price.getCouponCode())) {
                couponCode = price.getCouponCode();
            }
            this.totalFee = price.getTotalFee();

            // Appending "" prints the double in Java's format, so 12 shows as "12.0" and 12.5 as
            // "12.5".
            tv_money.setText(price.getRealFee() + "");
            tv_derate_fee.setText(price.getDerateFee() + "");
            tv_total_fee.setText(price.getTotalFee() + "");
            if (price.getRealFee() == 0.0) {
                autoPay();
            }
        }
        // Status 6 resets the coupon label and disables it, so no other coupon can be picked.
        if(data.getOrderStatus() == 6){
            tv_you_hui_quan.setText("优惠券");
            tv_you_hui_quan.setEnabled(false);
        }
    }
    /**
     * Current coupon, filled from the server price or from the picker; changOrderPrice sends ""
     * while it is null.
     */
    String couponCode;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(intent == null)return;
        if(requestCode == 115){//优惠券
            CouponListModel coupon = (CouponListModel) intent.getExtras().get("coupon");
            if(coupon == null)return;
            String money = coupon.money;
             couponCode = coupon.couponCode;
            if(!TextUtils.isEmpty(money)){
                tv_derate_fee.setText(money+" >");
            }
            changOrderPrice(couponCode);
        }
    }
    /**
     * Sends selectId and orderId to the host; does nothing while no listener is attached.
     */
    public void selectedFragment(int id) {
        if (fragmentOnSelectedListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("selectId", id);
            bundle.putInt("orderId",orderId);
            fragmentOnSelectedListener.onSelected(bundle);
        }
    }


    /**
     * Posts orderId and the coupon code, with null sent as "", to reprice the order. On success it
     * updates data, totalFee and the three price views, and calls autoPay at a realFee of 0.0,
     * just as initPrice does. On failure it only dismisses loading, so the derate text keeps the
     * picked coupon's money.
     */
    private void changOrderPrice(final  String couponCode) {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId",orderId+"");
        map.put("couponCode",couponCode==null?"":couponCode);
        String url = "https://app.client.example/v2" + UrlPatten.GET_ORDER_SELECT_COUPON;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, getContext(), OrderBeanInstance.class, url, UrlPatten.GET_ORDER_SELECT_COUPON, map,
                new ResultListener<OrderBeanInstance>() {
                    @Override
                    public void getData(OrderBeanInstance resultData) {
                        dismissLoading();
                        if (resultData != null && resultData.data != null) {
                            data = resultData.data;
                            OrderModelInstance.OrderPriceModel price = resultData.data.price;
                            if (price != null) {
                                totalFee = price.totalFee;

                                tv_money.setText(price.realFee + "");
                                tv_derate_fee.setText(price.derateFee + "");
                                tv_total_fee.setText(price.totalFee + "");
                                if (price.realFee == 0.0) {
                                    autoPay();
                                }
                            }
                        }
                    }
                    @Override
                    public void error(VolleyError e) {
                        dismissLoading();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the order every time the fragment resumes, for example after returning from a
        // payment SDK or the coupon picker; unlike polling, this call passes false.
        mBasePresenter.getOrderDetail(orderId,false);
    }

    /**
     * Posts only orderId. Any non-null response moves on to evaluation without its fields being
     * read, and an error only dismisses loading.
     */
    private void autoPay() {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId + "");
        String url = "https://app.client.example/v2" + UrlPatten.AUTO_PAY;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, getContext(), BaseBean.class, url, UrlPatten.AUTO_PAY, map,
                new ResultListener<BaseBean>() {
                    @Override
                    public void getData(BaseBean resultData) {
                        dismissLoading();
                        if (resultData != null) {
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
    public void toEvaluatePage(){
        // 1 = POP_BACK_STACK_INCLUSIVE
        getFragmentManager().
                popBackStack(null, 1);
        dismissLoading();

        selectedFragment(10);//跳转到评论页面
    }
}
