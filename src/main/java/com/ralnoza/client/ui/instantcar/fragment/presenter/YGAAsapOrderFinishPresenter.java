/*
 * Fetches one order's details once and fills a view with driver, service, address and fee
 * information. The reply is kept in mYGSOrderDedailModel, so getYGSOrderDedailModel and
 * getOrderStar can read it after loading; until then they give null and 0. onDestory cancels
 * requests made under TAG.
 */
package com.ralnoza.client.ui.instantcar.fragment.presenter;

import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailResult;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.ralnoza.client.ui.instantcar.fragment.contract.YGAAsapOrderFinishContract;

public class YGAAsapOrderFinishPresenter extends YGAAsapOrderFinishContract.AsapOrderFinishPresenter {

    YGSOrderDedailModel mYGSOrderDedailModel;
    /**
     * Public and not final, so outside code can read or replace it; getOrderDetail and onDestory
     * each read its value at the time they run.
     */
    public String TAG = YGAAsapOrderFinishPresenter.class.getSimpleName();

    public YGAAsapOrderFinishPresenter(YGAAsapOrderFinishContract.AsapOrderFinishView baseView) {
        attachView(baseView);
    }

    /**
     * Returns null before any reply with code 10000, or when that reply had no data.
     */
    public YGSOrderDedailModel getYGSOrderDedailModel(){
        return mYGSOrderDedailModel;

    }

    /**
     * Falls back to 0 when no detail is loaded or the detail has no comment.
     */
    public int getOrderStar(){
        if(mYGSOrderDedailModel != null && mYGSOrderDedailModel.getComment() != null){
            return mYGSOrderDedailModel.getComment().getOrderStar();
        }
        return 0;
    }

    @Override
    public void getOrderDetail(int orderId) {
        if (mvpBaseView != null) {
            mvpBaseView.showLoading();
        }
        YGSOrderServiceImpl.getInstance().getOrderDedail(orderId, new YGFRequestCallBack(TAG) {
            @Override
            public void onSuccess(YGFBaseResult ygfBaseResult) {
                super.onSuccess(ygfBaseResult);
                // Only code 10000 is read as detail; any other code, or a null reply, only hides
                // the loading view.
                if (ygfBaseResult != null && ygfBaseResult.getCode() == 10000) {
                    if (mvpBaseView != null) {
                        mvpBaseView.dismissLoading();
                    }
                    YGSOrderDedailResult result = (YGSOrderDedailResult) ygfBaseResult;
                    mYGSOrderDedailModel = result.getData();
                    // Driver and service views always get the whole model, while addresses need a
                    // location and the fee needs a price.
                    if (mYGSOrderDedailModel != null) {
                        mvpBaseView.initDriverView(mYGSOrderDedailModel);
                        mvpBaseView.initServiceView(mYGSOrderDedailModel);
                        if(mYGSOrderDedailModel.getLocation() != null){
                            mvpBaseView.initAddresss(mYGSOrderDedailModel.getLocation()
                                    .getOrderBeginLocation(),mYGSOrderDedailModel.getLocation().getOrderEndLocation());
                        }
                        if(mYGSOrderDedailModel.getPrice() != null){
                            // The fee becomes text by concatenating an empty string, so a realFee
                            // of 12.5 is passed as "12.5".
                            mvpBaseView.initMoney(mYGSOrderDedailModel.getPrice().getRealFee()+"");
                        }
                    }
                } else if (mvpBaseView != null) {
                    mvpBaseView.dismissLoading();
                }
            }

            @Override
            public void onFailed(int i, String s) {
                // The base handler runs before loading is hidden; nothing is stored, so any
                // earlier detail stays readable.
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
