package com.ralnoza.client.ui.instantcar.bean;

import java.io.Serializable;

/**
 * A coupon of the user (isSelected 1: chosen in the list).
 */
public class CouponListModel implements Serializable {

    public int id;
    public String couponCode;
    public String title;
    public String money;
    public int deductionMoney;
    public String condition;
    public String effectiveTime;
    public String note;
    public String couponPriceInfo;
    public int isSelected;
}
