package com.ralnoza.client.zeus.bookOrder.presenter;

import com.android.jryghq.basicservice.entity.order.YGSBookCarTypeResult;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.ralnoza.client.zeus.bookOrder.contract.YGAOrderSelectCarContract;

/**
 * Books the chosen car type of the price quote (pricemark); the server answers the type with its
 * time, addresses, prices and default coupon, which the confirm screen shows.
 */
public class YGAOrderSelectCarPresenter extends YGAOrderSelectCarContract.Presenter {

    private static final String TAG_BOOK_CAR_TYPE = "bookCarType";

    public YGAOrderSelectCarPresenter(YGAOrderSelectCarContract.YGAView view) {
        attachView(view);
    }

    @Override
    public void bookCarType(int carTypeId, String priceMark, int serviceType) {
        if (mvpBaseView != null) {
            mvpBaseView.showLoading();
        }
        YGSOrderServiceImpl.getInstance().getBookCarType(carTypeId, priceMark, serviceType,
                new YGFRequestCallBack(TAG_BOOK_CAR_TYPE) {
                    @Override
                    public void onSuccess(YGFBaseResult result) {
                        super.onSuccess(result);
                        if (mvpBaseView == null) {
                            return;
                        }
                        mvpBaseView.dismissLoading();
                        if (result != null && result.getCode() == 10000
                                && ((YGSBookCarTypeResult) result).getData() != null) {
                            mvpBaseView.gotoYGABookOrderConfirmActivity(((YGSBookCarTypeResult) result).getData());
                        } else if (result != null) {
                            mvpBaseView.showToast(result.getCodeMessage());
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                        if (mvpBaseView != null) {
                            mvpBaseView.dismissLoading();
                            mvpBaseView.showToast(msg);
                        }
                    }
                });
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

    public void onDestroy() {
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(TAG_BOOK_CAR_TYPE);
    }
}
