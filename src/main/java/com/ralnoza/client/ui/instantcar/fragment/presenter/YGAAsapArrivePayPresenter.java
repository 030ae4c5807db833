/*
 * Loads one order's details, either once to show the price or repeatedly as a status poll after
 * payment. The callback stores each reply in mYGSOrderDedailModel, which getOrderStatus reads, and
 * requestNumber carries the poll count from call to call. In polling mode each reply becomes a
 * Message handed to the view. A normal load drives showLoading, initPrice and dismissLoading
 * instead.
 */
package com.ralnoza.client.ui.instantcar.fragment.presenter;

import android.os.Message;

import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailResult;
import com.android.jryghq.basicservice.entity.user.YGSDataCollection;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.ralnoza.client.ui.instantcar.fragment.contract.YGAAsapArrivePayContract;

public class YGAAsapArrivePayPresenter extends YGAAsapArrivePayContract.AsapArrivePayPresenter {

    /**
     * Built from the class's simple name, so every instance shares it; both the request callback
     * and onDestory use it.
     */
    final String TAG = YGAAsapArrivePayPresenter.class.getSimpleName();
    /**
     * Holds the detail from the last reply with code 10000; null until then, and replaced, even by
     * null data, on each such reply.
     */
    YGSOrderDedailModel mYGSOrderDedailModel;
    /**
     * Counts status polls. It restarts at 0 when polling gives up, so a later payment polls again.
     */
    int requestNumber = 0;
    public YGAAsapArrivePayPresenter(YGAAsapArrivePayContract.AsapArrivePayView baseView) {
        attachView(baseView);
    }

    /**
     * Returns -2 while no detail is loaded.
     */
    @Override
    public int getOrderStatus() {
        return mYGSOrderDedailModel != null ? mYGSOrderDedailModel.getOrderStatus() : -2;
    }

    @Override
    public int getRequestNumber() {
        return requestNumber;
    }

    /**
     * isLookorderStatus chooses between a visible load that fills the price and a silent poll that
     * answers through a Message.
     */
    @Override
    public synchronized void getOrderDetail(final int orderId, final boolean isLookorderStatus) {
        // status polling counts attempts; a normal load shows the loading view instead
        if(isLookorderStatus){
            requestNumber ++;
        }else{
            if (mvpBaseView != null) {
                mvpBaseView.showLoading();
            }
        }

        YGSOrderServiceImpl.getInstance().getOrderDedail(orderId, new YGFRequestCallBack(TAG) {
            @Override
            public void onSuccess(YGFBaseResult ygfBaseResult) {
                super.onSuccess(ygfBaseResult);
                // Only a non-null reply with code 10000 is read as detail, and the cast relies on
                // such a reply being a YGSOrderDedailResult.
                if (ygfBaseResult != null && ygfBaseResult.getCode() == 10000) {
                    YGSOrderDedailResult result = (YGSOrderDedailResult) ygfBaseResult;
                    mYGSOrderDedailModel = result.getData();
                    if (mYGSOrderDedailModel != null && mvpBaseView != null) {
                        if(isLookorderStatus){
                            // what = 100 stops polling, what = 200 asks for another poll
                            Message message = Message.obtain();
                            // Each poll raises the count before its request, so an unpaid reply to
                            // the fourth poll stops polling and goes to scheduling. A paid reply
                            // is taken as paid below.
                            if(requestNumber >= 4 && mYGSOrderDedailModel.getOrderStatus() != -4 && mYGSOrderDedailModel.getOrderStatus() != 5){
                                // The check is >= rather than ==: if the fourth poll fails it
                                // sends 200, and an unpaid reply to a fifth poll, with the count
                                // at 5, still ends up here.
                                requestNumber = 0;
                                message.what = 100;
                                mvpBaseView.showToast("未支付成功");
                                mvpBaseView.gotoSchedulingActivity();
                            }else {
                                // Reached when the count is below 4, or when the status is -4 or 5
                                // at any count; those two statuses end polling and open the
                                // evaluate page, while any other status sends 200.
                                if(mYGSOrderDedailModel.getOrderStatus() == -4 || mYGSOrderDedailModel.getOrderStatus() == 5) {
                                    mvpBaseView.showToast("支付成功");
                                    message.what = 100;
                                    if (mvpBaseView != null) {
                                        mvpBaseView.toEvaluatePage();
                                    }
                                        // Runs only on the paid branch of a poll, after
                                        // toEvaluatePage.
                                        YGSDataCollection.requestDataCollection(5, orderId);

                                }else{
                                    message.what = 200;
                                }
                            }
                            // Exactly one Message goes out per successful poll, with what set by
                            // one of the branches above.
                            mvpBaseView.sendHanderMessage(message);

                        }else{
                            if (mvpBaseView != null) {
                                mvpBaseView.dismissLoading();
                            }
                            mvpBaseView.initPrice(mYGSOrderDedailModel);
                        }

                    } else{
                        // A reply with no data makes a normal load hide the loading view, while a
                        // poll sends no Message.
                        if (mvpBaseView != null && !isLookorderStatus) {
                            mvpBaseView.dismissLoading();
                        }
                    }
                } else if (mvpBaseView != null) {
                    // A reply with another code still asks for another poll during polling; the
                    // count was raised before the request, so it uses up an attempt.
                    if (isLookorderStatus) {
                        Message message = Message.obtain();
                        message.what = 200;
                        mvpBaseView.sendHanderMessage(message);
                    } else {
                        mvpBaseView.dismissLoading();
                    }
                }
            }


            @Override
            public void onFailed(int i, String s) {
                // A network failure during a poll asks again with 200, while a normal load hides
                // the loading view and shows a toast.
                if(isLookorderStatus && mvpBaseView != null){
                    Message message = Message.obtain();
                    message.what = 200;
                    mvpBaseView.sendHanderMessage(message);
                }else {
                    if (mvpBaseView != null && !isLookorderStatus) {
                        mvpBaseView.dismissLoading();
                    }
                    if (mvpBaseView != null) {
                        mvpBaseView.showToast("获取订单信息失败");
                    }
                }

            }
        });
    }

    @Override
    public void onDestory() {
        // Cancels by TAG, the same tag the getOrderDetail callback is created with.
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(TAG);
    }

    @Override
    public void start() {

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
}
