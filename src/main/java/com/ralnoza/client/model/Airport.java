package com.ralnoza.client.model;

import java.io.Serializable;

/**
 * An airport and its city.
 */
public class Airport implements Serializable {

    private int cityId;
    private String cityName;
    private String name;
    private double lat;
    private double lng;

    public Airport(int cityId, String cityName, String name, double lat, double lng) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.name = name;
        this.lat = lat;
        this.lng = lng;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
