/*
 * Serializable booking summary for one chosen car type, filled by Gson from snake_case JSON. It
 * holds the car type name and id, seat and bag counts, use time, start and end address and city,
 * coupon details, a cancellation note, prices and service days. It has no logic, each field has a
 * plain getter and setter, and YGSBookCarTypeResult carries it as its data.
 */
package com.android.jryghq.basicservice.entity.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YGSBookCarTypeModel implements Serializable {

    @SerializedName("car_type_name")
    String carTypeName;

    int bags;

    int seats;

    /**
     * useTime is kept as the string sent, and no date format is parsed or enforced here.
     */
    @SerializedName("use_time")
    String useTime;

    @SerializedName("start_address")
    String startAddress;

    @SerializedName("end_address")
    String endAddress;

    /**
     * couponId is a primitive int, so a missing coupon_id reads as 0, and nothing here tells that
     * apart from a real id of 0.
     */
    @SerializedName("coupon_id")
    int couponId;

    @SerializedName("coupon_code")
    String couponCode;

    /**
     * couponPrice and couponPriceInfo are strings, while orderPrice and discountPrice below are
     * floats, so arithmetic that mixes the coupon amount with the prices must parse couponPrice
     * first.
     */
    @SerializedName("coupon_price")
    String couponPrice;

    @SerializedName("coupon_price_info")
    String couponPriceInfo;

    @SerializedName("free_cancel_info")
    String freeCancelInfo;

    /**
     * orderPrice and discountPrice are binary floats read straight from JSON numbers. The code
     * states no currency unit, applies no rounding and does not combine the two.
     */
    @SerializedName("order_price")
    float orderPrice;

    @SerializedName("discount_price")
    float discountPrice;

    @SerializedName("car_type_id")
    int carTypeId;


    /**
     * 用车城市名称
     */
    @SerializedName("city_name")
    String cityName;

    /**
     * 目的地
     */
    @SerializedName("end_city_name")
    String endCityName;

    /**
     * serviceDays is kept as the string sent; no count or format is derived from it here.
     */
    @SerializedName("service_days")
    String serviceDays;

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public int getBags() {
        return bags;
    }

    public void setBags(int bags) {
        this.bags = bags;
    }

    public int getSeats() {
        return seats;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getCouponPriceInfo() {
        return couponPriceInfo;
    }

    public void setCouponPriceInfo(String couponPriceInfo) {
        this.couponPriceInfo = couponPriceInfo;
    }

    public String getFreeCancelInfo() {
        return freeCancelInfo;
    }

    public void setFreeCancelInfo(String freeCancelInfo) {
        this.freeCancelInfo = freeCancelInfo;
    }

    public float getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(float orderPrice) {
        this.orderPrice = orderPrice;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getServiceDays() {
        return serviceDays;
    }

    public void setServiceDays(String serviceDays) {
        this.serviceDays = serviceDays;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getEndCityName() {
        return endCityName;
    }

    public void setEndCityName(String endCityName) {
        this.endCityName = endCityName;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public int getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(int carTypeId) {
        this.carTypeId = carTypeId;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
}
