/*
 * Serializable driver record: identity, contact, car and status values as public strings, plus two
 * boolean flags that are package-private and read through bean-style is/set accessors. Both flags
 * start false, so both is-accessors return false until their setters run.
 */
package com.ralnoza.client.model;

import java.io.Serializable;

public class DriverModel implements Serializable{

    /**
     * id : 2018
     * carBrand : 大众迈腾
     * carColor : 白色
     * commentText : 有礼貌
     * status : HasReceiveOrder
     */

    public int id;
    public String name;
    public String mobile;
    public String carNo;
    public String carBrand;
    public String carColor;
    public String commentText;
    public String headImg;
    public String avatar;
    public String status;

    /**
     * The explicit false matches Java's default for boolean fields, so removing the initializer
     * changes nothing.
     */
    boolean can_call_mobile = false;
    boolean use_visual_mobile = false;

    public boolean isCan_call_mobile() {
        return can_call_mobile;
    }

    public void setCan_call_mobile(boolean can_call_mobile) {
        this.can_call_mobile = can_call_mobile;
    }

    public boolean isUse_visual_mobile() {
        return use_visual_mobile;
    }

    public void setUse_visual_mobile(boolean use_visual_mobile) {
        this.use_visual_mobile = use_visual_mobile;
    }
}
