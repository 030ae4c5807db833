package com.ralnoza.client.ui.instantcar.route.startroute;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.ralnoza.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层的基类：起点、终点marker和路线，加到地图上并可一并移除
 */
public class StartAddressRouteOverlay {
    protected AMap mAMap;
    protected LatLng startPoint;
    protected LatLng endPoint;
    protected Marker startMarker;
    protected Marker endMarker;
    private List<Polyline> allPolyLines = new ArrayList<Polyline>();

    public StartAddressRouteOverlay(Context context) {
    }

    /** 路线宽度（dp） */
    public float getRouteWidth() {
        return 18f;
    }

    /** 起终点之间路线两端的纹理 */
    protected BitmapDescriptor getDriverBitmap() {
        return BitmapDescriptorFactory.fromResource(R.drawable.custtexture_blue);
    }

    protected void addStartAndEndMarker() {
        startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint).anchor(0.5f, 1f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzq)).title("起点"));
        endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint).anchor(0.5f, 1f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzz)).title("终点"));
    }

    protected void addPolyLine(PolylineOptions options) {
        if (options == null) {
            return;
        }
        Polyline polyline = mAMap.addPolyline(options);
        if (polyline != null) {
            allPolyLines.add(polyline);
        }
    }

    /** 包含起点和终点的范围 */
    protected LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(startPoint);
        b.include(endPoint);
        return b.build();
    }

    /** 去掉起终点marker和路线 */
    public void removeFromMap() {
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        allPolyLines.clear();
    }
}
