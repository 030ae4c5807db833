/*
 * Declares a view filled twice from the same order detail model, once for driver data and once for
 * service data. It also declares a presenter that loads one order by id and has an onDestory hook.
 */
package com.ralnoza.client.ui.instantcar.fragment.contract;

import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;

public interface YGAWaitDriverArriveContract {


    public interface WaitDriverArriveView extends YGFIBaseView {
        void initDriverView(YGSOrderDedailModel ygsOrderDedailModel);

        void initServiceView(YGSOrderDedailModel ygsOrderDedailModel);
    }
    abstract class WaitDriverArrivePresenter extends YGFAbsPresenter<WaitDriverArriveView> {

        public abstract void getOrderDetail(int orderId);

        public abstract void onDestory();
    }
}
