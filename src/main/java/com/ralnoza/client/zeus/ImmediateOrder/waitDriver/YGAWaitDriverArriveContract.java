package com.ralnoza.client.zeus.ImmediateOrder.waitDriver;

import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;

/**
 * MVP contract for the wait-for-driver screen. The view draws driver and service info from an
 * order detail model, and the presenter adds nothing of its own.
 */
public interface YGAWaitDriverArriveContract {
    interface WaitDriverArriveView extends YGFIBaseView {
        /**
         * 初始化司机的view
         *
         * @param mYGSOrderDedailModel
         */
        void initDriverView(YGSOrderDedailModel mYGSOrderDedailModel);

        /**
         * 初始化服务 view
         *
         * @param mYGSOrderDedailModel
         */
        void initServiceView(YGSOrderDedailModel mYGSOrderDedailModel);

    }

    abstract class WaitDriverArrivePresenter extends YGFAbsPresenter<WaitDriverArriveView> {

    }
}
