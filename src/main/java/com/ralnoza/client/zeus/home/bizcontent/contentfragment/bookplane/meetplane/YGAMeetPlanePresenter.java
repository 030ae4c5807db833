/*
 * Holds the pickup booking state the fragment collects: an optional flight, the pickup time, the
 * chosen airport and the drop-off address. getBean turns this state into a RequestCarListBean. A
 * non-null flight takes priority, so getBean reads city, terminal and coordinates from the flight
 * rather than the airport. initData restores state saved in YGABizBookInfoStore for the airport
 * tab and falls back to the first airport of the shown city. postMainPageChangeCity and onHide
 * write state back to that store so it survives a city change.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookplane.meetplane;

import android.text.TextUtils;

import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.config.YGSAirport;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.ralnoza.client.model.FlightInfo;
import com.ralnoza.client.model.RequestCarListBean;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.model.YGABizBookInfoStore;
import com.ralnoza.client.zeus.home.bizutils.YGAAppBizUtils;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;

import org.greenrobot.eventbus.EventBus;

public class YGAMeetPlanePresenter extends YGAMeetPlaneContract.MeetPresenter {

    /**
     * Always equals flight != null, because only setFlight updates it.
     */
    private boolean isFlightNumAvailable;
    private FlightInfo.DataBean flight;
    private String startTime;
    private YGSAddress address;

    /**
     * Used for the request only while no flight is set.
     */
    YGSAirport mYGSAirport;
    /**
     * Set once a city change has saved the full state, so onHide then skips its time-only save.
     */
    boolean isChangeCity = false;

    public void setmYGSAirport(YGSAirport selectAirport) {
        this.mYGSAirport = selectAirport;
    }

    public void setFlight(FlightInfo.DataBean flight) {
        this.flight = flight;
        isFlightNumAvailable = flight != null;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public boolean isFlightNumAvailable() {
        return isFlightNumAvailable;
    }

    public YGSAddress getEndAddress() {
        return address;
    }

    public void setEndAddress(YGSAddress address) {
        this.address = address;
    }

    public FlightInfo.DataBean getFlight() {
        return flight;
    }

    public YGAMeetPlanePresenter(YGAMeetPlaneContract.MeetView view) {
        attachView(view);
    }

    @Override
    public void presenterStart() {

    }

    @Override
    public void presenterResume() {

    }

    @Override
    public void presenterStop() {

    }


    /**
     * Restores only when the saved service type is "airport" and tab 0 is selected. A saved flight
     * wins outright; otherwise airport, time and drop-off are restored one by one and the store is
     * cleared, so the saved state is used once.
     */
    public void initData() {
        if ("airport".equals(YGABizBookInfoStore.getInstance().getServiceType()) && YGABizBookInfoStore.getInstance().getTabSelected() == 0) {
            if (YGABizBookInfoStore.getInstance().getFlightNumber() != null) {
                mvpBaseView.showFlightInfo(YGABizBookInfoStore.getInstance().getFlightNumber());
            } else {
                mYGSAirport = YGABizBookInfoStore.getInstance().getAirPort();
                if (mYGSAirport != null) {
                    mvpBaseView.setStartAddressText(mYGSAirport.getCityName() + " " + mYGSAirport.getAirPortName());
                }
                startTime = YGABizBookInfoStore.getInstance().getDataTime();
                if (!TextUtils.isEmpty(startTime)) {
                    mvpBaseView.setTimeText(YGAAppBizUtils.getStringFormatTime(startTime));
                }
                address = YGABizBookInfoStore.getInstance().getDestinationAddress();
                if (address != null) {
                    mvpBaseView.setEndAddressText(address.getName());
                }
                YGABizBookInfoStore.getInstance().clear();
            }
        }

        //如果机场为空，走默认开城市
        if (mYGSAirport == null) {
            // Runs whenever the airport is still null after restoring, including when a flight was
            // restored.
            YGSCityModel showCity = YGAGlobalLbsStore.getInstance().getShowCity();
            mYGSAirport = YGSCityDataManage.getInstance().queryFirstYGSAirport(showCity.getCityId());
            if (mYGSAirport != null) {
                mvpBaseView.setStartAddressText(mYGSAirport.getCityName() + " " + mYGSAirport.getAirPortName());
            }
        }
    }

    @Override
    public RequestCarListBean getBean() {
        RequestCarListBean bean = new RequestCarListBean();
        bean.setServiceType(11);
        if (isFlightNumAvailable) {
            bean.setCityId(flight.EndCityId);
            bean.setDuseLocationDetailAddress(flight.EndTerminal);
            bean.setDuseDetailAdress(flight.EndTerminal);
            bean.setDuseLocationLongitude(flight.EndTerminalLng);
            bean.setDuseLocationLatitude(flight.EndTerminalLat);
            bean.setTerminal(flight.EndCityName + " " + flight.EndTerminal);
            bean.setFlightNum(flight.FlightNumber);

        } else {
            bean.setCityId((int) mYGSAirport.getCityId());
            bean.setDuseLocationDetailAddress(mYGSAirport.getAirPortName());
            bean.setDuseDetailAdress(mYGSAirport.getAirPortName());
            bean.setDuseLocationLongitude(Double.parseDouble(mYGSAirport.getLocLon()));
            bean.setDuseLocationLatitude(Double.parseDouble(mYGSAirport.getLocLat()));
            bean.setTerminal(mYGSAirport.getCityName() + "-" + mYGSAirport.getAirPortName());
        }
        bean.setAuseDetailAddress(address.getName());
        bean.setAuseLocationDetailAddress(address.getAddressDes());
        bean.setAuseLocationLongitude(address.getLng());
        bean.setAuseLocationLatitude(address.getLat());
        bean.setUseTime(startTime);
        return bean;
    }

    @Override
    public void start() {
    }

    /**
     * A null city is ignored. When the id differs from the shown city, flight, airport and time
     * (not the drop-off) are saved under tab 0 and isChangeCity is set. Any non-null city then
     * becomes the shown city, and a sticky change event is posted so subscribers that register
     * later still receive it.
     */
    protected void postMainPageChangeCity(YGSCityModel city) {
        if (city != null) {
            //如果城市id变了
            if (city.getCityId() != YGAGlobalLbsStore.getInstance().getShowCity().getCityId()) {

                //保存当前的接机信息
                YGABizBookInfoStore.getInstance().exportBookPlane(0, flight, mYGSAirport, null, startTime);
                isChangeCity = true;
            }
            //更换Lbs中的城市
            YGAGlobalLbsStore.getInstance().setShowCity(city);
            EventBus.getDefault().postSticky(new YGAGlobalLbsStore.CityChangeEvent());

        }
    }

    /**
     * Keeps only the pickup time for the next initData, and only while no city change has saved
     * the fuller state.
     */
    public void onHide() {
        //未切换城市时只保存用车时间
        if (!isChangeCity) {
            YGABizBookInfoStore.getInstance().exportBookPlane(0, null, null, null, startTime);

        }
    }
}
