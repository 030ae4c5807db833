/*
 * Holds a named place with a text description, latitude, longitude, a city id and a result type,
 * and turns the stored coordinates into AMap's LatLng and LatLonPoint types on request. None of
 * its fields is transient, so each one is written when an instance is serialized.
 */
package com.ralnoza.client.zeus.home.bizcontent.address;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;

/**
 * Description:地址相关封装
 */

public class YGAAddress implements Serializable {
    String name;
    String addressDes;
    double lat;
    double lng;
    /**
     * Defaults to 5. Only the constructor that takes resultType sets any other value, and no
     * method here reads or changes it.
     */
    int resultType = 5;
    /**
     * Stays 0 unless the constructor that takes cityId first, or setCityId, sets it.
     */
    int cityId;

    public YGAAddress() {

    }

    public YGAAddress(int cityId, String name, String addressDes, double lat, double lng) {
        this.name = name;
        this.addressDes = addressDes;
        this.lat = lat;
        this.lng = lng;
        this.resultType = 5;
        this.cityId = cityId;
    }

    /**
     * Leaves cityId at its default of 0.
     */
    public YGAAddress(String name, String addressDes, double lat, double lng) {
        this.name = name;
        this.addressDes = addressDes;
        this.lat = lat;
        this.lng = lng;
        this.resultType = 5;
    }

    public YGAAddress(String name, String addressDes, double lat, double lng, int resultType) {
        this.name = name;
        this.addressDes = addressDes;
        this.lat = lat;
        this.lng = lng;
        this.resultType = resultType;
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

    /**
     * Builds a new LatLng from the current lat and lng on each call. A later setLat or setLng does
     * not change a LatLng that was already returned.
     */
    public LatLng getLatLng() {
        return new LatLng(lat, lng);
    }

    /**
     * Builds a new LatLonPoint from the current values on each call, the same way getLatLng does.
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
}
