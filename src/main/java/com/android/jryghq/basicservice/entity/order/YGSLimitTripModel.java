/*
 * Pairs a title with a URL string, mapped by Gson from limit_title and limit_url. Either stays
 * null when its key is missing, and neither is validated.
 */
package com.android.jryghq.basicservice.entity.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YGSLimitTripModel implements Serializable {
    @SerializedName("limit_title")
    String limitTitle;
    @SerializedName("limit_url")
    String limitUrl;

    public String getLimitTitle() {
        return limitTitle;
    }

    public void setLimitTitle(String limitTitle) {
        this.limitTitle = limitTitle;
    }

    public String getLimitUrl() {
        return limitUrl;
    }

    public void setLimitUrl(String limitUrl) {
        this.limitUrl = limitUrl;
    }
}
