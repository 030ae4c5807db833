/*
 * Contract between one chartered-car item tab and its presenter: the view shows formatted texts
 * and reports its mode, and the presenter turns the collected form state into a
 * RequestCarListBean.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.packagecar;

import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;
import com.ralnoza.client.model.RequestCarListBean;

public interface YGAPackageCarItemContract {

    interface CrossCityView extends YGFIBaseView {
        void setTextCityName(String s);

        void setStartAddressText(String address);

        void setStartTimeText(String startTime);

        void setDayCountText(String dayCount);

        boolean isCrossCity();
    }

    abstract class CrossCityPresenter extends YGFAbsPresenter<CrossCityView> {
        /**
         * Called by the view when searching, so this must return a complete request.
         */
        abstract RequestCarListBean getBean();
    }

}
