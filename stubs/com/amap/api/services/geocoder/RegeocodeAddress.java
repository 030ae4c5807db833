// Stand-in for AMap's RegeocodeAddress: the address of a point (formatted address, city, its
// code) and the places around it, nearest first.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String city;
    private final String cityCode;
    private final List<PoiItem> pois;

    RegeocodeAddress(String formatAddress, String city, String cityCode, List<PoiItem> pois) {
        this.formatAddress = formatAddress;
        this.city = city;
        this.cityCode = cityCode;
        this.pois = pois;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }

    /**
     * The city's telephone area code, as AMap gives it (e.g. 010).
     */
    public String getCityCode() {
        return cityCode;
    }

    /**
     * The stand-in knows no buildings: always empty, as AMap gives it outside one.
     */
    public String getBuilding() {
        return "";
    }

    /**
     * The stand-in knows no neighbourhoods: always empty.
     */
    public String getNeighborhood() {
        return "";
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
