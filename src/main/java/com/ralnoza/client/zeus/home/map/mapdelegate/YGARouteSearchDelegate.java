/*
 * Asks AMap for a driving route between two points and turns the first path it returns into a flat
 * list of LatLng points for a YGARouteSearchCallBack. handRouteSearch starts the asynchronous
 * query. onDriveRouteSearched either passes on the point list or calls onFail. Bus, ride and walk
 * results are not handled.
 */
package com.ralnoza.client.zeus.home.map.mapdelegate;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.ArrayList;
import java.util.List;

public class YGARouteSearchDelegate implements RouteSearch.OnRouteSearchListener {

    private RouteSearch mRouteSearch;
    private AMap aMap;
    private YGARouteSearchCallBack mYGARouteSearchCallBack;


    public YGARouteSearchDelegate(Context context, AMap aMap, YGARouteSearchCallBack ygaRouteSearchCallBack) {

        mRouteSearch = new RouteSearch(context);
        this.aMap = aMap;
        mYGARouteSearchCallBack = ygaRouteSearchCallBack;
        mRouteSearch.setRouteSearchListener(this);
    }

    public void handRouteSearch(double fslat, double fslon, double tolat, double tolon) {
        if (mRouteSearch != null) {
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(fslat, fslon), new LatLonPoint(tolat, tolon));
            // Driving mode 0, with no waypoints, no avoid areas and an empty avoid-road string.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
            mRouteSearch.calculateDriveRouteAsyn(query);
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {

        // Only errorCode 1000 is treated as success; every other code, like an empty path list,
        // ends in onFail.
        if (1000 == errorCode) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null
                    && driveRouteResult.getPaths().size() > 0) {
                List<LatLng> list = new ArrayList<>();
                // Only the first path is used, and its step polylines are appended in order, so
                // consecutive steps can repeat a shared end point.
                DrivePath mDriveRouteResult = driveRouteResult.getPaths().get(0);
                List<DriveStep> listSteps = mDriveRouteResult.getSteps();
                for (DriveStep step : listSteps) {
                    for (LatLonPoint latLonPoint : step.getPolyline()) {
                        list.add(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
                    }
                }
                if (mYGARouteSearchCallBack != null) {

                    mYGARouteSearchCallBack.onSuccess(list);
                }
            } else {
                if (mYGARouteSearchCallBack != null) {

                    mYGARouteSearchCallBack.onFail();
                }
            }
        } else {
            if (mYGARouteSearchCallBack != null) {

                mYGARouteSearchCallBack.onFail();
            }
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }


    /**
     * Receives the route as map points, or a failure with no detail.
     */
    public interface YGARouteSearchCallBack {

        void onSuccess(List<LatLng> list);

        void onFail();
    }


}
