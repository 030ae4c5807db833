/*
 * Pairs the airport drop-off presenter, which must build the car-list request, with a view
 * exposing the three row setters the presenter uses to fill the form.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookplane.giveplane;

import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;
import com.ralnoza.client.model.RequestCarListBean;

public interface YGAGivePlaneContract {

    //返回用车需要的相关数据
    abstract class GivePresenter extends YGFAbsPresenter<GiveView> {
        abstract RequestCarListBean getBean();
    }

    interface GiveView extends YGFIBaseView {
        void setEndAddress(String endAddress);

        void setStartAddressText(String startAddressText);

        void setTimeText(String timeText);
    }
}
