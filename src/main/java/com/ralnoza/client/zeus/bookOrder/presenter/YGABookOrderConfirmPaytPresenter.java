/*
 * Presenter for the booking confirmation screen. booKOrderCommit builds a commit request from the
 * chosen car type, the price list item and the trip request, submits it and maps the result code
 * to a view callback. The outcomes are opening Alipay or WeChat Pay, a price-change dialog, an
 * unpaid order whose id is stored for later payment, or a plain booking failure.
 * getBookOrderDetail loads a booked order, opens its detail screen from the top activity and
 * always closes this view. onDestroy cancels both requests by the tags passed to their callbacks.
 */
package com.ralnoza.client.zeus.bookOrder.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailResult;
import com.android.jryghq.basicservice.entity.order.YGSBookCarTypeModel;
import com.android.jryghq.basicservice.entity.order.YGSBookOrderCarTypeListData;
import com.android.jryghq.basicservice.entity.order.YGSOrderBookConfirmPayData;
import com.android.jryghq.basicservice.entity.order.YGSOrderBookConfirmPayResult;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.basicservice.netapi.order.requestbean.YGSBooKOrderCommitBean;
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.ralnoza.client.model.RequestCarListBean;
import com.ralnoza.client.zeus.bookOrder.contract.YGABookOrderConfirmContract;
import com.ralnoza.client.zeus.orderdetail.bookcar.YGABookCarOrderDetailActivity;

