/*
 * Carries a driver's details and car data as Gson reads them from JSON, and the whole object can
 * be passed through Java serialization. Each field is set only by Gson or by its setter and is
 * read back unchanged, since no getter computes anything. Keys come from @SerializedName, except
 * mobile, name and identifier, which use the field name.
 */
package com.android.jryghq.basicservice.entity.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YGSDriverModel implements Serializable {

    @SerializedName("car_brand")
    String carBrand;

    @SerializedName("car_color")
    String carColor;

    @SerializedName("car_no")
    String carNo;

    @SerializedName("head_image")
    String headImage;

    /**
     * A long, so ids beyond the int range still parse; a missing key gives 0.
     */
    @SerializedName("driver_id")
    long driverId;

    /**
     * Kept as a String, so leading zeros or a plus sign in the number survive parsing.
     */
    String mobile;

    String name;

    /**
     * Both flags fall back to false when their key is absent, so a reply that omits them reads as
     * false.
     */
    @SerializedName("show_visual_mobile")
    boolean showVisualMobile;

    @SerializedName("can_call_mobile")
    boolean canCallMobile;

    /**
     * The blank line does not detach the annotation: it still binds service_score to serviceScore,
     * a float that stays 0.0 if the key is absent.
     */
    @SerializedName("service_score")

    float serviceScore;

    /**
     * Read from the JSON key identifier as it stands, because no annotation renames it.
     */
    String identifier;

    @SerializedName("service_describe")
    String serviceDescribe;

    public float getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(float serviceScore) {
        this.serviceScore = serviceScore;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public long getDriverId() {
        return driverId;
    }

    public void setDriverId(long driverId) {
        this.driverId = driverId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShowVisualMobile() {
        return showVisualMobile;
    }

    public void setShowVisualMobile(boolean showVisualMobile) {
        this.showVisualMobile = showVisualMobile;
    }

    public boolean isCanCallMobile() {
        return canCallMobile;
    }

    public void setCanCallMobile(boolean canCallMobile) {
        this.canCallMobile = canCallMobile;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getServiceDescribe() {
        return serviceDescribe;
    }

    public void setServiceDescribe(String serviceDescribe) {
        this.serviceDescribe = serviceDescribe;
    }
}
