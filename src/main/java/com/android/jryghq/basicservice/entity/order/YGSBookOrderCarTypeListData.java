/*
 * Serializable payload listing the bookable car types, filled by Gson. car_type_list becomes
 * carTypeList, pricemark, forecast_kil_duration and order_mark arrive as strings, and limit_trip
 * becomes a nested YGSLimitTripModel. YGSBookOrderCarTypeListResult carries it as its data.
 */
package com.android.jryghq.basicservice.entity.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YGSBookOrderCarTypeListData implements Serializable {

    @SerializedName("car_type_list")
    List<YGSBookOrderCarTypeListModel> carTypeList;

    /**
     * The JSON key is pricemark with no underscore, unlike the other keys, and the annotation must
     * keep this exact spelling to match it.
     */
    @SerializedName("pricemark")
    String priceMark;

    /**
     * forecastKilDuration is kept as a single string exactly as sent; nothing here parses it.
     */
    @SerializedName("forecast_kil_duration")
    String forecastKilDuration;

    @SerializedName("order_mark")
    String orderMark;

    /**
     * limitTrip stays null when limit_trip is absent from the JSON, so check it for null before
     * use.
     */
    @SerializedName("limit_trip")
    YGSLimitTripModel limitTrip;

    public List<YGSBookOrderCarTypeListModel> getCarTypeList() {
        return carTypeList;
    }

    public void setCarTypeList(List<YGSBookOrderCarTypeListModel> carTypeList) {
        this.carTypeList = carTypeList;
    }

    public String getPriceMark() {
        return priceMark;
    }

    public void setPriceMark(String priceMark) {
        this.priceMark = priceMark;
    }

    public String getForecastKilDuration() {
        return forecastKilDuration;
    }

    public void setForecastKilDuration(String forecastKilDuration) {
        this.forecastKilDuration = forecastKilDuration;
    }

    public String getOrderMark() {
        return orderMark;
    }

    public void setOrderMark(String orderMark) {
        this.orderMark = orderMark;
    }

    public YGSLimitTripModel getLimitTrip() {
        return limitTrip;
    }

    public void setLimitTrip(YGSLimitTripModel limitTrip) {
        this.limitTrip = limitTrip;
    }
}
