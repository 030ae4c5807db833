/*
 * Coordinates the home map's pickup point by chaining three delegates: recommended-point
 * adsorption, reverse geocoding and nearby-car lookup. When a map move finishes, the camera point
 * becomes the shared current point, pending work is cancelled, the pin starts loading and the
 * recommendation delegate tries to snap to a nearby recommended point. A hit moves the map there
 * and requests cars. A miss falls back to reverse geocoding, whose success also requests cars. The
 * car callbacks end the pin loading and report the point to the view, and the isMovingRecommed
 * flag lets the move caused by a snap skip a second adsorption pass.
 */
package com.ralnoza.client.zeus.home.map;

import android.content.Context;

import com.ralnoza.client.zeus.home.map.mapdelegate.YGAPoiSearchDelegate;
import com.ralnoza.client.zeus.home.map.nearcar.YGAAroundCarDelegate;
import com.ralnoza.client.zeus.home.map.recommend.YGACommendPointDelegate;
import com.ralnoza.client.zeus.home.map.recommend.YGARecommendMarkerTextView;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class YGAMapHomePresenter extends YGAMapHomeContract.ContractPresenter {
    private Context mContext;
    /**
     * Zero means no zoom has been recorded yet; getCurrentZoom then falls back to the configured
     * map zoom.
     */
    private float currentZoom;

    /**
     * The three delegates stay null until start() runs, which is why most methods null-check them;
     * onMapMoveChangeFinished does not, so it relies on start() having run first.
     */
    YGACommendPointDelegate mYGACommendPointDelegate = null;
    YGAPoiSearchDelegate mYGAPoiSearchDelegate = null;
    private YGAAroundCarDelegate mYGAAroundCarDelegate;

    /**
     * Only attaches the view; the delegates need the view's map and are built later in start().
     */
    public YGAMapHomePresenter(YGAMapHomeContract.ContractView view, Context context) {
        attachView(view);
        this.mContext = context;
    }

    @Override
    public void presenterStart() {

    }

    @Override
    public void presenterResume() {

    }

    @Override
    public void presenterStop() {

    }

    /**
     * Shared point that the delegate callbacks update in place and hand to the view;
     * setCurrentOperatePoint or a finished map move can replace it wholesale.
     */
    private YGAOperatePoint mCurrentYGAOperatePoint;
    /**
     * Set when the presenter itself moves the camera to a recommended point, so the next
     * onMapMoveChangeFinished consumes it and returns instead of adsorbing again; the car
     * callbacks, the failure paths and cancelAllAsynTask clear it.
     */
    private AtomicBoolean isMovingRecommed = new AtomicBoolean(false);
    /**
     * Passed once to the car delegate at construction and read again by the success callback to
     * pick the info-window mode; setAsap keeps both in step.
     */
    private boolean isAsap = true;

    @Override
    public void start() {
        // The recommendation delegate is built first; the car delegate then receives the view's
        // map and the current isAsap value.
        initCommendPointDelegate();
        mYGAPoiSearchDelegate = new YGAPoiSearchDelegate(mContext);
        mYGAAroundCarDelegate = new YGAAroundCarDelegate(mContext, mvpBaseView.getAmap(), new YGAAroundCarDelegate.AroundCarCallBack() {
            @Override
            public void onsuccess(int carCount) {
                mvpBaseView.showInfoWindw(isAsap, carCount, "在这里上车");
                mvpBaseView.pinfinishLoading();
                mvpBaseView.onSucessOAddress(mCurrentYGAOperatePoint);
                isMovingRecommed.set(false);
            }

            @Override
            public void onfail() {
                mvpBaseView.showInfoWindw(false, -1, "在这里上车");
                mvpBaseView.pinfinishLoading();
                mvpBaseView.onSucessOAddress(mCurrentYGAOperatePoint);
                isMovingRecommed.set(false);
            }
        }, isAsap);
    }

    @Override
    public void presenterDestory() {
        // Each delegate is released only if start() created it; the car delegate is cancelled
        // rather than destroyed.
        super.presenterDestory();
        if (mYGACommendPointDelegate != null) {
            mYGACommendPointDelegate.onDestory();
        }

        if (mYGAPoiSearchDelegate != null) {
            mYGAPoiSearchDelegate.onDestory();
        }

        if (mYGAAroundCarDelegate != null) {
            mYGAAroundCarDelegate.cancelAroundCarHandle();
        }
    }


    @Override
    void initCommendPointDelegate() {
        mYGACommendPointDelegate = new YGACommendPointDelegate(mvpBaseView.getAmap(), mvpBaseView.getRootView(), new YGACommendPointDelegate.MoveToMarkerClick() {
            @Override
            public void onRecommend(double lon, double lat, String name, String detail) {
                mCurrentYGAOperatePoint.setLat(lon);
                mCurrentYGAOperatePoint.setLon(lat);
                mCurrentYGAOperatePoint.setName(name);
                mCurrentYGAOperatePoint.setDetail(detail);
                mvpBaseView.moveToPoint(mCurrentYGAOperatePoint);
                isMovingRecommed.set(true);
                YGARecommendMarkerTextView.startWaveAnim(mvpBaseView.getAmap(), lon, lat);
                if (mYGAAroundCarDelegate != null) {
                    mYGAAroundCarDelegate.requestAroundCar(lon, lat);
                }

            }

            @Override
            public void onFail(double lat, double lon) {
                sendGeoCode(lat, lon);
                isMovingRecommed.set(false);
            }
        },
                mvpBaseView.getMapConfig().getAdsorptionDistanceHand()
                , mContext
                ,
                mvpBaseView.getMapConfig().recommendMarkerHideZoomLevel, mvpBaseView.getMapConfig().mapZoom);
    }

    @Override
    void sendGeoCode(double lat, double lon) {
        if (mYGAPoiSearchDelegate != null) {
            mYGAPoiSearchDelegate.sendPoint(lat, lon, new YGAPoiSearchDelegate.GeocodeCallBack() {
                @Override
                public void onSuccess(double lat, double lon, String name, String detail, String cityCode) {
                    mCurrentYGAOperatePoint.setLat(lat);
                    mCurrentYGAOperatePoint.setLon(lon);
                    mCurrentYGAOperatePoint.setName(name);
                    mCurrentYGAOperatePoint.setDetail(detail);
                    mCurrentYGAOperatePoint.setCityCode(Integer.parseInt(cityCode));
                    mvpBaseView.moveToPoint(mCurrentYGAOperatePoint);

                    if (mYGAAroundCarDelegate != null) {
                        mYGAAroundCarDelegate.requestAroundCar(lat, lon);
                    }
                }

                @Override
                public void onFail() {
                    mvpBaseView.showInfoWindw(false, -1, "获取位置失败，请重新发起");
                    mvpBaseView.pinfinishLoading();
                    mvpBaseView.onFailOAddress();
                    isMovingRecommed.set(false);
                }
            });
        }
    }

    @Override
    void changeZoom(float zoom) {
        currentZoom = zoom;
        if (mYGACommendPointDelegate != null) {
            mYGACommendPointDelegate.onMapZoomChanged(zoom);
        }
    }

    @Override
    void setCurrentOperatePoint(YGAOperatePoint YGAOperatePoint) {
        this.mCurrentYGAOperatePoint = YGAOperatePoint;
    }

    @Override
    YGAOperatePoint getCurrentOperatePoint() {
        return mCurrentYGAOperatePoint;
    }



    @Override
    void onMapMoveStart(double lon,double lat) {
        cancelAllAsynTask();
    }

    @Override
    void onMapMoveChangeFinished(@NotNull YGAOperatePoint cameraPosition, float currentZoom) {
        // A move the presenter caused in onRecommend arrives here with the flag set; consuming it
        // avoids snapping again in a loop.
        if (isMovingRecommed.get()) {
            isMovingRecommed.set(false);
            return;
        }

        this.currentZoom = currentZoom;
        this.mCurrentYGAOperatePoint = cameraPosition;
        mYGACommendPointDelegate.cancelDidHandleRecommend();
        mYGAPoiSearchDelegate.cancelRegeocodeSearch();
        mvpBaseView.pinStartLoading();
        mYGACommendPointDelegate.setInitZoom(currentZoom);
        // The fourth argument is true only for LocPoint and the fifth is true for anything but
        // AddressPoint; for example a DragMapPoint passes false and true, an AddressPoint false
        // and false.
        mYGACommendPointDelegate.adsorptionToRecommend(mCurrentYGAOperatePoint.getLat(), mCurrentYGAOperatePoint.getLon(), true, this.mCurrentYGAOperatePoint.fromType == YGAOperatePoint.PointType.LocPoint,this.mCurrentYGAOperatePoint.fromType!=YGAOperatePoint.PointType.AddressPoint);
    }

    @Override
    float getCurrentZoom() {
        // For example, before any zoom is stored currentZoom is 0 and the configured mapZoom is
        // returned; after changeZoom(15f) it returns 15.
        return currentZoom == 0 ? mvpBaseView.getMapConfig().mapZoom : currentZoom;
    }

    @Override
    void setCurrentZoom(float currentZoom) {
        this.currentZoom = currentZoom;
    }


    @Override
    void cancelAllAsynTask() {
        isMovingRecommed.set(false);
        if (mYGACommendPointDelegate != null) {
            mYGACommendPointDelegate.cancelDidHandleRecommend();
        }
        if (mYGAPoiSearchDelegate != null) {
            mYGAPoiSearchDelegate.cancelRegeocode();
        }

        if (mYGAAroundCarDelegate != null) {
            mYGAAroundCarDelegate.cancelAroundCarHandle();
        }
    }

    @Override
    void setAsap(boolean isAsap) {
        this.isAsap = isAsap;
        if (mYGAAroundCarDelegate != null) {
            mYGAAroundCarDelegate.setAsap(isAsap);
        }
    }

    @Override
    void clearAllCars() {
        if(mYGAAroundCarDelegate!=null){
            mYGAAroundCarDelegate.cancelAroundCarHandle();
        }
    }

}
