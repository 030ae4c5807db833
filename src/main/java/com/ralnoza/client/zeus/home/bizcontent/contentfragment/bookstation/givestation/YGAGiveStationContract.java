/*
 * Pairs the give-station view and presenter: the presenter fills the time, start-address and
 * station rows through the view's three setters, and getBean builds the car-list request from its
 * stored state.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookstation.givestation;

import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;
import com.ralnoza.client.model.RequestCarListBean;

public interface YGAGiveStationContract {
    interface GiveView extends YGFIBaseView {
        void setStartAddressText(String text);
        void setEndAddressText(String text);
        void setTimeText(String text);
    }

    abstract class GivePresenter extends YGFAbsPresenter<GiveView>{
        /**
         * 获取请求用车页面数据
         */
        abstract RequestCarListBean getBean();
    }
}
