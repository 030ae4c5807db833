// Stand-in for AMap's AMapLocation: a location fix (an android Location) with the address that
// AMap adds, or, when no fix could be had, an error code other than 0 and its text.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    String city = "";
    String cityCode = "";
    String address = "";
    int errorCode;
    String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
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

    public String getAddress() {
        return address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
