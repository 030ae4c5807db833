/*
 * Fetches the cars near a point from the LBS service, reports the first car's arrival time, and in
 * ASAP mode animates each car along a driving route on the map. requestAroundCar cancels the
 * previous request and markers first, then asks the service. For each car, didAroundCarAnim starts
 * a route search toward the visible region's northeast corner. The route callback set up in the
 * constructor then builds a SmoothMoveMarker from the returned points. carList holds those markers
 * so that cancelAroundCarHandle can destroy them.
 */
package com.ralnoza.client.zeus.home.map.nearcar;

import android.content.Context;
import android.util.Pair;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.android.jryghq.basicservice.entity.lbs.YGSAroundCarItem;
import com.android.jryghq.basicservice.entity.lbs.YGSAroundCarResult;
import com.android.jryghq.basicservice.netapi.lbs.YGSLbsServiceImp;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.ralnoza.client.R;
import com.ralnoza.client.zeus.home.map.mapdelegate.YGARouteSearchDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 *     附近车辆 delegate
 */
public class YGAAroundCarDelegate {

    /**
     * Markers created by route results; this class owns them and destroys them on cancel.
     */
    private List<SmoothMoveMarker> carList = new ArrayList<SmoothMoveMarker>();
    private YGARouteSearchDelegate mYGARouteSearchDelegate;
    private AMap aMap;
    private AroundCarCallBack mAroundCarCallBack;

    /**
     * Arrival time in minutes of the first car in the latest response.
     */
    private int nestCarTime;

    private boolean isAsap;

    private static final String RequestTag = YGAAroundCarDelegate.class.getSimpleName();


    public YGAAroundCarDelegate(Context context, AMap aMap, AroundCarCallBack aroundCarCallBack, boolean isAsap) {

        this.aMap = aMap;
        this.mAroundCarCallBack = aroundCarCallBack;
        this.isAsap = isAsap;
        mYGARouteSearchDelegate = new YGARouteSearchDelegate(context, aMap, new YGARouteSearchDelegate.YGARouteSearchCallBack() {
            @Override
            public void onSuccess(List<LatLng> list) {

                //路径点过多时只取前200个
                if (list.size() > 200) {
                    // A route of 500 points is cut to its first 200, which keeps the animation to
                    // at most 200 points.
                    list = list.subList(0, 200);
                }
                //小车动画
                SmoothMoveMarker bg_circle = new SmoothMoveMarker(aMap);
                carList.add(bg_circle);
                bg_circle.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.icon_car));

                // The first route point stands for the car's position.
                LatLng carlatLgn = list.get(0);
                Pair<Integer, LatLng> findNearbyPoint = SpatialRelationUtil.calShortestDistancePoint(
                        list, carlatLgn);
                // The nearest point is replaced by the start, and earlier points are dropped, so
                // the marker starts from the car.
                list.set(findNearbyPoint.first, carlatLgn);
                list = list.subList(findNearbyPoint.first, list.size());
                bg_circle.setPoints(list);
                // Every animation lasts 700 ms, whatever the route length.
                bg_circle.setTotalDuration(700);
                bg_circle.startSmoothMove();

            }

            @Override
            public void onFail() {

            }
        });
    }


    public void requestAroundCar(double lat, double lng) {

        // Cancels the old request and removes old markers so results from two requests never mix.
        cancelAroundCarHandle();//取消请求

        YGSLbsServiceImp.getInstance().getAroundCar(lat, lng, new YGFRequestCallBack(RequestTag) {
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                super.onSuccess(baseResult);
                if (null == mAroundCarCallBack) {
                    return;
                }

                if (baseResult != null) { //有请求结果
                    YGSAroundCarResult aroundcar = (YGSAroundCarResult) baseResult;
                    if (aroundcar != null && aroundcar.getData() != null && aroundcar.getData().size() > 0) {
                        YGSAroundCarItem aroundCar = aroundcar.getData().get(0);
                        // The time comes from the first car only.
                        nestCarTime = aroundCar.getTimeMinute();
                        for (YGSAroundCarItem ygsAroundCarItem : aroundcar.getData()) {

                            // onsuccess runs once per car, each time with that same first-car
                            // time.
                            mAroundCarCallBack.onsuccess(nestCarTime);

                            if (isAsap) {
                                didAroundCarAnim(ygsAroundCarItem.getLatitude(), ygsAroundCarItem.getLongitude());
                            }
                        }
                    } else {

                        mAroundCarCallBack.onfail();
                    }

                } else {

                    mAroundCarCallBack.onfail();
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                super.onFailed(errorCode, msg);
                if (null != mAroundCarCallBack) {

                    mAroundCarCallBack.onfail();
                }

            }
        });
    }


    /**
     * Uses the car as the start and the visible region's northeast corner as the end, so cars
     * appear to drive off screen; the result arrives later in the constructor's route callback.
     */
    private void didAroundCarAnim(double lat, double lng) {

        if (aMap != null) {
            double setnortheastlon = aMap.getProjection().getVisibleRegion().latLngBounds.northeast.longitude;
            double setnortheastlat = aMap.getProjection().getVisibleRegion().latLngBounds.northeast.latitude;

            if (mYGARouteSearchDelegate != null) {
                mYGARouteSearchDelegate.handRouteSearch(lat, lng, setnortheastlat, setnortheastlon);
            }
        }
    }


    public void cancelAroundCarHandle() {

        // Requests are tagged with the class name, so this cancels every pending around-car
        // request.
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(RequestTag);

        for (SmoothMoveMarker moveMarker : carList) {

            if (moveMarker != null) {
                moveMarker.destroy();
            }
        }
        carList.clear();
    }


    /**
     * Affects only responses handled after this call; markers already moving are left as they are.
     */
    public void setAsap(boolean asap) {
        isAsap = asap;
    }


    /**
     * Gets the first car's arrival minutes, or a failure when nothing came back.
     */
    public interface AroundCarCallBack {

        void onsuccess(int carTime);

        void onfail();
    }

}
