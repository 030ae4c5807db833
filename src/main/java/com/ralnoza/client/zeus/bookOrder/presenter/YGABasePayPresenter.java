/*
 * Implements the shared payment requests for the booking screens. getOrderPrePareInfo fetches
 * payment parameters for an order and payment type, then routes them to the view's Alipay or
 * WeChat opener; requestAlipayInfo and requestWechatpayInfo only fix the type. requestGetPayState
 * polls the order's pay status and is meant to be called repeatedly. It counts calls in
 * stateRequestNumber, shows loading only on the first call and reports failure once the count
 * passes 4. payOrderId is shared state that subclasses set when an order exists but is still
 * unpaid.
 */
package com.ralnoza.client.zeus.bookOrder.presenter;

import com.android.jryghq.basicservice.entity.order.YGSOrderBookConfirmPayData;
import com.android.jryghq.basicservice.entity.order.YGSOrderBookConfirmPayResult;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.ralnoza.client.model.PayStatusBean;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.zeus.bookOrder.contract.YGABasePayContract;

public abstract class YGABasePayPresenter<T extends YGABasePayContract.PayView>
        extends YGABasePayContract.Presenter<T> {

    /**
     * Counts status polls in the current round; set it back to 0 before a new round, or the
     * loading indicator is not shown and earlier calls count toward the limit.
     */
    int stateRequestNumber = 0;
    public void setStateRequestNumber(int stateRequestNumber) {
        this.stateRequestNumber = stateRequestNumber;
    }

    int payOrderId = 0;

    @Override
    public int getPayOrderId() {
        return payOrderId;
    }

    @Override
    public void setPayOrderId(int id) {
        this.payOrderId = id;
    }

    /**
     * 获取支付结果
     *
     * @param orderId
     */
    @Override
    public void requestGetPayState(int orderId) {
        if (stateRequestNumber == 0 && mvpBaseView != null) {
            mvpBaseView.showLoading();
        }
        // Incremented before sending, so the response to the fifth call sees 5, which is above 4,
        // and reports failure no matter what the server returned.
        stateRequestNumber++;
        RequestTag tag = new RequestTag();
        tag.setInfo("PayStatus");
        tag.setCls(PayStatusBean.class);
        ApiRequests.getOrderStatus(tag, "2", orderId + "", 0, new BaseListener() {
            @Override
            public void onResponse(Object object, RequestTag tag) {
                super.onResponse(object, tag);
                PayStatusBean bean = (PayStatusBean) object;
                if (stateRequestNumber > 4) {
                    if (mvpBaseView != null) {
                        mvpBaseView.dismissLoading();
                        mvpBaseView.showToast("未支付成功");
                        mvpBaseView.alipayStatus(0);
                    }
                } else {
                    // This API signals success with code 200, unlike the 10000 used by the order
                    // service calls. Status 1 reports success and status 0 reports unknown (2)
                    // while leaving loading shown so the caller can poll again. Any other status,
                    // a null bean or a non-200 code triggers no callback.
                    if (bean != null && bean.getCode() == 200 && bean.getData() != null) {
                        if (bean.getData().getStatus() == 1) {
                            if (mvpBaseView != null) {
                                mvpBaseView.showToast("支付成功");
                                mvpBaseView.dismissLoading();
                                mvpBaseView.alipayStatus(1);
                            }
                        } else {
                            if (bean.getData().getStatus() == 0) {
                                if (mvpBaseView != null) {
                                    mvpBaseView.alipayStatus(2);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void getOrderPrePareInfo(int orderId, int paymentType) {

        // Every callback is gated on an attached view, so after detach the response is dropped and
        // nothing dismisses the loading.
        if (mvpBaseView != null) mvpBaseView.showLoading();
        YGSOrderServiceImpl.getInstance().getOrderPrePareInfo(orderId, paymentType, new YGFRequestCallBack("t") {
            @Override
            public void onSuccess(YGFBaseResult result) {
                super.onSuccess(result);
                if (mvpBaseView != null) {
                    mvpBaseView.dismissLoading();
                    // On code 10000 the payment type in the response, not the requested one, picks
                    // the opener, and the response's order id is passed on. Null data or any other
                    // type only dismisses loading.
                    if (result != null && result.getCode() == 10000) {
                        YGSOrderBookConfirmPayData data = ((YGSOrderBookConfirmPayResult) result).getData();
                        if (data != null && data.getPayType() == YGSOrderBookConfirmPayData.ALI_PAY) {
                            mvpBaseView.openAliPay(data.getAlipay(), data.getOrderId());
                        } else if (data != null) {
                            if (data.getPayType() == YGSOrderBookConfirmPayData.WX_PAY) {
                                mvpBaseView.openWeiXinPay(data.getWeixinpay(), data.getOrderId());
                            }
                        }
                    } else {
                        // A result that is not 10000 shows the server message when there is one,
                        // then reports payment failure either way.
                        if (result != null) {
                            mvpBaseView.showToast(result.getCodeMessage());
                        }
                        mvpBaseView.alipayFaile();
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                if (mvpBaseView != null) {
                    mvpBaseView.dismissLoading();
                    mvpBaseView.alipayFaile();
                }
            }
        });


    }

    /**
     * 支付宝支付
     *
     * @param orderId
     */
    @Override
    public void requestAlipayInfo(int orderId) {
        // Same flow as getOrderPrePareInfo, with the type fixed to Alipay.
        getOrderPrePareInfo(orderId, YGSOrderBookConfirmPayData.ALI_PAY);
    }

    /**
     * 微信支付
     *
     * @param orderId
     */
    @Override
    public void requestWechatpayInfo(int orderId) {
        // Same flow as getOrderPrePareInfo, with the type fixed to WeChat Pay.
        getOrderPrePareInfo(orderId, YGSOrderBookConfirmPayData.WX_PAY);
    }
}
