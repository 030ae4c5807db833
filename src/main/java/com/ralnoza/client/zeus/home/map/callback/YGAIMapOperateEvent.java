/*
 * Declares the notifications that pass a YGAOperatePoint on when the map is moved, either by a
 * location change or from the address bar.
 */
package com.ralnoza.client.zeus.home.map.callback;

import com.ralnoza.client.zeus.home.map.YGAOperatePoint;

/**
 *   地图操作事件通知
 */
public interface YGAIMapOperateEvent {


    void locationMovePoint(YGAOperatePoint ygaOperatePoint);

    /**
     * 地址栏移动地图、获取最新经纬度
     * @param ygaOperatePoint
     */
    void addressMovePoint(YGAOperatePoint ygaOperatePoint);
}
