/*
 * Response wrapper extending YGFBaseResult whose data is one RePareseCityCode record. That record
 * is a city lookup result that Gson maps from snake_case JSON keys.
 */
package com.android.jryghq.basicservice.entity.lbs;

import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YGSReParseCityCodeResult extends YGFBaseResult {

    RePareseCityCode data;

    public RePareseCityCode getData() {
        return data;
    }

    public void setData(RePareseCityCode data) {
        this.data = data;
    }

    /**
     * Every field is kept as a String exactly as the JSON supplies it, including the centre
     * coordinates and the service flag. Callers must parse centerLat and centerlng before using
     * them as numbers.
     */
    public static class RePareseCityCode implements Serializable {
        @SerializedName("city_code")
        String cityCode;
        @SerializedName("city_name")
        String cityName;
        @SerializedName("city_id")
        String cityId;
        @SerializedName("center_lat")
        String centerLat;
        /**
         * The JSON key center_lng maps to the field centerlng, spelled with a lower-case l, whose
         * accessors are getCenterlng and setCenterlng.
         */
        @SerializedName("center_lng")
        String centerlng;
        /**
         * inService is a raw string; the code here defines no mapping from its values to a
         * boolean, so callers must compare it against the literal values the JSON sends.
         */
        @SerializedName("in_service")
        String inService;

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCenterLat() {
            return centerLat;
        }

        public void setCenterLat(String centerLat) {
            this.centerLat = centerLat;
        }

        public String getCenterlng() {
            return centerlng;
        }

        public void setCenterlng(String centerlng) {
            this.centerlng = centerlng;
        }

        public String getInService() {
            return inService;
        }

        public void setInService(String inService) {
            this.inService = inService;
        }

    }

}
