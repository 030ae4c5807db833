/*
 * Contract for the car-type selection screen: the presenter books a car type and the view moves on
 * to confirmation with the chosen model.
 */
package com.ralnoza.client.zeus.bookOrder.contract;

import com.android.jryghq.basicservice.entity.order.YGSBookCarTypeModel;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;

public interface YGAOrderSelectCarContract {

    interface YGAView extends YGFIBaseView {
        void gotoYGABookOrderConfirmActivity(YGSBookCarTypeModel selectModel);


    }

    abstract class Presenter extends YGFAbsPresenter<YGAView> {
        protected abstract void bookCarType(int carTypeId, String couponCode, int myCouponId);

    }


}
