/*
 * Search response payload holding two address lists: plain results under "pois" and saved
 * addresses under "common_address".
 */
package com.android.jryghq.basicservice.entity.address;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YGSSearchAddressData implements Serializable {
    /**
     * No SerializedName, so the JSON key must equal the field name; either list stays null when
     * its key is missing.
     */
    List<YGSAddress> pois;
    @SerializedName("common_address")
    List<YGSCommonAddress> commonAddress;

    public List<YGSAddress> getPois() {
        return pois;
    }

    public void setPois(List<YGSAddress> pois) {
        this.pois = pois;
    }

    public List<YGSCommonAddress> getCommonAddress() {
        return commonAddress;
    }

    public void setCommonAddress(List<YGSCommonAddress> commonAddress) {
        this.commonAddress = commonAddress;
    }
}
