/*
 * Declares the airport pickup MVP contract: the view takes the flight and the text for the
 * terminal, time and drop-off rows, and the presenter must build the car-list request from the
 * state it collected.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookplane.meetplane;

import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;
import com.ralnoza.client.model.FlightInfo;
import com.ralnoza.client.model.RequestCarListBean;

public interface YGAMeetPlaneContract {
    interface MeetView extends YGFIBaseView {

        void showFlightInfo(FlightInfo.DataBean data);

        void setStartAddressText(String name);

        void setTimeText(String timeText);

        void setEndAddressText(String name);
    }

    abstract class MeetPresenter extends YGFAbsPresenter<MeetView> {
        abstract RequestCarListBean getBean();
    }
}
