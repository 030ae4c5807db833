/*
 * Presenter for the waiting-for-driver screen: it loads one order's details and hands them to the
 * view to fill the driver and service sections. The request is tagged with the class's simple
 * name, and onDestory cancels by that same tag. Every outcome, whether success, a non-success
 * code, missing data or failure, ends with dismissLoading.
 */
package com.ralnoza.client.ui.instantcar.fragment.presenter;

import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailResult;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.ralnoza.client.ui.instantcar.fragment.contract.YGAWaitDriverArriveContract;

public class YGAWaitDriverArrivePresenter extends YGAWaitDriverArriveContract.WaitDriverArrivePresenter {
    /**
     * Used as the request tag; changing it also changes what onDestory cancels.
     */
    public String TAG = YGAWaitDriverArrivePresenter.class.getSimpleName();
    YGSOrderDedailModel mYGSOrderDedailModel;
    public YGAWaitDriverArrivePresenter(YGAWaitDriverArriveContract.WaitDriverArriveView mAsapOrderInfoConfirmView) {
        super();
        attachView(mAsapOrderInfoConfirmView);
    }

    @Override
    public void onDestory() {
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(TAG);
    }

    @Override
    public void start() {

    }

    @Override
    public void presenterResume() {

    }

    @Override
    public void presenterStart() {

    }

    @Override
    public void presenterStop() {

    }

    @Override
    public void getOrderDetail(int orderId) {
        if (mvpBaseView != null)
            mvpBaseView.showLoading();
        // Shows the loading indicator first, and each callback branch below dismisses it.
        YGSOrderServiceImpl.getInstance().getOrderDedail(orderId, new YGFRequestCallBack(TAG) {
            @Override
            public void onSuccess(YGFBaseResult dataObject) {
                super.onSuccess(dataObject);
                // Only code 10000 with non-null data fills the view; other codes or null data only
                // dismiss loading, and the field keeps the last returned value.
                if (dataObject != null && dataObject.getCode() == 10000) {
                    // The cast assumes an YGSOrderDedailResult comes back for this call; another
                    // subtype would throw ClassCastException.
                    YGSOrderDedailResult mResult = (YGSOrderDedailResult) dataObject;
                    mYGSOrderDedailModel = mResult.getData();
                    if (mYGSOrderDedailModel != null) {
                        if (mvpBaseView != null) {
                            mvpBaseView.dismissLoading();
                            mvpBaseView.initDriverView(mYGSOrderDedailModel);
                            mvpBaseView.initServiceView(mYGSOrderDedailModel);
                        }
                    } else if (mvpBaseView != null) {
                        mvpBaseView.dismissLoading();
                    }
                } else if (mvpBaseView != null)
                    mvpBaseView.dismissLoading();
            }

            @Override
            public void onFailed(int code, String response) {
                // The base callback runs first, then loading is dismissed without showing any
                // error.
                super.onFailed(code, response);
                if (mvpBaseView != null)
                    mvpBaseView.dismissLoading();
            }
        });
    }
}
