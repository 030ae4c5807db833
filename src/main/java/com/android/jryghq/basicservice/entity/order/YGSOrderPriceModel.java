/*
 * Holds an order's fee breakdown, distances and times as Gson reads them from JSON. Every numeric
 * field is a double and none is computed from another, so totals such as total_fee are taken as
 * sent and are not summed here. A missing or null numeric key leaves 0.0, because Gson does not
 * set a primitive field from a JSON null.
 */
package com.android.jryghq.basicservice.entity.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YGSOrderPriceModel implements Serializable {

    /**
     * Three String fields sit among the doubles: cancel_desc, coupon_code and head_image. Each
     * stays null when its key is absent.
     */
    @SerializedName("cancel_desc")
    String cancelDesc;

    /**
     * Money amounts are binary doubles: adding a fee of 0.1 to one of 0.2 yields
     * 0.30000000000000004, so any sum that is shown needs rounding.
     */
    @SerializedName("cancel_fee")
    double cancelFee;

    @SerializedName("coupon_code")
    String couponCode;

    @SerializedName("derate_fee")
    double derateFee;

    @SerializedName("head_image")
    String headImage;

    /**
     * Has no annotation, so its JSON key is distance.
     */
    double distance;

    @SerializedName("long_distance")
    double longDistance;

    /**
     * The field name keeps the snake_case form, and its getter and setter follow it as
     * getLong_distance_fee and setLong_distance_fee, so Java callers must use those names.
     */
    @SerializedName("long_distance_fee")
    double long_distance_fee;

    /**
     * Unlike the other keys, this one is camelCase; a reply that sends low_price would leave the
     * field at 0.0.
     */
    @SerializedName("lowPrice")
    double lowPrice;


    @SerializedName("start_distance")
    double startDistance;

    /**
     * Times are doubles too, so a JSON value such as 12.5 keeps its fraction rather than being
     * truncated.
     */
    @SerializedName("start_time")
    double startTime;

    @SerializedName("low_speed_time")
    double lowSpeedTime;

    @SerializedName("other_fee")
    double otherFee;

    @SerializedName("parking_fee")
    double parkingFee;

    /**
     * real_fee and total_fee are separate keys. If the reply sends 50.0 and 45.0, each getter
     * returns its own number, and nothing here reconciles them.
     */
    @SerializedName("real_fee")
    double realFee;

    @SerializedName("start_fee")
    double startFee;

    @SerializedName("road_fee")
    double roadFee;

    /**
     * The getter is getTotalDistancefee with a lowercase f, matching the field name rather than
     * the key.
     */
    @SerializedName("total_distance_fee")
    double totalDistancefee;

    @SerializedName("total_fee")
    double totalFee;

    @SerializedName("total_time")
    double totalTime;

    @SerializedName("total_time_fee")
    double totalTimeFee;

    public String getCancelDesc() {
        return cancelDesc;
    }

    public void setCancelDesc(String cancelDesc) {
        this.cancelDesc = cancelDesc;
    }

    public double getCancelFee() {
        return cancelFee;
    }

    public void setCancelFee(double cancelFee) {
        this.cancelFee = cancelFee;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public double getDerateFee() {
        return derateFee;
    }

    public void setDerateFee(double derateFee) {
        this.derateFee = derateFee;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getLongDistance() {
        return longDistance;
    }

    public void setLongDistance(double longDistance) {
        this.longDistance = longDistance;
    }

    public double getLong_distance_fee() {
        return long_distance_fee;
    }

    public void setLong_distance_fee(double long_distance_fee) {
        this.long_distance_fee = long_distance_fee;
    }

    public double getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(double lowPrice) {
        this.lowPrice = lowPrice;
    }

    public double getStartDistance() {
        return startDistance;
    }

    public void setStartDistance(double startDistance) {
        this.startDistance = startDistance;
    }

    public double getStartTime() {
        return startTime;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public double getLowSpeedTime() {
        return lowSpeedTime;
    }

    public void setLowSpeedTime(double lowSpeedTime) {
        this.lowSpeedTime = lowSpeedTime;
    }

    public double getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(double otherFee) {
        this.otherFee = otherFee;
    }

    public double getParkingFee() {
        return parkingFee;
    }

    public void setParkingFee(double parkingFee) {
        this.parkingFee = parkingFee;
    }

    public double getRealFee() {
        return realFee;
    }

    public void setRealFee(double realFee) {
        this.realFee = realFee;
    }

    public double getStartFee() {
        return startFee;
    }

    public void setStartFee(double startFee) {
        this.startFee = startFee;
    }

    public double getRoadFee() {
        return roadFee;
    }

    public void setRoadFee(double roadFee) {
        this.roadFee = roadFee;
    }

    public double getTotalDistancefee() {
        return totalDistancefee;
    }

    public void setTotalDistancefee(double totalDistancefee) {
        this.totalDistancefee = totalDistancefee;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(double totalTime) {
        this.totalTime = totalTime;
    }

    public double getTotalTimeFee() {
        return totalTimeFee;
    }

    public void setTotalTimeFee(double totalTimeFee) {
        this.totalTimeFee = totalTimeFee;
    }
}
