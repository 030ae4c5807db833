/*
 * Presenter that holds one item tab's form state (address, startTime, dayCount, selectCity),
 * restores it from YGABizBookInfoStore and turns it into a RequestCarListBean. The store is the
 * hand-off point. initData reads it and then clears it when the stored service type is
 * "chartered", while onHide and postMainPageChangeCity write to it. After a city change,
 * isChangeCity stops onHide from exporting again.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.packagecar;

import android.text.TextUtils;

import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.ralnoza.client.model.RequestCarListBean;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.model.YGABizBookInfoStore;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;

import org.greenrobot.eventbus.EventBus;

public class YGAPackageCarItemPresenter extends YGAPackageCarItemContract.CrossCityPresenter {

    private YGSAddress address;

    /**
     * Set only in postMainPageChangeCity and never reset here. Once it is true, onHide no longer
     * exports.
     */
    boolean isChangeCity = false;

    public YGSAddress getStartAddress() {
        return this.address;
    }

    public YGAPackageCarItemPresenter(YGAPackageCarItemContract.CrossCityView view) {
        attachView(view);
    }

    float dayCount;
    private String startTime;
    private YGSCityModel selectCity;

    @Override
    public void presenterStart() {
    }

    @Override
    public void presenterResume() {
    }

    @Override
    public void start() {
    }

    @Override
    public void presenterStop() {

    }

    public void setDayCount(float dayCount) {
        this.dayCount = dayCount;
    }

    void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setAddress(YGSAddress address) {
        this.address = address;
    }

    /**
     * An unknown id gives null, which leaves selectCity null and the row text as it was.
     */
    void setCityId(int cityId) {
        selectCity = YGSCityDataManage.getInstance().queryYGSCityModel(cityId);
        if (selectCity != null) {
            mvpBaseView.setTextCityName(selectCity.getCityName());
        }
    }

    public void initData() {
        if ("chartered".equals(YGABizBookInfoStore.getInstance().getServiceType())) {
            startTime = YGABizBookInfoStore.getInstance().getDataTime();
            if (!TextUtils.isEmpty(startTime)) {
                mvpBaseView.setStartTimeText(startTime);
            }
            dayCount = YGABizBookInfoStore.getInstance().getUseDays();
            // Zero means no day count was stored, so the row is left alone.
            if (dayCount != 0) {
                mvpBaseView.setDayCountText(YGABizBookInfoStore.getInstance().getUseDays() + "");
            }
            if (mvpBaseView.isCrossCity()) {
                selectCity = YGABizBookInfoStore.getInstance().getDestinationCity();
                // A stored destination equal to the current shown city is dropped, the same rule
                // the fragment uses for code 113.
                if (selectCity != null && selectCity.getCityId() != YGAGlobalLbsStore.getInstance().getShowCity().getCityId()) {
                    mvpBaseView.setTextCityName(selectCity.getCityName());
                } else {
                    selectCity = null;
                }
            }
            // The stored origin is used only if it lies in the currently shown city.
            if (YGABizBookInfoStore.getInstance().getOriginAddress() != null && YGABizBookInfoStore.getInstance().getOriginAddress().getCityId() == YGAGlobalLbsStore.getInstance().getShowCity().getCityId()) {
                address = YGABizBookInfoStore.getInstance().getOriginAddress();
            }
            // Clearing the store stops a later initData call from restoring the same values again.
            YGABizBookInfoStore.getInstance().clear();
        }

        // With no address and the location city on show, the located address is used. If there is
        // none, the row is blanked.
        if (address == null && YGAGlobalLbsStore.getInstance().isShowLocationCity()) {
            address = YGAGlobalLbsStore.getInstance().getLocalYGAAddress();
            if (address != null) {
                mvpBaseView.setStartAddressText(address.getName());
            }else{
                mvpBaseView.setStartAddressText("");
            }
        } else if (address != null) {
            mvpBaseView.setStartAddressText(address.getName());
        }
    }

    @Override
    public RequestCarListBean getBean() {
        RequestCarListBean bean = new RequestCarListBean();
        // For example, 0.5 gives service type 3 with no days. Any other value gives type 4 with
        // days cut to an integer, so 2.0 gives 2 days.
        if (dayCount == 0.5) {
            bean.setServiceType(3);
        } else {
            bean.setServiceType(4);
            bean.setServiceDays((int) dayCount);
        }
        bean.setCityId(YGAGlobalLbsStore.getInstance().getShowCity().getCityId());
        // Destination fields are filled only in cross-city mode with a city chosen. The
        // coordinates are parsed from the city center's string values.
        if (mvpBaseView.isCrossCity() && selectCity != null) {
            bean.setArriveCityId(selectCity.getCityId());
            bean.setAuseDetailAddress(selectCity.getCityName());
            bean.setAuseLocationDetailAddress(selectCity.getCityName());
            bean.setAuseLocationLatitude(Double.parseDouble(selectCity.getCityCenterPoint().getLocLat()));
            bean.setAuseLocationLongitude(Double.parseDouble(selectCity.getCityCenterPoint().getLocLon()));
        }
        bean.setDuseLocationDetailAddress(address.getAddressDes());
        bean.setDuseDetailAdress(address.getName());
        bean.setDuseLocationLongitude(address.getLng());
        bean.setDuseLocationLatitude(address.getLat());
        bean.setIsCrossCity(mvpBaseView.isCrossCity());
        bean.setUseTime(startTime);
        return bean;
    }

    protected void postMainPageChangeCity(YGSCityModel ygsCityModel) {
        if (ygsCityModel != null) {
            // The form state is exported only when the city really changes, and isChangeCity then
            // stops onHide from exporting again.
            if (ygsCityModel.getCityId() != YGAGlobalLbsStore.getInstance().getShowCity().getCityId()) {
                if (mvpBaseView.isCrossCity()) {
                    YGABizBookInfoStore.getInstance().exportPackageCarInDiffCity(dayCount, startTime,address ,selectCity);
                } else {
                    YGABizBookInfoStore.getInstance().exportPackageCarInSameCity(dayCount, startTime,address);
                }
                isChangeCity = true;
            }
            YGAGlobalLbsStore.getInstance().setShowCity(ygsCityModel);
            // A sticky post means subscribers that register after this still receive the city
            // change.
            EventBus.getDefault().postSticky(new YGAGlobalLbsStore.CityChangeEvent());
        }
    }

    public void onHide() {
        if(!isChangeCity){
            if (mvpBaseView.isCrossCity()) {
                YGABizBookInfoStore.getInstance().exportPackageCarInDiffCity(dayCount, startTime,address ,selectCity);
            } else {
                YGABizBookInfoStore.getInstance().exportPackageCarInSameCity(dayCount, startTime,address);
            }
        }
    }
}
