/*
 * Declares the view and presenter pair for a screen that loads an order's detail by id. The
 * boolean on getOrderDetail picks a price load, delivered through initPrice, or a status poll,
 * whose outcome returns to the view as a Message through sendHanderMessage. The presenter also
 * reports the last status and the poll count.
 */
package com.ralnoza.client.ui.instantcar.fragment.contract;

import android.os.Message;

import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;

public interface YGAAsapArrivePayContract {

    public static interface AsapArrivePayView extends YGFIBaseView {
        void initPrice(YGSOrderDedailModel ygsOrderDedailModel);
        void gotoSchedulingActivity();
        void sendHanderMessage(Message message);

        void toEvaluatePage();
    }
    abstract class AsapArrivePayPresenter extends YGFAbsPresenter<AsapArrivePayView> {
        public abstract int getOrderStatus();
        public abstract int getRequestNumber();

        public abstract void getOrderDetail(int orderId, boolean isLookorderStatus);

        public abstract void onDestory();
    }
}
