/*
 * Pairs the presenter and view for confirming an immediate ride order before it is placed. The
 * presenter fetches price estimates for every car type between two addresses, loads usable coupons
 * and submits the order. The view receives the results through showContent, showCouponList and the
 * order callbacks, and onDestory is the presenter's teardown hook.
 */
package com.ralnoza.client.zeus.ImmediateOrder.commitOrder;

import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.order.YGSEstimatePriceModel;
import com.android.jryghq.basicservice.entity.user.YGSCouponListResult;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;

import java.util.List;

public interface YGAAsapOrderInfoConfirmContract {

    abstract class AsapOrderInfoConfirmPresenter extends YGFAbsPresenter<AsapOrderInfoConfirmView> {
        public abstract void getAllCarTypeEstimatePrice(YGSAddress startAddress, YGSAddress endAddress);

        /**
         * Every argument, including the coordinates and the estimated price, is passed as a
         * string.
         */
        public abstract void getCouponList(String cityCode, String carName, String isTake,String startLatitude, String startLongitude, String estimatePrice);

        public abstract void callCar(YGSAddress startAddress, YGSAddress endAddress,String orderY ,
                                     String password ,String isFlight, final String couponPrice,String couponId);

        public abstract void onDestory();
    }
    interface AsapOrderInfoConfirmView extends YGFIBaseView {
        void showContent(List<YGSEstimatePriceModel> ygsEstimatePriceModels);
        void gotoShowFragmentByOrderId(int orderId);
        void showNoFinishOrderTips(int orderId);
        void showCouponList(YGSCouponListResult response);
        void showErrorMsg();
        void asapLoading();
        void startWXScore(String url, String orderId);
    }
}
