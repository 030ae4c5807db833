/*
 * Serializable address record, either filled by Gson from JSON (name from "location", description
 * from "detail") or built directly, with helpers that turn its latitude and longitude into the two
 * AMap coordinate types.
 */
package com.android.jryghq.basicservice.entity.address;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 地址model
 */
public class YGSAddress implements Serializable {
    //poi type 1点  2区域 
    @SerializedName("poi_type")
    public int poiType;
    /**
     * 文字名称
     */
    @SerializedName("location")
    public String name;
    /**
     * 文字描述
     */
    @SerializedName("detail")
    public String addressDes;

    /**
     * 纬度
     */
    @SerializedName("latitude")
    public double lat;
    /**
     * 经度
     */
    @SerializedName("longitude")
    public double lng;
    /**
     * 结果类型  历史记录 为2， poi为1
     */
    public int resultType = 5;
    /**
     * 下单城市id
     */
    @SerializedName("city_id")
    public int cityId;


    /**
     * Used by Gson, so resultType keeps its field default of 5 unless the JSON carries a
     * resultType key, while cityId and poiType start at 0.
     */
    public YGSAddress() {
    }

    public YGSAddress(int cityId, String name, String addressDes, double lat, double lng) {
        this.name = name;
        this.addressDes = addressDes;
        this.lat = lat;
        this.lng = lng;
        this.resultType = 5;
        this.cityId = cityId;
    }

    /**
     * Same as the city constructor except that cityId stays 0.
     */
    public YGSAddress(String name, String addressDes, double lat, double lng) {
        this.name = name;
        this.addressDes = addressDes;
        this.lat = lat;
        this.lng = lng;
        this.resultType = 5;
    }

    /**
     * The only constructor that lets resultType differ from 5, e.g. 2 for a history entry per the
     * field's doc.
     */
    public YGSAddress(String name, String addressDes, double lat, double lng, int resultType) {
        this.name = name;
        this.addressDes = addressDes;
        this.lat = lat;
        this.lng = lng;
        this.resultType = resultType;
    }

    /**
     * Argument order is latitude then longitude; a new LatLng is built on each call, so later
     * setLat or setLng calls do not change one already returned.
     */
    public LatLng getLatLng() {
        return new LatLng(lat, lng);
    }

    /**
     * Same coordinates as a LatLonPoint, the point type from the services package rather than the
     * maps model.
     */
    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(lat, lng);
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddressDes() {
        return addressDes;
    }

    public void setAddressDes(String addressDes) {
        this.addressDes = addressDes;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getPoiType() {
        return poiType;
    }

    public void setPoiType(int poiType) {
        this.poiType = poiType;
    }
}
