/*
 * Holds the give-station inputs: the time, the start address, the station, and a flag recording
 * that the city has changed. initData first restores these from the shared booking store when it
 * holds a train booking for tab 1, then clears the store. If no station or address is set after
 * that, it falls back to the first station of the shown city and the device-location address.
 * getBean turns the state into a car-list request. postMainPageChangeCity and onHide write values
 * back into the store so the page can restore them.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookstation.givestation;

import android.text.TextUtils;

import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.entity.config.YGSTrainStation;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.ralnoza.client.model.RequestCarListBean;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.model.YGABizBookInfoStore;
import com.ralnoza.client.zeus.home.bizutils.YGAAppBizUtils;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;

import org.greenrobot.eventbus.EventBus;

public class YGAGiveStationPresenter extends YGAGiveStationContract.GivePresenter {
    /**
     * The Start time.
     */
    private String startTime;

    /**
     * 出发地址
     */
    private YGSAddress address;


    /**
     * 火车站
     */
    YGSTrainStation trainStation;

    /**
     * 是否改过城市
     */
    boolean isChangeCity=false;



    public YGSAddress getAddress() {
        return address;
    }

    public YGAGiveStationPresenter(YGAGiveStationContract.GiveView giveView) {
        // attachView sets the mvpBaseView that initData writes through.
        attachView(giveView);
    }

    public void initData() {
        if ("train".equals(YGABizBookInfoStore.getInstance().getServiceType())) {
            // Tab 1 is the give page, matching its index in YGAStationFragment.
            if (YGABizBookInfoStore.getInstance().getTabSelected() == 1) {
                trainStation = YGABizBookInfoStore.getInstance().getStation();
                if (trainStation != null) {
                    mvpBaseView.setEndAddressText(trainStation.getCityName() + " " + trainStation.getTrainStationName());
                }
                startTime = YGABizBookInfoStore.getInstance().getDataTime();
                if (!TextUtils.isEmpty(startTime)) {
                    mvpBaseView.setTimeText(YGAAppBizUtils.getStringFormatTime(startTime));
                }
                address = YGABizBookInfoStore.getInstance().getOriginAddress();
                if (address != null) {
                    mvpBaseView.setStartAddressText(address.getName());
                }
                // The store is cleared so that the saved values are applied only once.
                YGABizBookInfoStore.getInstance().clear();
            }

        }
        // This runs whenever no station was restored, so a fresh page shows the shown city's first
        // station.
        if (trainStation == null) {
            YGSCityModel ygsCityModel = YGAGlobalLbsStore.getInstance().getShowCity();
            trainStation = YGSCityDataManage.getInstance().queryFirstYGSTrainStation(ygsCityModel.getCityId());
            if (trainStation != null) {
                mvpBaseView.setEndAddressText(trainStation.getCityName() + " " + trainStation.getTrainStationName());
            }
        }
        // The device-location address is used only when the location city is flagged as shown.
        if (address == null && YGAGlobalLbsStore.getInstance().isShowLocationCity()) {
            address = YGAGlobalLbsStore.getInstance().getLocalYGAAddress();
            if (address != null) {
                mvpBaseView.setStartAddressText(address.getName());
            }
        }
    }

    @Override
    public void presenterResume() {

    }

    @Override
    public void presenterStop() {

    }

    @Override
    public void presenterStart() {

    }

    @Override
    public void start() {

    }

    /**
     * 获取请求用车页面数据
     */
    @Override
    public RequestCarListBean getBean() {
        RequestCarListBean bean = new RequestCarListBean();
        // The service type is a fixed code. The cast truncates the station's city id to int.
        bean.setServiceType(22);
        bean.setCityId((int) trainStation.getCityId());
        // The duse fields take the start address and the ause fields take the train station.
        bean.setDuseLocationDetailAddress(address.getAddressDes());
        bean.setDuseDetailAdress(address.getName());
        bean.setDuseLocationLongitude(address.getLng());
        bean.setDuseLocationLatitude(address.getLat());

        bean.setAuseLocationDetailAddress(trainStation.getTrainStationName());
        bean.setAuseDetailAddress(trainStation.getTrainStationName());
        // parseDouble throws NumberFormatException on non-numeric coordinates and
        // NullPointerException on null.
        bean.setAuseLocationLongitude(Double.parseDouble(trainStation.getLocLog()));
        bean.setAuseLocationLatitude(Double.parseDouble(trainStation.getLocLat()));
        bean.setUseTime(startTime);
        bean.setTerminal(trainStation.getCityName() + "-" + trainStation.getTrainStationName());
        return bean;
    }

    protected void postMainPageChangeCity(YGSCityModel cityBean) {
        if (cityBean != null) {
            // For example, if the shown city is A and the chosen station is in B, the station and
            // time are exported under tab 1 and the flag is set, so onHide will not overwrite them
            // with a null station. The shown city then becomes B.
            if (cityBean.getCityId() != YGAGlobalLbsStore.getInstance().getShowCity().getCityId()) {
                //这里要重新保存火车站信息
                YGABizBookInfoStore.getInstance().exportBookStation(1, trainStation, null, startTime);
                isChangeCity = true;
            }
            YGAGlobalLbsStore.getInstance().setShowCity(cityBean);
            // A sticky event is still delivered to subscribers that register after it is posted.
            EventBus.getDefault().postSticky(new YGAGlobalLbsStore.CityChangeEvent());
        }
    }

    public void onHide(){
        if (!isChangeCity){
            // Only the time is exported under tab 1, so a reloaded page restores the time but not
            // the station or address.
            YGABizBookInfoStore.getInstance().exportBookStation(1, null, null, startTime);
        }
    }

    public void setYGAAddress(YGSAddress ygaAddress) {
        this.address = ygaAddress;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTrainStation(YGSTrainStation mTrainStation) {
        this.trainStation = mTrainStation;
    }
}
