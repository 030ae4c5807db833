package com.ralnoza.client.model;

import java.io.Serializable;

/**
 * A coupon of the old API.
 */
public class Coupon implements Serializable {

    private String code;
    private String name;
    private int price;
    private String remark;
    public int IsExpire;
    public int UseRoleMoney;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getRemark() {
        return remark;
    }
}
