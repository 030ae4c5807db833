package com.ralnoza.client.zeus.ImmediateOrder.waitOrders;

import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;

/**
 * MVP contract for waiting until a driver accepts. The view stores the countdown value and shows
 * the elapsed time, while the presenter runs the countdown and calls again.
 */
public interface YGAWaitOrderContract {
    interface WaitOrderView extends YGFIBaseView {
        /**
         * 现在的时间
         *
         * @param time
         */
        void showPickUpOrderTime(String time);

        int getOrderId();

        /**
         * 设置倒计时
         *
         * @param time
         */
        void setTimerCouting(long time);

        /**
         * 获取倒计时
         */
        long getTimerCouting();


        /**
         * 叫车超时没有司机接单
         */
        void callDriverTimeOutShowDialog();

    }

    abstract class WaitOrderPresenter extends YGFAbsPresenter<WaitOrderView> {
        /**
         * 开始倒计时
         */
        abstract void startTimer();

        /**
         * 停止计时
         */
        abstract void stopTimer();

        /**
         * 重新在呼叫
         */
        abstract void againCallCar();
    }
}
