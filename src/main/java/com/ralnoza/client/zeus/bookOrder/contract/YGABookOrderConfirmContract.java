/*
 * Contract for the booking confirmation screen. It extends the payment view with a price-change
 * dialog, closing and booking-failure callbacks, and it gives the presenter booking submission and
 * order-detail lookup on top of the shared payment logic.
 */
package com.ralnoza.client.zeus.bookOrder.contract;

import com.android.jryghq.basicservice.entity.order.YGSBookCarTypeModel;
import com.android.jryghq.basicservice.entity.order.YGSBookOrderCarTypeListData;
import com.ralnoza.client.model.RequestCarListBean;
import com.ralnoza.client.zeus.bookOrder.presenter.YGABasePayPresenter;

public interface YGABookOrderConfirmContract {

    interface YGAView extends YGABasePayContract.PayView {
        void showPriceChangeDialog(String title);

        void closeActivity();

        void bookOrderFaile();
    }

    abstract class Presenter extends YGABasePayPresenter<YGAView> {

        /**
         * couponId and couponCode are applied after the coupon values taken from selectModel, and
         * payWay selects which payment parameters the server returns.
         */
        public abstract void booKOrderCommit(String note, String linkman,
                                             String phone, int couponId,
                                             String couponCode,
                                             YGSBookOrderCarTypeListData itemModel,
                                             RequestCarListBean requestBeanModel,
                                             YGSBookCarTypeModel selectModel,
                                             int payWay);

        /**
         * Fetches a booked order by id and opens its detail screen; the view is closed afterwards.
         */
        public abstract void getBookOrderDetail(String orderId);
    }


}
