/*
 * Runs the cancel and status-refresh flows for an order in progress, calling order services and
 * pushing the results into the attached view. Each cancel entry reads the current order from the
 * view and asks the server for a first-stage cancel answer. Depending on that answer it returns to
 * the scheduling screen, shows a confirm dialog, opens a cancel screen, or runs a second-stage
 * cancel, which may in turn refresh the order. A result counts as success only when its code is
 * 10000. A separate timer loop polls the pay score status with growing delays, and onDestory
 * cancels every request tag used here and stops that timer.
 */
package com.ralnoza.client.zeus.ImmediateOrder;

import com.android.jryghq.basicservice.entity.order.YGSCancelOrderFirstModel;
import com.android.jryghq.basicservice.entity.order.YGSCancelOrderFirstResult;
import com.android.jryghq.basicservice.entity.order.YGSCancelOrderSecondResult;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailResult;
import com.android.jryghq.basicservice.entity.user.YGSWxPayScoreStatusResult;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.basicservice.netapi.user.YGSLoginRegisterServiceIml;
import com.android.jryghq.framework.log.YGFLogger;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.jryghq.framework.ui.selectdialog.YGFSelectDialog;
import com.android.jryghq.framework.ui.selectdialog.interfaces.YGFOnDialogClickListener;
import com.ralnoza.client.ui.instantcar.netapi.YGACancelOrderServiceIml;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class YGAImmediateOrderPresenter extends
        YGMImmediateOrderContract.ImmediateOrderPresenter {

    String TAG = YGAImmediateOrderPresenter.class.getSimpleName();

    public YGAImmediateOrderPresenter(YGMImmediateOrderContract.ImmediateOrderView view) {
        // The view is attached at construction because every request method and callback below
        // reads or updates mvpBaseView.
        attachView(view);

    }

    @Override
    public void refreshOrderStatusByOrderId(String orderId) {
        // Loading is shown before the request and dismissed in both the success and failure
        // callbacks, so the spinner closes however the call ends.
        mvpBaseView.showLoading();
        YGSOrderServiceImpl.getInstance().getOrderDedail(orderId,
                new YGFRequestCallBack("refreshOrderStatusByOrderId") {
                    @Override
                    public void onSuccess(YGFBaseResult baseResult) {
                        super.onSuccess(baseResult);
                        mvpBaseView.dismissLoading();
                        // Any code other than 10000 only closes the spinner, with no message shown
                        // to the user.
                        if (baseResult != null && baseResult.getCode() == 10000){
                            YGSOrderDedailModel model = ((YGSOrderDedailResult)baseResult).getData();
                            if(model !=null && mvpBaseView !=null){
                                mvpBaseView.showFragmentByOrderDedail(model);
                            }

                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        super.onFailed(errorCode, errorMessage);
                        mvpBaseView.dismissLoading();
                    }
                });
    }

    @Override
    public void timeoutCancelFirst() {
        // The order comes from the view at call time; with no order loaded the method returns
        // silently. Unlike the other cancel entries, this one shows no loading indicator.
        final YGSOrderDedailModel mYGSOrderDedailModel = mvpBaseView.getYGSOrderDedailModel();
        if(mYGSOrderDedailModel==null){
            return;
        }
        YGACancelOrderServiceIml.getInstance().firstCancel(mYGSOrderDedailModel.getOrderId(),new YGFRequestCallBack("timeoutCancelFirst"){
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                super.onSuccess(baseResult);
                YGFLogger.i("baseResult="+baseResult.getCode());
                if (baseResult != null && baseResult.getCode() == 10000){

                    YGSCancelOrderFirstModel data = ((YGSCancelOrderFirstResult) baseResult).data;
                    // The server's cancel_type picks the path. For example, 0 goes straight to
                    // cancelSecond(0) without asking the user, and 2 refreshes the order so the
                    // view can switch to the fragment for its new state. Values not listed are
                    // ignored.
                    switch (data.cancel_type){
                        case -1:
                            //订单已取消，直接返回派单fragment
                            mvpBaseView.showToast("取消成功");
                            mvpBaseView.backToSchedulingOrFirstFragment();
                            break;
                        case 0:
                            //无理由取消
                            cancelSecond(0);
                            break;
                        case 1:
                        case 2:
                        case 3:
                            //有理由取消
                            refreshOrderStatusByOrderId(String.valueOf(mYGSOrderDedailModel.getOrderId()));
                            break;
                        default:
                            break;
                    }
                }else{
                    // A non-10000 answer surfaces the server's message as a toast.
                    mvpBaseView.showToast(baseResult.getCodeMessage());
                }
            }
            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // A transport failure only runs the base handling, so the user gets no feedback
                // from this method.
                super.onFailed(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void callingCancelFirst() {
        final YGSOrderDedailModel ygsOrderDedailModel = mvpBaseView.getYGSOrderDedailModel();
        if(ygsOrderDedailModel==null){
            return;
        }
        mvpBaseView.showLoading();
        YGACancelOrderServiceIml.getInstance().firstCancel(ygsOrderDedailModel.getOrderId(),new YGFRequestCallBack("callingCancelFirst"){
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                super.onSuccess(baseResult);
                mvpBaseView.dismissLoading();
                YGFLogger.i("baseResult="+baseResult.getCode());
                if (baseResult != null && baseResult.getCode() == 10000){

                    //确认取消弹窗
                    final YGSCancelOrderFirstModel data = ((YGSCancelOrderFirstResult) baseResult).data;
                    // This is the same -1 case as in timeoutCancelFirst, where the order is
                    // already cancelled, so no confirm dialog is shown.
                    if(data.cancel_type==-1){
                        mvpBaseView.showToast("订单已经取消");
                        mvpBaseView.backToSchedulingOrFirstFragment();
                        return ;
                    }
                    // The dialog text is the server's driver_notice. Confirming runs the second
                    // stage with the server-chosen cancel_type, while the other button only closes
                    // the dialog. data is final so the listener can capture it.
                    mvpBaseView.showSelectDialog(data.driver_notice, "取消叫车", new YGFOnDialogClickListener() {
                        @Override
                        public void onDialogButtonClicked(YGFSelectDialog dialog) {
                            cancelSecond(data.cancel_type);
                        }
                    }, "再等等", new YGFOnDialogClickListener() {
                        @Override
                        public void onDialogButtonClicked(YGFSelectDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                }else{
                    mvpBaseView.showToast(baseResult.getCodeMessage());
                }
            }
            @Override
            public void onFailed(int errorCode, String errorMessage) {
                super.onFailed(errorCode, errorMessage);
                mvpBaseView.dismissLoading();
            }
        });
    }

    @Override
    public void driverReceiveOrderCancelFirst() {
        final YGSOrderDedailModel mYGSOrderDedailModel = mvpBaseView.getYGSOrderDedailModel();
        if(mYGSOrderDedailModel==null){
            return;
        }
        mvpBaseView.showLoading();
        YGACancelOrderServiceIml.getInstance().firstCancel(mYGSOrderDedailModel.getOrderId(),new YGFRequestCallBack("driverReceiveOrderCancelFirst"){
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                super.onSuccess(baseResult);
                mvpBaseView.dismissLoading();
                YGFLogger.i("baseResult="+baseResult.getCode());
                if (baseResult != null && baseResult.getCode() == 10000){

                    YGSCancelOrderFirstModel data = ((YGSCancelOrderFirstResult) baseResult).data;
                    // The whole first-stage answer and the order id are handed to a separate
                    // cancel screen without checking cancel_type here.
                    mvpBaseView.gotoRealCancelActivity(data,mYGSOrderDedailModel.getOrderId());
                }else{
                    mvpBaseView.showToast(baseResult.getCodeMessage());
                }
            }
            @Override
            public void onFailed(int errorCode, String errorMessage) {
                super.onFailed(errorCode, errorMessage);
                mvpBaseView.dismissLoading();
            }
        });
    }

    /**
     * Second-stage cancel. It re-reads the order from the view when it runs, so it uses whatever
     * order the view holds at that moment. A cancel_type of 0 comes from the no-reason path, and
     * other values come from the user's dialog confirmation.
     */
    private void cancelSecond(int cancel_type) {
        final YGSOrderDedailModel mYGSOrderDedailModel = mvpBaseView.getYGSOrderDedailModel();
        if(mYGSOrderDedailModel ==null){
            return;
        }
        mvpBaseView.showLoading();
        YGACancelOrderServiceIml.getInstance().secondCancel(mYGSOrderDedailModel.getOrderId(),cancel_type,new YGFRequestCallBack("cancelSecond"){
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                super.onSuccess(baseResult);
                mvpBaseView.dismissLoading();
                if (baseResult != null && baseResult.getCode() == 10000){
                    // When the server reports the order as not cancelled, the order is reloaded so
                    // the view can show its current state instead of staying on the cancel flow.
                    if(((YGSCancelOrderSecondResult) baseResult).data.canceled){
                        //取消成功，直接返回初始界面
                        mvpBaseView.showToast("取消成功");
                        mvpBaseView.backToSchedulingOrFirstFragment();
                    }else{
                        refreshOrderStatusByOrderId(String.valueOf(mYGSOrderDedailModel.getOrderId()));
                    }
                }else{
                    mvpBaseView.showToast(baseResult.getCodeMessage());
                }
            }
            @Override
            public void onFailed(int errorCode, String errorMessage) {
                super.onFailed(errorCode, errorMessage);
                mvpBaseView.dismissLoading();
            }
        });
    }

    /**
     * Makes one pay score query. An enable value of 1 sends the user on to call a driver; a
     * disabled status, a non-10000 code or a failed request schedules the next attempt with
     * number+1 through getPayScoreStatus.
     */
    private void requestPayScoreStatus(final int number){
        // A count of zero or less ends the loop without a request.
        if(number<=0){
            return;
        }
        YGSLoginRegisterServiceIml.getInstance().getPayScoreStatus(new YGFRequestCallBack("getPayScoreStatus") {
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                super.onSuccess(baseResult);
                if (baseResult != null && baseResult.getCode() == 10000) {
                    YGSWxPayScoreStatusResult result = (YGSWxPayScoreStatusResult) baseResult;
                    if (result != null && result.getData() != null && result.getData().getEnable() == 1) {
                        //支付分已开通，跳转到叫车页面
                        if(mvpBaseView !=null){
                            mvpBaseView.gotoCallDriver();
                        }
                    }else{
                        getPayScoreStatus(number+1);
                    }
                } else {
                    getPayScoreStatus(number+1);
                }
            }
            @Override
            public void onFailed(int errorCode, String errorMessage) {
                getPayScoreStatus(number+1);
            }
        });
    }

    /**
     * Holds the pending delay timer for the pay score loop. Only one timer is kept at a time, and
     * onDestory disposes it.
     */
    Subscription subscription;

    /**
     * Waits num seconds, then queries the status while num is at most 3. Starting at 1, repeated
     * misses give waits of 1, 2, 3 and then 4 seconds. The 4-second timer fires but skips the
     * query, so the loop ends after about 10 seconds and three requests.
     */
    public void getPayScoreStatus(final int num) {
        // Any earlier timer is stopped first, so two polling chains never run at once.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        subscription = Observable
                .timer(num*1000, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, String>() {
                    @Override
                    public String call(Long aLong) {
                        // The emitted string only triggers onNext, which ignores it; the timer's
                        // firing is what matters.
                        return "123213";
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
                        // This cap on num is what ends the retry chain.
                        if(num<=3){
                            requestPayScoreStatus(num);
                        }
                    }
                });
    }

    /**
     * These lifecycle hooks are required by the base presenter and do no work here.
     */
    @Override
    public void start() {

    }

    @Override
    public void presenterResume() {

    }

    @Override
    public void presenterStop() {

    }

    @Override
    public void presenterStart() {

    }

    /**
     * Cancels every request tag this class uses and stops the pay score timer, so no delayed
     * status query starts after teardown.
     */
    public void onDestory(){
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag("getPayScoreStatus");
        if(subscription!=null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
            subscription = null;
        }
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag("cancelSecond");
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag("driverReceiveOrderCancelFirst");
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag("callingCancelFirst");
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag("timeoutCancelFirst");
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag("refreshOrderStatusByOrderId");
    }
}