public class YGABookOrderConfirmPaytPresenter
        extends YGABookOrderConfirmContract.Presenter {

    /**
     * Attaching in the constructor sets mvpBaseView before any request can run.
     */
    public YGABookOrderConfirmPaytPresenter(YGABookOrderConfirmContract.YGAView view) {
        attachView(view);
    }

    @Override
    public void booKOrderCommit(String note, String linkman,
                                String phone, int couponId, String couponCode,
                                YGSBookOrderCarTypeListData itemModel,
                                RequestCarListBean requestBeanModel,
                                YGSBookCarTypeModel selectModel, int payWay) {
        // If any of the three models is null, the method returns silently with no loading shown
        // and no callback.
        if (itemModel == null
                || requestBeanModel == null
                || selectModel == null) {
            return;
        }

        YGSBooKOrderCommitBean.Builder builder = new YGSBooKOrderCommitBean.Builder();
        // The coupon id and code from selectModel are set first and then set again from the
        // couponId and couponCode arguments.
        builder.setCarTypeID(selectModel.getCarTypeId())
                .setCouponCode(selectModel.getCouponCode())
                .setCouponID(selectModel.getCouponId())
                .setMobile(phone)
                .setName(linkman)
                .setOrderPrice(selectModel.getOrderPrice())
                .setPayType(payWay)
                .setPricemark(itemModel.getPriceMark())
                .setServiceType(requestBeanModel.getServiceType())
                .setCouponID(couponId)
                .setCouponCode(couponCode);

        // Service type 11 adds the flight number only when it is non-empty, service types 3 and 4
        // add the note, and every other type sends neither.
        if (requestBeanModel.getServiceType() == 11) {
            if (!TextUtils.isEmpty(requestBeanModel.getFlightNum()))
                builder.setFligntNum(requestBeanModel.getFlightNum());
        } else if (requestBeanModel.getServiceType() == 3 ||
                requestBeanModel.getServiceType() == 4) {
            builder.setNote(note);
        }

        if (mvpBaseView != null) {
            mvpBaseView.showLoading();
        }

        YGSOrderServiceImpl.getInstance().bookOrderCommit(
                builder.build(), new YGFRequestCallBack("bookOrderCommit") {
                    @Override
                    public void onSuccess(YGFBaseResult result) {
                        super.onSuccess(result);
                        if (mvpBaseView != null) {
                            mvpBaseView.dismissLoading();
                        }

                        // Code 10000 opens the payment app that matches payType 1 or 2, but only
                        // when its parameter object is present. For example, payType 1 with null
                        // Alipay parameters falls through to storing the order id and reporting
                        // payment failure.
                        if (result != null && result.getCode() == 10000) {
                            YGSOrderBookConfirmPayResult result1 = (YGSOrderBookConfirmPayResult) result;
                            if (result1 != null && result1.getData() != null) {
                                YGSOrderBookConfirmPayData data = result1.getData();
                                if (data.getPayType() == 1 && data.getAlipay() != null) {
                                    mvpBaseView.openAliPay(data.getAlipay(), data.getOrderId());
                                } else if (result1.getData().getPayType() == 2
                                        && data.getWeixinpay() != null) {
                                    mvpBaseView.openWeiXinPay(data.getWeixinpay(), data.getOrderId());
                                } else {
                                    setPayOrderId(data.getOrderId());
                                    mvpBaseView.alipayFaile();
                                }
                            }
                        } else if (result != null && result.getCode() == 10023) {
                            if (mvpBaseView != null && result != null) {
                                mvpBaseView.showPriceChangeDialog(result.getCodeMessage());
                                mvpBaseView.bookOrderFaile();
                            }
                        } else if (result != null && result.getCode() == 10024) {//支付失败，生成待付款
                            YGSOrderBookConfirmPayResult result1 = (YGSOrderBookConfirmPayResult) result;
                            if (result1 != null && result1.getData() != null) {
                                setPayOrderId(result1.getData().getOrderId());
                                mvpBaseView.alipayFaile();
                            }
                        } else {
                            // Any other code shows the server message and reports the booking as
                            // failed.
                            if (mvpBaseView != null && result != null) {
                                mvpBaseView.showToast(result.getCodeMessage());
                                mvpBaseView.bookOrderFaile();
                            }
                        }
                    }

                    // Transport failure dismisses loading and reports the booking as failed
                    // without a toast.
                    @Override
                    public void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                        if (mvpBaseView != null) {
                            mvpBaseView.dismissLoading();
                            mvpBaseView.bookOrderFaile();
                        }

                    }
                });

    }

    /**
     * 根据订单号获取订单详情
     *
     * @param orderId
     */
    @Override
    public void getBookOrderDetail(String orderId) {
        if (mvpBaseView != null) {
            mvpBaseView.showLoading();
        }
        YGSOrderServiceImpl.getInstance().getBookOrderDedail(orderId,
                new YGFRequestCallBack("bookOrder-requestOrderDetail") {

                    @Override
                    public void onSuccess(YGFBaseResult result) {
                        super.onSuccess(result);
                        if (mvpBaseView != null) {
                            mvpBaseView.dismissLoading();
                        }

                        if (result != null) {
                            YGSBookOrderDetailResult result1 = (YGSBookOrderDetailResult) result;
                            if (result1.getCode() == 10000
                                    && result1.getData() != null) {
                                // The detail screen is launched from whatever activity is on top,
                                // not from the view, because the view is closed right afterwards.
                                Activity activity = YGFAppManager.getAppManager().getTopActivity();
                                YGABookCarOrderDetailActivity
                                        .launchBookCarOrderDetailAct(activity, result1.getData());
                            } else {
                                if (mvpBaseView != null) {
                                    mvpBaseView.showToast(result1.getCodeMessage());
                                }
                            }
                        }
                        // Runs after every success response, including a null result or an error
                        // code, so this screen closes whatever the outcome.
                        if (mvpBaseView != null) {
                            mvpBaseView.closeActivity();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                        if (mvpBaseView != null) {
                            mvpBaseView.dismissLoading();
                        }
                        // Network failure shows the message from the network layer and then closes
                        // the screen too.
                        if (mvpBaseView != null) {
                            mvpBaseView.showToast(msg);
                        }
                        if (mvpBaseView != null) {
                            mvpBaseView.closeActivity();
                        }
                    }
                });
    }

    /**
     * Lifecycle hooks are left empty; this presenter holds no state that needs starting or
     * stopping.
     */
    @Override
    public void presenterStart() {

    }

    @Override
    public void presenterResume() {

    }

    @Override
    public void presenterStop() {

    }

    /**
     * The tags must match those given to the callbacks above. Requests from the inherited payment
     * methods use other tags and are not cancelled here.
     */
    public void onDestroy() {
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag("bookOrderCommit");
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag("bookOrder-requestOrderDetail");
    }

    @Override
    public void start() {

    }
}
