/*
 * Pairs a recommendation item with the side flag computed in createMarker, for
 * YGARecommendMarkerTextView.bindData.
 */
package com.ralnoza.client.zeus.home.map.recommend;

import com.android.jryghq.basicservice.entity.lbs.YGSRecommendItem;

public class YGARecommendMarkerData {

    boolean isLeft;
    YGSRecommendItem item;

    public YGARecommendMarkerData(boolean isLeft, YGSRecommendItem item) {
        this.isLeft = isLeft;
        this.item = item;
    }
}
