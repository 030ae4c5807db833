package com.ralnoza.client.model;

import java.io.Serializable;

/**
 * A guide order to check and pay.
 */
public class GuideOrder implements Serializable {

    private String orderId;
    private int searchId;
    public int cityId;
    private String cityName;
    public String startDate;
    private int days;
    private String address;
    private int canChange;
    private String languageName;
    private String wantToGo;
    private String userName;
    private String userMobile;
    public int orderPrice;
    private int afterPrice;
    private int couponPrice;
    public String couponCode;
    private int isFreedom;
    private long expirationDate;

    public String getOrderId() {
        return orderId;
    }

    public int getSearchId() {
        return searchId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getDays() {
        return days;
    }

    public String getAddress() {
        return address;
    }

    public int getCanChange() {
        return canChange;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getWantToGo() {
        return wantToGo;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public int getOrderPrice() {
        return orderPrice;
    }

    public int getAfterPrice() {
        return afterPrice;
    }

    public int getCouponPrice() {
        return couponPrice;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public int getIsFreedom() {
        return isFreedom;
    }

    public long getExpirationDate() {
        return expirationDate;
    }
}
