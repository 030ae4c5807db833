package com.ralnoza.client.ui.mainpage.bizcontent.address;

import java.io.Serializable;

/**
 * 起点或终点：名称、详细地址和经纬度
 */
public class Address implements Serializable {
    private String name;
    private String addressDes;
    private double lat;
    private double lng;

    public Address(String name, String addressDes, double lat, double lng) {
        this.name = name;
        this.addressDes = addressDes;
        this.lat = lat;
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public String getAddressDes() {
        return addressDes;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
