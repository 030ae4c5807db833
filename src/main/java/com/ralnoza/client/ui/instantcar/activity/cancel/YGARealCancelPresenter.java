/*
 * Sends the second cancel request for an order and turns the reply into view callbacks. A loading
 * indicator is shown before the request and dismissed on both success and failure. A success code
 * with a cancelled order closes the screen after either posting a sticky YGSCancelNeedToPay event
 * or opening the success page; a reply that is not cancelled refreshes the notices; any other code
 * shows its message as a toast.
 */
package com.ralnoza.client.ui.instantcar.activity.cancel;

import com.android.jryghq.basicservice.entity.order.YGSCancelNeedToPay;
import com.android.jryghq.basicservice.entity.order.YGSCancelOrderSecondModel;
import com.android.jryghq.basicservice.entity.order.YGSCancelOrderSecondResult;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.ralnoza.client.ui.instantcar.netapi.YGACancelOrderServiceIml;

import org.greenrobot.eventbus.EventBus;

public class YGARealCancelPresenter extends YGARealCancelContract.RealCancelPresenter {
    /**
     * Tag handed to each request callback.
     */
    public static final String TAG = YGARealCancelPresenter.class.getSimpleName();

    public YGARealCancelPresenter(YGARealCancelContract.RealCancelView mBaseView) {
        // Attaching in the constructor sets mvpBaseView before requestSecondCancel can run.
        attachView(mBaseView);
    }


    @Override
    void requestSecondCancel(int orderId,int cancelType) {
        mvpBaseView.showLoading();
        YGACancelOrderServiceIml.getInstance().secondCancel(orderId,cancelType, new YGFRequestCallBack(TAG) {
            @Override
            public void onSuccess(YGFBaseResult res) {
                super.onSuccess(res);
                mvpBaseView.dismissLoading();
                // Only code 10000 is treated as success; the result is then cast to
                // YGSCancelOrderSecondResult to read its data.
                if (res != null && res.getCode() == 10000) {
                    YGSCancelOrderSecondModel data = ((YGSCancelOrderSecondResult) res).data;
                    if (data.canceled){
                        // Example: a cancelled reply whose cancel_notice has cancel_type 3 posts
                        // the sticky event and skips the success page, while a null cancel_notice
                        // or any other type opens it.
                        if (data.cancel_notice != null && data.cancel_notice.cancel_type == 3) {
                            EventBus.getDefault().postSticky(new YGSCancelNeedToPay());
                        }else {
                            mvpBaseView.startCancelSuccessActivity();
                        }

                        // Runs after either branch, so the confirmation screen closes once the
                        // order is reported cancelled.
                        mvpBaseView.finishActivity();
                    }else {
                        //刷新页面
                        mvpBaseView.refreshView(data.cancel_notice);
                    }
                } else {
                    mvpBaseView.showToast(res.getCodeMessage());
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
                // A failed request only hides the loading indicator; no message is shown to the
                // user.
                mvpBaseView.dismissLoading();
            }
        });
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {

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
    public void presenterDestory() {

    }
}
