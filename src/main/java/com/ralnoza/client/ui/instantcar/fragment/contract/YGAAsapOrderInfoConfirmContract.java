/*
 * Declares a view and presenter for confirming a ride request. The presenter fetches price
 * estimates between two YGAAddress points and places a call with a car type, its name and a
 * remark. The view shows loading, an error, a list of YGSEstimatePriceModel or a notice carrying
 * an order status.
 */
package com.ralnoza.client.ui.instantcar.fragment.contract;

import com.android.jryghq.basicservice.entity.order.YGSEstimatePriceModel;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;
import com.ralnoza.client.zeus.home.bizcontent.address.YGAAddress;

import java.util.List;

public interface YGAAsapOrderInfoConfirmContract {

    public static interface AsapOrderInfoConfirmView extends YGFIBaseView {
        void showErrorMsg();

        void asapLoading();
        void showNoFinishOrderTips(int orderStatus);
        void showContent(List<YGSEstimatePriceModel> ygsEstimatePriceModel);

        void selectedFragment(int position, int orderId);
    }

    abstract class AsapOrderInfoConfirmPresenter extends YGFAbsPresenter<AsapOrderInfoConfirmView> {
        public abstract void getAllCarTypeEstimatePrice(YGAAddress starttAddress, YGAAddress endAddress);

        /**
         * callCar takes the same two addresses as the estimate request, plus the chosen car type
         * code, its display name and free text.
         */
        public abstract void callCar(YGAAddress starttAddress, YGAAddress endAddress, String carType,
                                     String carTypeName, String remark);
        public abstract void onDestory();
    }

}
