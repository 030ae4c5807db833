/*
 * Holds an order-check response with a guide, a CarGuideModelOfCar and SearchInfo, each bound to a
 * JSON key by @SerializedName. It extends GsonResult and defines no toString of its own.
 */
package com.ralnoza.client.model;

import com.google.gson.annotations.SerializedName;
import com.ralnoza.client.network.volley.GsonResult;

import java.io.Serializable;

public class GuideOrderCheckBySearchId extends GsonResult implements Serializable {

    @SerializedName("GuideModelApp")
    private Guide GuideModel;
    @SerializedName("CarGuideModelOfCar")
    private CarGuideModelOfCar CarGuideModelOfCar;
    @SerializedName("SearchInfo")
    private SearchInfo SearchInfo;

    /**
     * The getter is named getGuide but its setter is setGuideModel; both use the GuideModel field,
     * which is filled from the JSON key GuideModelApp rather than GuideModel.
     */
    public Guide getGuide() {
        return GuideModel;
    }

    public void setGuideModel(Guide guideModel) {
        this.GuideModel = guideModel;
    }

    public com.ralnoza.client.model.SearchInfo getSearchInfo() {
        return SearchInfo;
    }

    public void setSearchInfo(com.ralnoza.client.model.SearchInfo searchInfo) {
        SearchInfo = searchInfo;
    }

    public com.ralnoza.client.model.CarGuideModelOfCar getCarGuideModelOfCar() {
        return CarGuideModelOfCar;
    }

    public void setCarGuideModelOfCar(com.ralnoza.client.model.CarGuideModelOfCar carGuideModelOfCar) {
        CarGuideModelOfCar = carGuideModelOfCar;
    }
}
