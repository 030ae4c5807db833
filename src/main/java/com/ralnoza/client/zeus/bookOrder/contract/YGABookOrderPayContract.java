/*
 * Contract for paying an existing booked order: the view adds a root view, an order-info layout
 * hook, a countdown and closing, while the presenter loads and holds the order detail.
 */
package com.ralnoza.client.zeus.bookOrder.contract;

import android.view.View;

import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailData;
import com.ralnoza.client.zeus.bookOrder.presenter.YGABasePayPresenter;

public interface YGABookOrderPayContract {

    interface YGABookPayView extends YGABasePayContract.PayView {

        void didCreateOrderInfoLayout();

        View getRootView();

        void startCountDownTimer(long time);

        void closeActivity();
    }

    /**
     * The presenter is bounded by the base PayView rather than YGABookPayView, so it can only call
     * payment callbacks without a cast.
     */
    abstract class Presenter<T extends YGABasePayContract.PayView>
            extends YGABasePayPresenter<T> {


        public abstract void getBookOrderDetail(String orderId);

        public abstract void requestOrderDetail(int orderId);

        public abstract void setYGSBookOrderDetailData(YGSBookOrderDetailData data);


        public abstract YGSBookOrderDetailData getYGSBookOrderDetailData();
    }

}
