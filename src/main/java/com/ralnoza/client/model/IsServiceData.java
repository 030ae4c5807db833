/*
 * Holds the service-area answer for a city in three public fields; a field that is never assigned
 * keeps false, 0 or null.
 */
package com.ralnoza.client.model;

public class IsServiceData {
    //是否在服务城市
    public boolean inService;
    //当前城市Id
    public int cityId;
    //当前城市名称
    public String cityName;

    @Override
    public String toString() {
        return "IsServiceData{" +
                "inService=" + inService +
                ", cityId=" + cityId +
                ", cityName='" + cityName + '\'' +
                '}';
    }
}
