package com.android.jryghq.basicservice.entity.lbs;

import java.io.Serializable;

/**
 * A recommended boarding point (recommend 1: the best one) and its distance in metres.
 */
public class YGSRecommendItem implements Serializable {

    private String name;
    private String detail;
    private double latitude;
    private double longitude;
    private int distance;
    private int recommend;

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getDistance() {
        return distance;
    }

    public int getRecommend() {
        return recommend;
    }
}
