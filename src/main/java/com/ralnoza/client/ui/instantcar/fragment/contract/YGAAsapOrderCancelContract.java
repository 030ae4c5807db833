/*
 * Declares a view that shows start and end addresses, an order creation time and a cancel
 * description. It also declares a presenter that loads one order by id, reports its status and has
 * an onDestory hook.
 */
package com.ralnoza.client.ui.instantcar.fragment.contract;

import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;

public interface YGAAsapOrderCancelContract {

    public interface AsapOrderCancelView extends YGFIBaseView {
        void initAddresss(String startAddress, String endAddress);

        void initCreateOrderTime(String createdAt);

        void cancelResultTips(String cancelDesc);
    }
    abstract class AsapOrderCancelPresenter extends YGFAbsPresenter<AsapOrderCancelView> {

        public abstract int getOrderStatus();

        public abstract void getOrderDetail(int orderId);

        public abstract void onDestory();
    }
}
