/*
 * Declares the callbacks a map screen receives: loading started, address lookup failed or
 * succeeded with a point, and map loaded.
 */
package com.ralnoza.client.zeus.home.map.callback;

import com.ralnoza.client.zeus.home.map.YGAOperatePoint;

/**
 *  操作地图回调
 */
public interface YGAIMapOperateCallBack {

    void onStartLoading();

    void onFailOAddress();

    void onSucessOAddress(YGAOperatePoint ygaOperatePoint);

    void onMapLoadedCallBack();
}
