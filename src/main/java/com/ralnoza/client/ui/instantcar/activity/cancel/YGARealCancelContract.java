/*
 * Pairs the cancel confirmation view's callbacks with a presenter that sends the second cancel
 * request for an order and its cancel type, letting the activity and presenter talk only through
 * these types.
 */
package com.ralnoza.client.ui.instantcar.activity.cancel;

import com.android.jryghq.basicservice.entity.order.YGSCancelOrderFirstModel;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;

public interface YGARealCancelContract {
    interface RealCancelView extends YGFIBaseView {
        void refreshView(YGSCancelOrderFirstModel data);

        void startCancelSuccessActivity();

        void finishActivity();

    }

    abstract class RealCancelPresenter extends YGFAbsPresenter<RealCancelView> {
        /**
         * Implementations report back through the view's refreshView, startCancelSuccessActivity
         * or finishActivity.
         */
        abstract void requestSecondCancel(int orderId,int cancelType);
    }
}
