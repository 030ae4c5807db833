/*
 * Shared payment base for activities whose presenter extends YGABasePayPresenter: it starts Alipay
 * or WeChat payments and routes their outcomes into alipaySuccess or alipayFaile, which subclasses
 * implement. The openX(orderId) methods only ask the presenter for payment parameters. The
 * model-taking variants store the order id on the presenter and then launch the payment. The
 * Alipay result and later status reports both pass through mPayHandler on the UI thread, and a
 * three-second delayed runnable repeats the pay-state request. Two flags defer the failure route
 * until the next onStart.
 */
package com.ralnoza.client.zeus.bookOrder;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.android.jryghq.basicservice.entity.order.YGSAlipayParmsModel;
import com.android.jryghq.basicservice.entity.order.YGSWxPayParmsModel;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.usercenter.share.WeChatPay;
import com.ralnoza.client.alipay.PayResult;
import com.ralnoza.client.model.WXPay;
import com.ralnoza.client.zeus.bookOrder.contract.YGABasePayContract;
import com.ralnoza.client.zeus.bookOrder.presenter.YGABasePayPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 公共的支付方式
 */
public abstract class YGABasePayActivity<T extends YGABasePayPresenter> extends YGFAbsBaseActivity<T> implements YGABasePayContract.PayView {
    /**
     * Set when an Alipay failure arrives while the app is in the background, so onStart can run
     * alipayFaile after the user returns rather than navigating away from the background.
     */
    boolean orderPayFaile = false;
    //已打开微信支付
    boolean openPay = false;

