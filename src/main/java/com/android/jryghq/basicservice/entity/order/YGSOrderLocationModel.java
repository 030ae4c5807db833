/*
 * Holds a trip's start and end points, each as a latitude, a longitude and a text label, plus a
 * list of point models. Gson reads all of them from snake_case keys, except points. Nothing here
 * converts or checks coordinates, so callers get exactly what the JSON held.
 */
package com.android.jryghq.basicservice.entity.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YGSOrderLocationModel implements Serializable {

    /**
     * A missing or null coordinate leaves 0.0, which is a real position, so an absent value cannot
     * be told apart from a point at latitude 0, longitude 0.
     */
    @SerializedName("order_begin_latitude")
    double orderBeginLatitude;

    @SerializedName("order_begin_longitude")
    double orderBeginLongitude;

    @SerializedName("order_begin_location")
    String orderBeginLocation;

    @SerializedName("order_end_latitude")
    double orderEndLatitude;

    @SerializedName("order_end_longitude")
    double orderEndLongitude;

    @SerializedName("order_end_location")
    String orderEndLocation;

    /**
     * Mapped from the key points by field name. It is null, not empty, when the key is absent, so
     * callers reading its size must check for null first.
     */
    List<YGSPointModel> points;

    public double getOrderBeginLatitude() {
        return orderBeginLatitude;
    }

    public void setOrderBeginLatitude(double orderBeginLatitude) {
        this.orderBeginLatitude = orderBeginLatitude;
    }

    public double getOrderBeginLongitude() {
        return orderBeginLongitude;
    }

    public void setOrderBeginLongitude(double orderBeginLongitude) {
        this.orderBeginLongitude = orderBeginLongitude;
    }

    public String getOrderBeginLocation() {
        return orderBeginLocation;
    }

    public void setOrderBeginLocation(String orderBeginLocation) {
        this.orderBeginLocation = orderBeginLocation;
    }

    public double getOrderEndLatitude() {
        return orderEndLatitude;
    }

    public void setOrderEndLatitude(double orderEndLatitude) {
        this.orderEndLatitude = orderEndLatitude;
    }

    public double getOrderEndLongitude() {
        return orderEndLongitude;
    }

    public void setOrderEndLongitude(double orderEndLongitude) {
        this.orderEndLongitude = orderEndLongitude;
    }

    public String getOrderEndLocation() {
        return orderEndLocation;
    }

    public void setOrderEndLocation(String orderEndLocation) {
        this.orderEndLocation = orderEndLocation;
    }

    public List<YGSPointModel> getPoints() {
        return points;
    }

    public void setPoints(List<YGSPointModel> points) {
        this.points = points;
    }
}
