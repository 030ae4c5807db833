/*
 * MVP contract for the home map. The view owns the AMap, the centre marker, loading state, info
 * windows and the map fragment. The presenter reacts to map movement and zoom, tracks the current
 * operate point, sends geocode requests, clears cars and cancels its async tasks.
 */
package com.ralnoza.client.zeus.home.map;

import android.view.View;

import com.amap.api.maps.AMap;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;

import org.jetbrains.annotations.NotNull;

public interface YGAMapHomeContract {
    interface ContractView extends YGFIBaseView {

        void initMap();

        void initMapSetting();

        AMap getAmap();

        void moveToPoint(YGAOperatePoint point);


        View getRootView();

        YGAMapConfig getMapConfig();

        void addMarkerInScreenCenter(boolean show);

        void onSucessOAddress(YGAOperatePoint point);

        void pinStartLoading();

        void pinfinishLoading();
        void onFailOAddress();

        void showInfoWindw(boolean show, int level, String msg);

        void addMapFragment();

    }

    /**
     * The abstract methods are package-private, so only classes in this package can implement or
     * call them.
     */
    abstract class ContractPresenter extends YGFAbsPresenter<ContractView> {

        abstract void onMapMoveStart(double latitude, double longitude);
        abstract YGAOperatePoint getCurrentOperatePoint();

        abstract void setCurrentOperatePoint(YGAOperatePoint operatePoint);

        /**
         * operatePoint carries a not-null annotation that tools check at call sites.
         */
        abstract void onMapMoveChangeFinished(
                @NotNull YGAOperatePoint operatePoint,
                float zoom);

        abstract void sendGeoCode(double latitude, double longitude);
        abstract float getCurrentZoom();

        abstract void setCurrentZoom(float curZoom);
        abstract void changeZoom(float updateZoom);
        abstract void clearAllCars();

        abstract void cancelAllAsynTask();

        abstract void setAsap(boolean asap);

        abstract void initCommendPointDelegate();



    }
}
