/*
 * Stores a named point with a detail text and a latitude/longitude pair, filled by Gson and
 * persisted by Realm. YGSCityModel keeps one under its location key and turns it into a
 * YGSAddress.
 */
package com.android.jryghq.basicservice.entity.config;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

import java.io.Serializable;

@RealmClass
public class YGSCityCenterPointModel extends RealmObject implements Serializable {

    /**
     * Both coordinates are strings, and YGSCityModel passes them to Double.parseDouble, so each
     * must be numeric text.
     */
    @SerializedName("loc_lat")
    private String locLat;
    @SerializedName("loc_lon")
    private String locLon;

    private String name;

    private String detail;

    public String getLocLat() {
        return locLat;
    }

    public void setLocLat(String locLat) {
        this.locLat = locLat;
    }

    public String getLocLon() {
        return locLon;
    }

    public void setLocLon(String locLon) {
        this.locLon = locLon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
