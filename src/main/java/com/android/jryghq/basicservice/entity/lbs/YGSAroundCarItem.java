package com.android.jryghq.basicservice.entity.lbs;

import java.io.Serializable;

/**
 * A car near the user, with its minutes away.
 */
public class YGSAroundCarItem implements Serializable {

    private double latitude;
    private double longitude;
    private int timeMinute;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getTimeMinute() {
        return timeMinute;
    }
}
