package com.ralnoza.client.ui.instantcar.route.endroute;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.instantcar.amap.util.AMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 起点到终点的驾车路线：起终点marker、可选的途经点与路段节点marker，路线按路况着色或为单色
 */
public class DrivingRouteOverlay {
    private final Context mContext;
    private final AMap mAMap;
    private final DrivePath drivePath;
    private final LatLng startPoint;
    private final LatLng endPoint;
    private final List<LatLonPoint> throughPointList;
    private boolean nodeIconVisible = true;
    private boolean isColorfulline = true;
    private final List<Marker> markers = new ArrayList<>();
    private Polyline polyline;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPointList) {
        this.mContext = context;
        this.mAMap = amap;
        this.drivePath = path;
        this.startPoint = AMapUtil.convertToLatLng(start);
        this.endPoint = AMapUtil.convertToLatLng(end);
        this.throughPointList = throughPointList;
    }

    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
    }

    public void setIsColorfulline(boolean isColorfulline) {
        this.isColorfulline = isColorfulline;
    }

    public void addToMap() {
        if (mAMap == null || drivePath == null) {
            return;
        }
        addMarker(startPoint, R.drawable.icon_js_dtzq);
        addMarker(endPoint, R.drawable.icon_js_dtzz);
        if (throughPointList != null) {
            for (LatLonPoint point : throughPointList) {
                addMarker(AMapUtil.convertToLatLng(point), R.drawable.icon_js_dtzq);
            }
        }
        PolylineOptions options = new PolylineOptions().width(20 * mContext.getResources().getDisplayMetrics().density);
        List<BitmapDescriptor> textures = new ArrayList<>();
        List<Integer> indexes = new ArrayList<>();
        options.add(startPoint);
        for (DriveStep step : drivePath.getSteps()) {
            if (nodeIconVisible && step.getPolyline().size() > 0) {
                addMarker(AMapUtil.convertToLatLng(step.getPolyline().get(0)), R.drawable.custtexture_blue);
            }
            if (isColorfulline && step.getTMCs() != null && step.getTMCs().size() > 0) {
                for (TMC tmc : step.getTMCs()) {
                    BitmapDescriptor texture = texture(tmc.getStatus());
                    for (LatLonPoint point : tmc.getPolyline()) {
                        textures.add(texture);
                        indexes.add(indexes.size());
                        options.add(AMapUtil.convertToLatLng(point));
                    }
                }
            } else {
                for (LatLonPoint point : step.getPolyline()) {
                    textures.add(texture(null));
                    indexes.add(indexes.size());
                    options.add(AMapUtil.convertToLatLng(point));
                }
            }
        }
        options.add(endPoint);
        options.setCustomTextureList(textures);
        options.setCustomTextureIndex(indexes);
        polyline = mAMap.addPolyline(options);
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    private void addMarker(LatLng position, int icon) {
        markers.add(mAMap.addMarker(new MarkerOptions().position(position).anchor(0.5f, 1f)
                .icon(BitmapDescriptorFactory.fromResource(icon))));
    }

    /** 路况纹理：畅通绿、缓行黄、拥堵红，单色线或无路况为蓝 */
    private BitmapDescriptor texture(String status) {
        if (!isColorfulline || status == null) {
            return BitmapDescriptorFactory.fromResource(R.drawable.custtexture_blue);
        } else if (status.equals("畅通")) {
            return BitmapDescriptorFactory.fromResource(R.drawable.custtexture_green);
        } else if (status.equals("缓行")) {
            return BitmapDescriptorFactory.fromResource(R.drawable.custtexture_slow);
        } else if (status.equals("拥堵") || status.equals("严重拥堵")) {
            return BitmapDescriptorFactory.fromResource(R.drawable.custtexture_bad);
        }
        return BitmapDescriptorFactory.fromResource(R.drawable.custtexture_blue);
    }
}
