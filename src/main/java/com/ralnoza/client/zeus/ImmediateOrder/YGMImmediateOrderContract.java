/*
 * Defines the contract between the immediate-order screen and its presenter. The view supplies the
 * current order and handles rendering, dialogs and navigation, while the presenter loads the order
 * and runs the cancel flows, calling back into the view.
 */
package com.ralnoza.client.zeus.ImmediateOrder;

import com.android.jryghq.basicservice.entity.order.YGSCancelOrderFirstModel;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;
import com.android.jryghq.framework.ui.selectdialog.interfaces.YGFOnDialogClickListener;

public interface YGMImmediateOrderContract {

    interface ImmediateOrderView extends YGFIBaseView{
        void showFragmentByOrderDedail(YGSOrderDedailModel model);

        void backToSchedulingOrFirstFragment();

        void showSelectDialog(String des, String sureText, YGFOnDialogClickListener sureClick, String cancelText, YGFOnDialogClickListener cancelClick);

        void gotoRealCancelActivity(YGSCancelOrderFirstModel data,int orderId);

        /**
         * Each cancel flow reads the order through this method; a null return makes that flow do
         * nothing.
         */
        YGSOrderDedailModel getYGSOrderDedailModel();

        void gotoCallDriver();

    }

    abstract class ImmediateOrderPresenter extends
            YGFAbsPresenter<ImmediateOrderView> {
        /**
         * These abstract methods are package-private, so code outside this package cannot call
         * them through this type.
         */
        abstract void refreshOrderStatusByOrderId(String orderId);

        abstract void timeoutCancelFirst();

        abstract void callingCancelFirst();

        abstract void driverReceiveOrderCancelFirst();
    }
}
