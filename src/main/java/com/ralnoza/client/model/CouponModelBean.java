/*
 * Holds a single int CouponPrice, 0 when unset, and implements Serializable. toString gives, for
 * example, CouponModelBean{CouponPrice=20}.
 */
package com.ralnoza.client.model;

import java.io.Serializable;

public class CouponModelBean implements Serializable{

    private int CouponPrice;

    public int getCouponPrice() {
        return CouponPrice;
    }

    public void setCouponPrice(int couponPrice) {
        CouponPrice = couponPrice;
    }

    @Override
    public String toString() {
        return "CouponModelBean{" +
                "CouponPrice=" + CouponPrice +
                '}';
    }
}
