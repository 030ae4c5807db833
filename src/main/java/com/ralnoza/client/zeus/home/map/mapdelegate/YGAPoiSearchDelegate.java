/*
 * Turns a latitude and longitude into a readable place name and address through the AMap reverse
 * geocoder, then reports the result to a GeocodeCallBack. sendPoint stores the coordinate and
 * callback and starts an asynchronous query. onRegeocodeSearched checks the result against the
 * stored coordinate, so only the most recent point is answered. cancelRegeocode and
 * setMapCurrentLatLng change that stored point, and onDestory drops the searcher and the callback.
 */
package com.ralnoza.client.zeus.home.map.mapdelegate;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 逆地理编码，根据经纬度转换成地址
 */

public class YGAPoiSearchDelegate implements GeocodeSearch.OnGeocodeSearchListener {

    private GeocodeCallBack mGeocodeCallBack;
    private GeocodeSearch geocoderSearch;

    //逆地理异步search
    private AtomicBoolean isCancel = new AtomicBoolean(false);
    /**
     * Holds the coordinate of the latest request; results for any other point are ignored, and
     * zero means nothing is pending.
     */
    private double lat;
    private double lng;

    public YGAPoiSearchDelegate(Context context) {
        geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    public void onDestory() {

        cancelRegeocodeSearch();//取消逆地理search
        geocoderSearch = null;
        mGeocodeCallBack = null;
    }

    public void sendPoint(double latitude, double longitude, GeocodeCallBack callBack) {

        lat = latitude;
        lng = longitude;
        mGeocodeCallBack = callBack;
        //逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        // The query searches within 3000 metres of the point and uses AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 3000.0f, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    public void setMapCurrentLatLng(double lat, double lng) {

        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Zeroing the stored point makes onRegeocodeSearched discard any result still in flight.
     */
    public void cancelRegeocode() {

        lat = 0;
        lng = 0;
    }

    public void cancelRegeocodeSearch() {
        //逆地理
        isCancel.set(true);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult addressResult, int rCode) {

        // A cleared point or a missing callback ends the handling without any report.
        if (lat == 0 || lng == 0 || null == mGeocodeCallBack) {
            return;
        }
        if (addressResult == null || addressResult.getRegeocodeQuery() == null) {
            mGeocodeCallBack.onFail();
            return;
        }
        // Stale replies are dropped silently by comparing the doubles exactly: after
        // sendPoint(31.2, 121.4) and then sendPoint(31.3, 121.5), the first reply carries 31.2,
        // which does not equal the stored 31.3, so it returns here.
        if (addressResult.getRegeocodeQuery().getPoint().getLatitude() != lat
                || addressResult.getRegeocodeQuery().getPoint().getLongitude() != lng) {
            return;
        }
        if (addressResult.getRegeocodeAddress() == null || null == addressResult.getRegeocodeAddress().getFormatAddress()) {
            //search is error
            mGeocodeCallBack.onFail();
            return;

        }

        // Success needs at least one POI; the name picked is the building, else the neighbourhood,
        // else the first POI title.
        if (addressResult.getRegeocodeAddress().getPois().size() > 0) {
            // The AMap city code is mapped to the app's own city id, and that id is what goes out
            // in the cityCode argument.
            int cityid = YGSCityDataManage.getInstance().queryYGSCityModelByAreaCode(addressResult.getRegeocodeAddress().getCityCode()).getCityId();
            String locationStr = "";
            if (!TextUtils.isEmpty(addressResult.getRegeocodeAddress().getBuilding())) {
                locationStr = addressResult.getRegeocodeAddress().getBuilding();
            } else if (!TextUtils.isEmpty(addressResult.getRegeocodeAddress().getNeighborhood())) {

                locationStr = addressResult.getRegeocodeAddress().getNeighborhood();
            } else {

                locationStr = addressResult.getRegeocodeAddress().getPois().get(0).getTitle();
            }
            mGeocodeCallBack.onSuccess(lat, lng, locationStr, addressResult.getRegeocodeAddress().getFormatAddress(), cityid + "");
        } else {
            // searchError
            mGeocodeCallBack.onFail();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }


    /**
     * Gets either the coordinate with a short name, the formatted address and the city id, or a
     * plain failure.
     */
    public interface GeocodeCallBack {

        void onSuccess(double lat, double lng, final String location, final String address, final String cityCode);

        void onFail();
    }
}
