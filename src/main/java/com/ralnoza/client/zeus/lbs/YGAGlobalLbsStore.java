package com.ralnoza.client.zeus.lbs;

import com.amap.api.services.core.PoiItem;
import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.entity.lbs.YGSCoordinate;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;

/**
 * 全局定位信息：定位城市、当前展示的城市和最近一次的定位坐标
 */
public class YGAGlobalLbsStore {

    private static volatile YGAGlobalLbsStore instance;

    private YGSCityModel locationCity;
    private YGSCityModel showCity;
    private YGSCoordinate locCoordinate;

    private YGAGlobalLbsStore() {
    }

    public static YGAGlobalLbsStore getInstance() {
        if (instance == null) {
            synchronized (YGAGlobalLbsStore.class) {
                if (instance == null) {
                    instance = new YGAGlobalLbsStore();
                }
            }
        }
        return instance;
    }

    public YGSCityModel getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(YGSCityModel locationCity) {
        this.locationCity = locationCity;
    }

    /**
     * Without a chosen city the located city is shown, and without a location the default city
     * (北京, area code 010) of the city data. Neither is kept, so a later fix is shown.
     */
    public YGSCityModel getShowCity() {
        if (showCity == null) {
            return locationCity != null ? locationCity
                    : YGSCityDataManage.getInstance().queryYGSCityModelByAreaCode("010");
        }
        return showCity;
    }

    public void setShowCity(YGSCityModel showCity) {
        this.showCity = showCity;
    }

    /**
     * Compares ids only; oldCity must be non-null.
     */
    public boolean hasChangeCity(YGSCityModel oldCity) {
        return getShowCity() != null && oldCity.getCityId() != getShowCity().getCityId();
    }

    public boolean isShowLocationCity() {
        return locationCity != null && getShowCity() != null && locationCity.getCityId() == getShowCity().getCityId();
    }

    public YGSCoordinate getLocCoordinate() {
        return locCoordinate;
    }

    public void setLocCoordinate(YGSCoordinate locCoordinate) {
        this.locCoordinate = locCoordinate;
    }

    public double getLocationLat() {
        return locCoordinate == null ? 0 : locCoordinate.getLat();
    }

    public double getLocationLng() {
        return locCoordinate == null ? 0 : locCoordinate.getLng();
    }

    public String getLocationDetail() {
        return locCoordinate == null ? "" : locCoordinate.getDetail();
    }

    /**
     * 当前定位点的地址，没有定位时为null
     */
    public YGSAddress getLocalYGAAddress() {
        if (locCoordinate == null) {
            return null;
        }
        YGSAddress address = new YGSAddress(locCoordinate.getName(), locCoordinate.getDetail(),
                locCoordinate.getLat(), locCoordinate.getLng(),
                locCoordinate.getLocResult() == null ? YGSCoordinate.LocResType.RES_SUCESS : locCoordinate.getLocResult().getResultType());
        if (locationCity != null) {
            address.setCityId(locationCity.getCityId());
        }
        return address;
    }

    public static YGSAddress transformToYGAAddress(PoiItem poiItem, int cityId) {
        return new YGSAddress(cityId, poiItem.getTitle(), poiItem.getSnippet(),
                poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
    }

    /**
     * 展示城市变化的通知（EventBus）
     */
    public static class CityChangeEvent {

    }
}
