/*
 * Serializable user profile whose fields are bound to snake_case JSON keys through Gson
 * annotations, so the capitalized Java field names never appear in the payload. Plain getters and
 * setters expose each field, with no checks or derived values.
 */
package com.android.jryghq.basicservice.entity.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YGSUserInfoBean implements Serializable {

    /**
     * Fixed version id: changing it makes Java deserialization reject instances written with the
     * old value.
     */
    private static final long serialVersionUID = -6531084030873811986L;

    /**
     * Gson matches on the annotation value, so a Java field can be renamed without breaking JSON
     * as long as its SerializedName stays the same.
     */
    @SerializedName("name")
    private String Name;
    @SerializedName("mobile")
    private String Mobile;
    @SerializedName("photo_url")
    private String PicUrl;
    @SerializedName("gender")
    private String Gender;
    /**
     * Missing numeric and boolean keys keep Java defaults, so couponCount reads 0 and both flags
     * read false.
     */
    @SerializedName("coupon_count")
    private int couponCount;// 优惠券多少张
    @SerializedName("coupon_view")
    private boolean couponView;//优惠券按钮是否显示
    @SerializedName("no_complete")
    private boolean noComplete;//用户信息是否完善


    
    /**
     * Reads the no_complete flag exactly as received, with no inversion applied.
     */
    public boolean isNoComplete() {
        return noComplete;
    }

    public void setNoComplete(boolean noComplete) {
        this.noComplete = noComplete;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    /**
     * This boolean getter uses the get prefix instead of is.
     */
    public boolean getCouponView() {
        return couponView;
    }

    public void setCouponView(boolean couponView) {
        this.couponView = couponView;
    }
}
