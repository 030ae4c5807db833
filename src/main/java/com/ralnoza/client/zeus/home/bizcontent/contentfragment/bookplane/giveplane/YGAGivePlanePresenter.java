/*
 * Holds the drop-off trip state: the terminal airport, the boarding address and the raw start
 * time. It turns that state into a RequestCarListBean on demand. initData restores the state once
 * from the shared booking store when the airport service with tab 1 was saved, and then clears the
 * store. Anything still missing falls back to the shown city's first airport and the current
 * location. Before a city switch it exports the state so the page can restore it after reloading,
 * and onHide saves only the time, unless a city switch has already exported.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookplane.giveplane;

import android.text.TextUtils;

import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.config.YGSAirport;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.ralnoza.client.model.RequestCarListBean;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.model.YGABizBookInfoStore;
import com.ralnoza.client.zeus.home.bizutils.YGAAppBizUtils;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;

import org.greenrobot.eventbus.EventBus;

public class YGAGivePlanePresenter extends YGAGivePlaneContract.GivePresenter {
    /**
     * Destination of the trip; getBean reads its city, name and coordinates.
     */
    YGSAirport airport;
    /**
     * Boarding point, set from the store, the location fallback or the address search result.
     */
    private YGSAddress address;
    private String startTime;

    public YGSAddress getAddress() {
        return address;
    }

    public YGAGivePlanePresenter(YGAGivePlaneContract.GiveView view) {
        super();
        attachView(view);
    }

    public void setAirport(YGSAirport airport) {
        this.airport = airport;
    }

    public void setYGAAddress(YGSAddress address) {
        this.address = address;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public RequestCarListBean getBean() {
        RequestCarListBean requestCarListBean = new RequestCarListBean();

        // The boarding address fills the "Duse" fields and the airport fills the "Ause" fields,
        // using its name for both address strings.
        requestCarListBean.setServiceType(12);
        requestCarListBean.setCityId((int) airport.getCityId());
        requestCarListBean.setDuseLocationDetailAddress(address.getAddressDes());
        requestCarListBean.setDuseDetailAdress(address.getName());
        requestCarListBean.setDuseLocationLongitude(address.getLng());
        requestCarListBean.setDuseLocationLatitude(address.getLat());

        requestCarListBean.setAuseLocationDetailAddress(airport.getAirPortName());
        requestCarListBean.setAuseDetailAddress(airport.getAirPortName());
        // The airport coordinates are strings, and a non-numeric value makes Double.parseDouble
        // throw NumberFormatException.
        requestCarListBean.setAuseLocationLongitude(Double.parseDouble(airport.getLocLon()));
        requestCarListBean.setAuseLocationLatitude(Double.parseDouble(airport.getLocLat()));

        requestCarListBean.setUseTime(startTime);
        // The terminal uses "city-airport" with a dash, while the row text uses a space.
        requestCarListBean.setTerminal(airport.getCityName() + "-" + airport.getAirPortName());//航站楼
        return requestCarListBean;
    }

    public void initData() {
        if ("airport".equals(YGABizBookInfoStore.getInstance().getServiceType())) {
            int tabSelected = YGABizBookInfoStore.getInstance().getTabSelected();
            // Tab 1 is the drop-off tab, the same value this presenter exports before a city
            // switch.
            if (1 == tabSelected) {
                //送机
                airport = YGABizBookInfoStore.getInstance().getAirPort();
                if (airport != null) {
                    mvpBaseView.setEndAddress(airport.getCityName() + " " + airport.getAirPortName());
                }

                startTime = YGABizBookInfoStore.getInstance().getDataTime();
                if (!TextUtils.isEmpty(startTime)) {
                    mvpBaseView.setTimeText(YGAAppBizUtils.getStringFormatTime(startTime));
                }

                address = YGABizBookInfoStore.getInstance().getOriginAddress();
                if (address != null) {
                    mvpBaseView.setStartAddressText(address.getName());
                }

                // Cleared after reading so the saved state is restored only once.
                YGABizBookInfoStore.getInstance().clear();
            }
        }

        // With nothing restored, the first airport of the globally shown city becomes the default
        // terminal.
        if (airport == null) {
            YGSCityModel ygsCityModel = YGAGlobalLbsStore.getInstance().getShowCity();
            airport = YGSCityDataManage.getInstance().queryFirstYGSAirport(ygsCityModel.getCityId());
            if (airport != null) {
                mvpBaseView.setEndAddress(airport.getCityName() + " " + airport.getAirPortName());
            }
        }

        // The location fallback applies only when the shown city is the located city; a null
        // location blanks the row.
        if (address == null && YGAGlobalLbsStore.getInstance().isShowLocationCity()) {
            address = YGAGlobalLbsStore.getInstance().getLocalYGAAddress();
            if (address != null) {
                mvpBaseView.setStartAddressText(address.getName());
            } else {
                mvpBaseView.setStartAddressText("");
            }
        }
    }

    /**
     * Set once a city switch has exported the full state; nothing here resets it, so later onHide
     * calls skip their time-only export.
     */
    boolean isChangeCity = false;

    //切城市
    protected void postMainPageChangeCity(YGSCityModel cityModel) {
        // Saving happens only when the city really changes, with the airport and time kept and the
        // address dropped, since it belongs to the old city.
        if (cityModel.getCityId() != YGAGlobalLbsStore.getInstance().getShowCity().getCityId()) {
            YGABizBookInfoStore.getInstance().exportBookPlane(1, null, airport, null, startTime);
            isChangeCity = true;
        }

        YGAGlobalLbsStore.getInstance().setShowCity(cityModel);
        // Posted as sticky so subscribers that register after the switch still receive the event.
        EventBus.getDefault().postSticky(new YGAGlobalLbsStore.CityChangeEvent());
    }

    public void onHide() {
        if (!isChangeCity) {
            // Keeps only the start time, passing null for airport and address.
            YGABizBookInfoStore.getInstance().exportBookPlane(1, null, null, null, startTime);
        }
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

    @Override
    public void start() {

    }

}
