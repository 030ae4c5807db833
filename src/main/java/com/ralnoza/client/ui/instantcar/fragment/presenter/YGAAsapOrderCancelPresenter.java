/*
 * Fetches one order's details and fills a view with its start and end addresses, its creation time
 * and the cancel description from its price. getOrderDetail shows a loading view, and the callback
 * stores the reply in mYGSOrderDedailModel, which getOrderStatus then reads. onDestory cancels
 * requests made under TAG, the class's simple name, so every instance shares it.
 */
package com.ralnoza.client.ui.instantcar.fragment.presenter;

import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailResult;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.ralnoza.client.ui.instantcar.fragment.contract.YGAAsapOrderCancelContract;

public class YGAAsapOrderCancelPresenter extends YGAAsapOrderCancelContract.AsapOrderCancelPresenter {
    final String TAG = YGAAsapOrderCancelPresenter.class.getSimpleName();
    YGSOrderDedailModel mYGSOrderDedailModel;
    public YGAAsapOrderCancelPresenter(YGAAsapOrderCancelContract.AsapOrderCancelView baseView) {
        attachView(baseView);
    }
    /**
     * Returns -2 until a reply with code 10000 has stored a detail, and also when that reply
     * carried no data.
     */
    @Override
    public int getOrderStatus() {
        return mYGSOrderDedailModel != null ? mYGSOrderDedailModel.getOrderStatus() : -2;
    }

    /**
     * The loading view is hidden on every outcome: success, a code other than 10000, or a failure.
     */
    @Override
    public void getOrderDetail(int orderId) {
        if (mvpBaseView != null) {
            mvpBaseView.showLoading();
        }
        YGSOrderServiceImpl.getInstance().getOrderDedail(orderId, new YGFRequestCallBack(TAG) {
            @Override
            public void onSuccess(YGFBaseResult ygfBaseResult) {
                super.onSuccess(ygfBaseResult);
                if (ygfBaseResult != null && ygfBaseResult.getCode() == 10000) {
                    YGSOrderDedailResult result = (YGSOrderDedailResult) ygfBaseResult;
                    mYGSOrderDedailModel = result.getData();
                    // Loading is hidden before the data is checked, so empty data leaves the
                    // screen unfilled but not stuck loading.
                    if (mvpBaseView != null) {
                        mvpBaseView.dismissLoading();
                    }
                    if (mYGSOrderDedailModel != null && mvpBaseView != null) {
                        // Each part is filled only when its source exists: addresses need a
                        // location and the cancel tips need a price, while the creation time is
                        // always passed, even when it is null.
                        if (mYGSOrderDedailModel.getLocation() != null) {
                            mvpBaseView.initAddresss(mYGSOrderDedailModel.getLocation()
                                    .getOrderBeginLocation(),mYGSOrderDedailModel.getLocation().getOrderEndLocation());

                        }
                        mvpBaseView.initCreateOrderTime(mYGSOrderDedailModel.getCreatedAt());
                        if(mYGSOrderDedailModel.getPrice() != null){
                            mvpBaseView.cancelResultTips(mYGSOrderDedailModel.getPrice().getCancelDesc());
                        }
                    }
                } else if (mvpBaseView != null) {
                    mvpBaseView.dismissLoading();
                }
            }

            @Override
            public void onFailed(int i, String s) {
                // The base handler runs first, then the loading view is hidden; no detail is
                // stored, so an earlier one stays.
                super.onFailed(i, s);
                if (mvpBaseView != null) {
                    mvpBaseView.dismissLoading();
                }
            }
        });
    }

    @Override
    public void onDestory() {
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
