/*
 * Draws a driving route on an AMap map as one polyline whose segments are textured by traffic
 * status, plus start and end markers. The constructor stores the map, the DrivePath and the start
 * and end points converted to LatLng. The visibility, end-icon and width setters take effect only
 * on the next addToMap. addToMap gathers every step's TMC traffic segments and recreates the
 * markers. colorWayUpdate then builds a single PolylineOptions with one texture per segment, and
 * showcolorPolyline hands it to the inherited addPolyLine. zoomToSpan fits the camera to the start
 * and end points only.
 */
package com.ralnoza.client.ui.instantcar.route.startroute;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.instantcar.amap.util.AMapUtil;
import com.ralnoza.client.util.CommonLog;
import com.ralnoza.client.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class StartAddressDrivingRouteOverlay extends StartAddressRouteOverlay {
    /**
     * Route whose steps supply the traffic segments; addToMap does nothing when it is null.
     */
    private DrivePath drivePath;

    private Context mContext;
    /**
     * Traffic segments of all steps in step order, rebuilt from scratch on each addToMap call.
     */
    private List<TMC> tmcs;
    /**
     * Options for the coloured line, replaced on each colorWayUpdate; it stays null until a route
     * with at least one traffic segment is added.
     */
    private PolylineOptions mPolylineOptionscolor;
    private boolean throughPointMarkerVisible = true;
    private boolean isColorfulline = true;
    /**
     * Line width passed through DensityUtil.dip2px when the options are built; zero makes addToMap
     * skip drawing entirely, markers included.
     */
    private float mWidth = 20;
    private boolean startMarkerVisible = true;
    private boolean endVisible = true;
    /**
     * Optional end-marker icon applied after the marker is created; null keeps whatever icon the
     * marker was created with.
     */
    private BitmapDescriptor endBitmapDescriptor;

    public StartAddressDrivingRouteOverlay(Context context, AMap amap,
                                           DrivePath path, LatLonPoint start,
                                           LatLonPoint end) {
        super(context);
        this.mContext = context;
        this.mAMap = amap;
        this.drivePath = path;
        // Start and end go into inherited fields, which the marker, bounds and polyline code all
        // read.
        startPoint = AMapUtil.convertToLatLng(start);
        endPoint = AMapUtil.convertToLatLng(end);
    }

    public void isStartMarkerVisible(boolean visible) {
        this.startMarkerVisible = visible;
    }

    public void isEndVisible(boolean visible) {
        this.endVisible = visible;
    }

    /** 终点marker的图标，null时用默认图标 */
    public void setEndBitmapDescriptor(BitmapDescriptor endBitmapDescriptor) {
        this.endBitmapDescriptor = endBitmapDescriptor;
    }

    /** 移动镜头，使起点和终点都在视野内 */
    public void zoomToSpan() {
        if (mAMap != null && startPoint != null && endPoint != null) {
            // Frames the bounds from getLatLngBounds, which span only the start and end points.
            AMapUtil.moveCameraIncludePoints(getLatLngBounds(), 100, mAMap);
        }
    }

    public void setIsColorfulline(boolean isColorfulline){
        this.isColorfulline = isColorfulline;
    }

    @Override
    public float getRouteWidth() {
        return mWidth;
    }

    public void setRouteWidth(float width) {
        this.mWidth = width;
    }

    /**
     * 添加驾车路线添加到地图上显示。
     */
    public void addToMap() {
        try {
            if (mAMap == null) {
                return;
            }
            // A zero width or a missing path leaves the map untouched, so no markers appear
            // either.
            if(mWidth == 0 || drivePath == null){
                return;
            }
            tmcs = new ArrayList<TMC>();
            // Flattens the TMC lists of all steps in order; a null TMC list makes addAll throw,
            // which the outer catch swallows.
            List<DriveStep> drivePaths = drivePath.getSteps();
            for (DriveStep driveStep : drivePaths) {
                List<LatLonPoint> latlonPoints = driveStep.getPolyline();
                List<TMC> step_tmc = driveStep.getTMCs();
                tmcs.addAll(step_tmc);
            }
            // Existing markers are removed and cleared first, so each call starts from no markers
            // rather than leaving earlier ones on the map.
            if (startMarker != null) {
                startMarker.remove();
                startMarker = null;
            }
            if (endMarker != null) {
                endMarker.remove();
                endMarker = null;
            }
            // Visibility and the custom end icon are applied only after this call, and only to
            // markers the inherited helper actually created.
            addStartAndEndMarker();
            if (startMarker != null) {
                startMarker.setVisible(startMarkerVisible);
            }
            if (endMarker != null) {
                endMarker.setVisible(endVisible);
                if (endBitmapDescriptor != null) {
                    endMarker.setIcon(endBitmapDescriptor);
                }
            }
            // With no traffic segments the markers are shown but no route line is drawn.
            if (tmcs.size() > 0) {
                colorWayUpdate(tmcs);
                showcolorPolyline();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
    /**
     * 显示彩色路段（堵车状态）
     */
    private void showcolorPolyline(){
        addPolyLine(mPolylineOptionscolor);
    }
    /**
     * 生成彩色路段（堵车状态）
     */
    private void colorWayUpdate(List<TMC> segmentList) {
        if (mAMap == null){
            return;
        }
        if (segmentList == null || segmentList.size() <= 0) {
            return;
        }
        mPolylineOptionscolor = null;
        // A fresh options object per call, so points and textures from an earlier route never
        // carry over.
        mPolylineOptionscolor = new PolylineOptions();
        mPolylineOptionscolor.width(DensityUtil.dip2px(mContext,getRouteWidth()));
        List<BitmapDescriptor> colorList = new ArrayList<BitmapDescriptor>();
        List<Integer> indexList = new ArrayList<Integer>();
        // The line begins at the stored start point and joins the first TMC's first point; an
        // empty first polyline throws here.
        mPolylineOptionscolor.add(startPoint);
        List<LatLonPoint> startPointList = segmentList.get(0).getPolyline();
        mPolylineOptionscolor.add(AMapUtil
                .convertToLatLng(startPointList.get(0)));
        // The texture and index lists grow in step with the points: entry k colours the segment
        // from point k to point k+1, so the first segment, start to first TMC point, gets the
        // driver texture.
        indexList.add(0);
        colorList.add(getDriverBitmap());
        int index = 1;
        for (int i = 0; i < segmentList.size(); i++) {
                TMC tmc = segmentList.get(i);
                BitmapDescriptor icon = getBitmap(tmc.getStatus());
                List<LatLonPoint> linelatlonPoints = tmc.getPolyline();
                // j starts at 1, so each TMC's first point is not added; the first TMC's was added
                // before the loop. Example: TMCs A with 3 points and B with 2 give points start,
                // A0, A1, A2, B1, end, indices 0 to 4 and textures driver, A, A, B, driver, one
                // per segment.
                for (int j = 1; j < linelatlonPoints.size(); j++) {
                    mPolylineOptionscolor.add(AMapUtil
                            .convertToLatLng(linelatlonPoints.get(j)));
                    indexList.add(index);
                    colorList.add(icon);
                    index++;
                }
        }

        // The closing segment, from the last TMC point to the end point, also uses the driver
        // texture.
        mPolylineOptionscolor.add(endPoint);
        indexList.add(index);
        colorList.add(getDriverBitmap());

        mPolylineOptionscolor.setCustomTextureList(colorList);
        mPolylineOptionscolor.setCustomTextureIndex(indexList);
    }

    /**
     * Maps a TMC status label to a texture; the third and fourth labels share the bad texture, and
     * any other label gets the blue one. A null status throws inside the try, which is logged and
     * yields null.
     */
    private BitmapDescriptor getBitmap(String status){
        try {
            if(status.equals("畅通")){
                return BitmapDescriptorFactory.fromResource(R.drawable.custtexture_green);
            }else if(status.equals("缓行")){
                return BitmapDescriptorFactory.fromResource(R.drawable.custtexture_slow);
            }else if(status.equals("拥堵")){
                return BitmapDescriptorFactory.fromResource(R.drawable.custtexture_bad);
            }else if(status.equals("严重拥堵")){
                return BitmapDescriptorFactory.fromResource(R.drawable.custtexture_bad);
            }else{
                return BitmapDescriptorFactory.fromResource(R.drawable.custtexture_blue);
            }
        }catch (Exception e){
            e.printStackTrace();
            CommonLog.e("高德获取路况图片异常");
        }
        return null;
    }
    /**
     * 把LatLonPoint对象转化为LatLon对象。
     */
    public LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    @Override
    protected LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(startPoint.latitude, startPoint.longitude));
        b.include(new LatLng(endPoint.latitude, endPoint.longitude));
        return b.build();
    }

    @Override
    public void removeFromMap() {
        try {
            super.removeFromMap();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

}