    //===========支付宝相关逻辑==============
    @SuppressLint("HandlerLeak")
    private Handler mPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is the raw string returned by PayTask.pay in openAliPay; PayResult
                    // extracts the status code from it.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // Status 9000 does not finish the payment here; it asks the presenter for the
                    // order's pay state using the id saved in openAliPay.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (mBasePresenter != null) {
                            //支付成功之后轮训一下支付的状态
                            mBasePresenter.requestGetPayState(mBasePresenter.getPayOrderId());
                        }
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // For 8000 only this toast is shown; no state request and no navigation
                        // follow from this branch.
                        showToast("支付结果确认中");
                    } else {
                        showToast("支付失败");
                        // Every other status is a failure. In the foreground the failure route
                        // runs at once; otherwise orderPayFaile defers it to onStart.
                        if (YGFBaseApplication.getInstance().isCurrentRunningForeground) {
                            orderPayFaile = false;
                            alipayFaile();
                        } else {
                            orderPayFaile = true;
                        }
                    }
                    break;
                // 100, 200 and 300 are sent by alipayStatus for status 1, 0 and 2.
                case 100:
                    alipaySuccess();
                    break;
                case 200:
                    alipayFaile();
                    break;
                case 300:
                    // Schedules a single pay-state request three seconds later; another round only
                    // happens if another status 2 arrives.
                    mPayHandler.postDelayed(payStatusRunnable, 3000);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 轮询支付状态
     */
    private Runnable payStatusRunnable = new Runnable() {
        @Override
        public void run() {
            if (mBasePresenter != null) {
                //支付成功之后轮训一下支付的状态
                mBasePresenter.requestGetPayState(mBasePresenter.getPayOrderId());
            }
        }
    };

    /**
     * 微信支付回调
     *
     * @param wxPayParmsModel wxPayParmsModel
     * @param orderId         orderId
     */
    @Override
    public void openWeiXinPay(YGSWxPayParmsModel wxPayParmsModel, int orderId) {
        // The next onStart, when the user comes back from WeChat, goes through alipayFaile once.
        openPay = true;
        if (null != mBasePresenter) {
            // The order id and a zeroed request counter are stored before leaving the app, so
            // later pay-state requests and getPayOrderId refer to this order.
            mBasePresenter.setPayOrderId(orderId);
            mBasePresenter.setStateRequestNumber(0);
        }
        WeChatPay mWeChatPay = new WeChatPay(this);
        mWeChatPay.sendPayReq(wxPayParmsModel.getPrepareCode(), wxPayParmsModel.getSig(), wxPayParmsModel.getMchId());
        // Posted as sticky, so a subscriber that registers after this call still receives the
        // order id.
        WXPay wxPay = new WXPay("2", orderId + "", 0, false);
        EventBus.getDefault().postSticky(wxPay);
    }

    /**
     * 获取OrderId
     *
     * @return int
     */
    public int getPayOrderId() {
        // Unlike the other methods here, this does not check mBasePresenter for null, so it must
        // only be called while a presenter exists.
        return mBasePresenter.getPayOrderId();
    }

    /**
     * 打开支付宝支付
     *
     * @param alipay_model alipay_model
     */
    @Override
    public void openAliPay(YGSAlipayParmsModel alipay_model, final int orderId) {
        // A null model skips everything: no order id is stored and no result message is ever sent.
        if (alipay_model != null) {
            if (null != mBasePresenter) {
                mBasePresenter.setStateRequestNumber(0);
                mBasePresenter.setPayOrderId(orderId);
            }
            // payInfo is the signed order string, then &sign= with the signature in quotes, then &
            // and the sign type from getSignType.
            final String payInfo = alipay_model.getSignStr() + "&sign=\"" + alipay_model.getSig() + "\"&" + getSignType();
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    Log.e("TAG", payInfo);
                    // PayTask.pay blocks until the Alipay flow returns, which is why it runs on
                    // its own thread rather than the UI thread.
                    PayTask alipay = new PayTask(YGABasePayActivity.this);
                    String result = alipay.pay(payInfo, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    // The field is read once into a local because onDestroy may set it to null
                    // while this thread is still running.
                    Handler handler = mPayHandler;
                    if (null != handler) {
                        handler.sendMessage(msg);
                    }
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * get signtype
     *
     * @return string类型
     */
    private String getSignType() {
        String getSignType = "sign_type=\"RSA\"";
        return getSignType;
    }

    /**
     * 请求获取微信支付的相关参数
     */
    @Override
    public void openWeiXinPay(int orderId) {
        // Only requests parameters; the payment itself is launched by openWeiXinPay(model,
        // orderId).
        if (null != mBasePresenter) {
            mBasePresenter.requestWechatpayInfo(orderId);
        }
    }

    /**
     * 请求获取阿里支付的相关信息
     */
    @Override
    public void openAliPay(int orderId) {
        // Only requests parameters; the payment itself is launched by openAliPay(model, orderId).
        if (null != mBasePresenter) {
            mBasePresenter.requestAlipayInfo(orderId);
        }
    }

    @Override
    public void openOrderPay(int orderId, int orderPayType) {
        if (null != mBasePresenter) {
            mBasePresenter.getOrderPrePareInfo(orderId, orderPayType);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //这里做一个操作如果是支付失败的话跳转到订单支付页面
        if (orderPayFaile || openPay) {
            // Both flags are cleared before alipayFaile runs, so one deferred failure or one
            // WeChat return triggers the redirect only once.
            orderPayFaile = false;
            openPay = false;
            alipayFaile();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable cancels a pending three-second poll; nulling the handler makes the
        // payment thread and alipayStatus drop any later result.
        if (mPayHandler != null && payStatusRunnable != null) {
            //在页面关闭的时候
            mPayHandler.removeCallbacks(payStatusRunnable);
            mPayHandler = null;
        }
    }

    @Override
    public void alipayStatus(int status) {
        // Status values other than 0, 1 and 2, and every call after onDestroy, are ignored.
        if (null != mPayHandler) {
            if (status == 1) {
                mPayHandler.sendEmptyMessage(100);
            } else if (status == 0) {
                mPayHandler.sendEmptyMessage(200);
            } else if (status == 2) {
                mPayHandler.sendEmptyMessage(300);
            }
        }
    }
}
