/*
 * Pairs the pay-on-arrival view with its presenter. The presenter loads order detail, with or
 * without a dialog, and reports order status and request count. The view takes price data and
 * handler messages and moves on to evaluation or scheduling.
 */
package com.ralnoza.client.zeus.ImmediateOrder.orderPay;

import android.os.Message;

import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;

public interface YGAAsapArrivePayContract {

    interface AsapArrivePayView extends YGFIBaseView {

        void initPrice(YGSOrderDedailModel model);

        void sendHanderMessage(Message msg);

        void toEvaluatePage();

        void gotoSchedulingActivity();
    }

    public abstract class AsapArrivePayPresenter extends YGFAbsPresenter<AsapArrivePayView> {
        public abstract int getOrderStatus();

        public abstract void getOrderDetail(int orderId, boolean isShowDialog);

        public abstract int getRequestNumber();

        public abstract void onDestory();
    }
}
