/*
 * Declares the view and presenter pair for the train-station booking screen. The view only
 * receives display text for three rows, and the presenter builds the request bean used for the
 * search.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookstation.meetstation;

import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;
import com.ralnoza.client.model.RequestCarListBean;

public interface YGAMeetStationContract {

    interface MeetView extends YGFIBaseView{
        void setStartAddressText(String address);
        void setTimeText(String time);
        void setEndAddressText(String address);

    }

    abstract class MeetPresenter extends YGFAbsPresenter<MeetView>{
        abstract RequestCarListBean getBean();
    }
}
