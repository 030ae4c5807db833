/*
 * Response wrapper extending YGFBaseResult that carries one YGSRecommendData payload; toString
 * nests that payload's own toString, so a logged result shows the recommended items and the
 * distance.
 */
package com.android.jryghq.basicservice.entity.lbs;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

public class YGSRecommendsResult extends YGFBaseResult {
    YGSRecommendData data;

    public YGSRecommendData getData() {
        return data;
    }

    public void setData(YGSRecommendData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "YGSRecommendsResult{" +
                "data=" + data +
                '}';
    }
}
