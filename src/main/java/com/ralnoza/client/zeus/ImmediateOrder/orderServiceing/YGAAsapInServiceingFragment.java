/*
 * In-trip screen that reuses the wait-driver fragment with its own header and adds waiting for
 * payment. showPaying starts two timers at once. The first is a 10-second fallback held in
 * subscription that closes the loading dialog and reloads the order by id. The second is a chain
 * of pay-status checks; each waits one second and asks the service, and the chain navigates the
 * same way early when the order reports paid. Both timers are observed on the Android main thread,
 * so their callbacks can update the UI, and onDestroy cancels both plus any status request in
 * flight.
 */
package com.ralnoza.client.zeus.ImmediateOrder.orderServiceing;

import com.android.jryghq.basicservice.entity.order.YGSOrderPayStatusResult;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.ralnoza.client.zeus.ImmediateOrder.waitDriver.YGAWaitDriverArriveFragment;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class YGAAsapInServiceingFragment extends YGAWaitDriverArriveFragment {

    /**
     * Holds only the pending one-second step of the status chain, and each step replaces it.
     */
    Subscription getPayStatusSubscriptions;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void showFragment() {
        setTitleNameAndIsRightTextVisible("行程中", false);
        showBackView(true);
        setStartEndBound();
        showMyLocation(false);
    }

    @Override
    public void stopFragmentView() {
        super.stopFragmentView();
    }

    /**
     * Fallback timer from showPaying, which also acts as the flag that keeps status requests
     * going.
     */
    Subscription subscription;

    public void showPaying() {
        showLoading("付款中,请稍后...");
        // onNext ignores the mapped string; the timer matters only because it fires once after
        // 10000 ms.
        subscription = Observable.timer(10000, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, String>() {
                    @Override
                    public String call(Long value) {
                        return "123213";
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String s) {
                        dismissLoading();
                        if (mYGAImmediateOrderListener != null && mYGSOrderDedailModel != null) {
                            mYGAImmediateOrderListener.gotoShowFragmentByOrderId(mYGSOrderDedailModel.getOrderId(), true);
                        }
                    }
                });
        // Without a loaded order there is no order number, so only the fallback timer runs.
        if (mYGSOrderDedailModel != null) {
            getOrderPayStatus(1, mYGSOrderDedailModel.getOrderNo());
        }
    }

    /**
     * num counts steps from 1. Example: steps 1 to 10 each wait 1000 ms and then send one status
     * request, so at most ten requests go out, and step 11 only closes the loading dialog.
     * Unsubscribing the previous step first keeps just one step pending.
     */
    private void getOrderPayStatus(final int num, final String order_no) {
        if (getPayStatusSubscriptions != null && !getPayStatusSubscriptions.isUnsubscribed()) {
            getPayStatusSubscriptions.unsubscribe();
            getPayStatusSubscriptions = null;
        }
        getPayStatusSubscriptions = Observable.timer(1000, TimeUnit.MILLISECONDS).
                map(new Func1<Long, String>() {
                    @Override
                    public String call(Long aLong) {
                        return order_no;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String s) {
                        if (num <= 10) {
                            requestOrderPayStatus(num, s);
                        } else {
                            dismissLoading();
                        }
                    }
                });
    }

    private void requestOrderPayStatus(final int num, final String order_no) {
        // Requests go out only while the fallback timer is still subscribed, so after it is
        // cancelled no further check is made.
        if (subscription != null && !subscription.isUnsubscribed()) {
            YGSOrderServiceImpl.getInstance().getOrderPayStatus(order_no, new YGFRequestCallBack("getOrderPayStatus") {
                @Override
                public void onSuccess(YGFBaseResult baseResult) {
                    super.onSuccess(baseResult);
                    if (baseResult != null && baseResult.getCode() == 10000) {
                        YGSOrderPayStatusResult ygsOrderPayStatusResult = (YGSOrderPayStatusResult) baseResult;
                        if (ygsOrderPayStatusResult != null && ygsOrderPayStatusResult.getData() != null) {
                            // Pay status 1 means paid. The fallback timer is cancelled before
                            // navigating so that its onNext cannot navigate a second time.
                            if (ygsOrderPayStatusResult.getData().getPay_status() == 1) {
                                dismissLoading();
                                if (subscription != null && !subscription.isUnsubscribed()) {
                                    subscription.unsubscribe();
                                    subscription = null;
                                }
                                if (mYGAImmediateOrderListener != null && mYGSOrderDedailModel != null) {
                                    mYGAImmediateOrderListener.gotoShowFragmentByOrderId(mYGSOrderDedailModel.getOrderId(), true);
                                }
                                return;
                            }
                        }
                        // A code-10000 answer that is not paid, including one with no data, moves
                        // on to the next step.
                        getOrderPayStatus(num + 1, order_no);
                    }
                }

                @Override
                public void onFailed(int errorCode, String errMsg) {
                    // A failed request also counts as a step, so failures use up the ten tries
                    // too.
                    getOrderPayStatus(num + 1, order_no);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        if (getPayStatusSubscriptions != null && !getPayStatusSubscriptions.isUnsubscribed()) {
            getPayStatusSubscriptions.unsubscribe();
            getPayStatusSubscriptions = null;
        }
        // This matches the tag given to the pay-status callback, so a request already sent is
        // cancelled along with the timers.
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag("getOrderPayStatus");
    }
}
