package com.ralnoza.client.zeus.home.map.recommend;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ralnoza.client.zeus.orderdetail.bookcar.driverlocation.YGAMarkerTextView;

/**
 * 首页推荐上车点的标签：YGAMarkerTextView绑定一条推荐点数据
 */
@SuppressLint("AppCompatCustomView")
public class YGARecommendMarkerTextView extends YGAMarkerTextView {

    public YGARecommendMarkerTextView(Context context, int innerColor, int outerColor) {
        super(context, innerColor, outerColor);
    }

    /**
     * The label shows the point's name on the side the delegate computed, at the point's
     * position.
     */
    public void bindData(YGARecommendMarkerData data) {
        bindData(data.item.getName(), data.isLeft, data.item.getLatitude(), data.item.getLongitude());
    }
}
