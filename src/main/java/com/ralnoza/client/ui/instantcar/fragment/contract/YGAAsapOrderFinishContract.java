/*
 * Declares a view filled from an order detail model with driver, service, address and fee data. It
 * also declares a presenter that loads one order by id and has an onDestory hook.
 */
package com.ralnoza.client.ui.instantcar.fragment.contract;

import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;

public interface YGAAsapOrderFinishContract {


    public interface AsapOrderFinishView extends YGFIBaseView {
        void initDriverView(YGSOrderDedailModel ygsOrderDedailModel);
        void initServiceView(YGSOrderDedailModel ygsOrderDedailModel);
        void initMoney(String realFee);
        void initAddresss(String startAddress, String endAddress);
    }
    abstract class AsapOrderFinishPresenter extends YGFAbsPresenter<AsapOrderFinishView> {

        public abstract void getOrderDetail(int orderId);

        public abstract void onDestory();
    }
}
