/*
 * Loads one order's details for the arrive-and-pay screen in one of two modes, chosen by
 * isLookorderStatus. In plain mode, getOrderDetail shows loading, stores the returned model and
 * passes it to the view's initPrice. In poll mode, it counts calls in requestNumber and answers
 * each response with a handler message: 100 for a final outcome (paid, or given up as not paid)
 * and 200 otherwise. getOrderStatus reads the last stored model, and onDestory cancels requests
 * made with this class's tag.
 */
package com.ralnoza.client.zeus.ImmediateOrder.orderPay;

import android.os.Message;

import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailResult;
import com.android.jryghq.basicservice.entity.user.YGSDataCollection;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;

public class YGAAsapArrivePayPresenter extends YGAAsapArrivePayContract.AsapArrivePayPresenter {

    final String TAG = YGAAsapArrivePayPresenter.class.getSimpleName();

    public YGAAsapArrivePayPresenter(YGAAsapArrivePayContract.AsapArrivePayView baseView) {
        attachView(baseView);
    }

    @Override
    public void presenterStart() {

    }

    @Override
    public void presenterResume() {

    }

    @Override
    public void presenterStop() {

    }

    @Override
    public void start() {

    }

    /**
     * Returns -2 while no model is stored, which is the case before any code-10000 response and
     * after one whose data was null.
     */
    @Override
    public int getOrderStatus() {
        if (mYGSOrderDedailModel != null) {
            return mYGSOrderDedailModel.getOrderStatus();
        }
        return -2;
    }

    /**
     * Last detail from a code-10000 response in either mode; each such response overwrites it,
     * possibly with null.
     */
    YGSOrderDedailModel mYGSOrderDedailModel;

    /**
     * Counts poll calls only (isLookorderStatus true). It restarts at 0 when polling gives up, so
     * a later payment polls again.
     */
    int requestNumber = 0;

    @Override
    public int getRequestNumber() {
        return requestNumber;
    }

    /**
     * The counter rises when the request starts, so callbacks see how many polls were sent, not
     * how many answered. Example: three unpaid polls each get 200. The fourth call makes
     * requestNumber 4, so an unpaid or failed answer resets it to 0, shows the not-paid toast,
     * opens scheduling and sends 100. A paid answer on that call still reaches the evaluate page.
     */
    @Override
    public synchronized void getOrderDetail(final int orderId, final boolean isLookorderStatus) {
        if (isLookorderStatus) {
            requestNumber++;
        } else if (mvpBaseView != null) {
            mvpBaseView.showLoading();
        }
        YGSOrderServiceImpl.getInstance().getOrderDedail(orderId, new YGFRequestCallBack(TAG) {
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                super.onSuccess(baseResult);
                if (isLookorderStatus) {
                    Message msg = Message.obtain();
                    // From the fourth poll on, a response without a paid status ends in
                    // "not paid", the scheduling page and message 100.
                    if (requestNumber >= 4 && !isPaidResult(baseResult)) {
                        requestNumber = 0;
                        msg.what = 100;
                        mvpBaseView.showToast("未支付成功");
                        mvpBaseView.gotoSchedulingActivity();
                        mvpBaseView.sendHanderMessage(msg);
                        return;
                    }
                }
                if (mvpBaseView != null && !isLookorderStatus) {
                    mvpBaseView.dismissLoading();
                }
                // Only code 10000 carries a usable detail, and the cast relies on the service
                // returning YGSOrderDedailResult for this call.
                if (baseResult != null && baseResult.getCode() == 10000) {
                    YGSOrderDedailResult ygsOrderDedailResult = (YGSOrderDedailResult) baseResult;
                    mYGSOrderDedailModel = ygsOrderDedailResult.getData();
                    if (mYGSOrderDedailModel != null && mvpBaseView != null) {
                        if (isLookorderStatus) {
                            Message msg = Message.obtain();
                            // Statuses -4 and 5 count as paid, the same test that isPaidResult
                            // uses. A paid poll also calls requestDataCollection with 5 and the
                            // order id.
                            if (mYGSOrderDedailModel.getOrderStatus() == -4 || mYGSOrderDedailModel.getOrderStatus() == 5) {
                                mvpBaseView.showToast("支付成功");
                                msg.what = 100;
                                if (mvpBaseView != null) {
                                    mvpBaseView.toEvaluatePage();
                                }
                                YGSDataCollection.requestDataCollection(5, orderId);
                            } else {
                                msg.what = 200;
                            }
                            mvpBaseView.sendHanderMessage(msg);
                        } else {
                            mvpBaseView.initPrice(mYGSOrderDedailModel);
                        }
                    } else if (isLookorderStatus && mvpBaseView != null) {
                        // In poll mode this is reached only while requestNumber is below 4,
                        // because the earlier check returns first from the fourth call on. Empty
                        // data here and a non-10000 code below both ask for another poll with 200.
                        sendPollRetry();
                    }
                } else if (isLookorderStatus && mvpBaseView != null) {
                    sendPollRetry();
                }
            }

            @Override
            public void onFailed(int errorCode, String errMsg) {
                // Failures follow the unpaid rule: 200 before the fourth call, and from then on a
                // reset counter and 100. In plain mode, the loading shown at the start is closed.
                if (isLookorderStatus && mvpBaseView != null) {
                    Message msg = Message.obtain();
                    if (requestNumber >= 4) {
                        requestNumber = 0;
                        msg.what = 100;
                        mvpBaseView.showToast("未支付成功");
                        mvpBaseView.gotoSchedulingActivity();
                    } else {
                        msg.what = 200;
                    }
                    mvpBaseView.sendHanderMessage(msg);
                } else {
                    if (mvpBaseView != null) {
                        mvpBaseView.dismissLoading();
                        mvpBaseView.showToast("获取订单信息失败");
                    }
                }
            }
        });
    }

    /**
     * Null results, other codes and empty data all count as unpaid.
     */
    private boolean isPaidResult(YGFBaseResult baseResult) {
        if (baseResult == null || baseResult.getCode() != 10000) {
            return false;
        }
        YGSOrderDedailModel model = ((YGSOrderDedailResult) baseResult).getData();
        return model != null && (model.getOrderStatus() == -4 || model.getOrderStatus() == 5);
    }

    private void sendPollRetry() {
        Message msg = Message.obtain();
        msg.what = 200;
        mvpBaseView.sendHanderMessage(msg);
    }

    /**
     * TAG is the tag given to every order-detail callback here, so this cancels this presenter's
     * pending detail requests.
     */
    @Override
    public void onDestory() {
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(TAG);
    }
}
