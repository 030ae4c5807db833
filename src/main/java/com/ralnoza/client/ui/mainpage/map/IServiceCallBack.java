/*
 * Single-method listener receiving whether the newly selected service is an air service.
 */
package com.ralnoza.client.ui.mainpage.map;

/**
 * 服务类型发生改变时, 监听接口
 */

public interface IServiceCallBack {
    void onServiceChanged(boolean isAirService);
}
