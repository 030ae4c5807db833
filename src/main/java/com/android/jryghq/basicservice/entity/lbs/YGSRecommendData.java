/*
 * Serializable payload that Gson fills from the recommend_data list and the recommend_dis integer;
 * YGSRecommendsResult carries it as its data.
 */
package com.android.jryghq.basicservice.entity.lbs;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YGSRecommendData implements Serializable {
    @SerializedName("recommend_data")
    List<YGSRecommendItem> recommendItems;
    /**
     * recommendDis is a primitive int, so it stays 0 when recommend_dis is absent; no unit is
     * given for it here.
     */
    @SerializedName("recommend_dis")
    int recommendDis;


    public List<YGSRecommendItem> getRecommendItems() {
        return recommendItems;
    }

    public void setRecommendItems(List<YGSRecommendItem> recommendItems) {
        this.recommendItems = recommendItems;
    }

    public int getRecommendDis() {
        return recommendDis;
    }

    public void setRecommendDis(int recommendDis) {
        this.recommendDis = recommendDis;
    }

    @Override
    public String toString() {
        return "YGSRecommendData{" +
                "recommendItems=" + recommendItems +
                ", recommendDis=" + recommendDis +
                '}';
    }
}
