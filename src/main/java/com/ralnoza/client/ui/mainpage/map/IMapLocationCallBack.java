/*
 * Callbacks for the origin address taken from the map: onLoadOAddress, a success carrying address,
 * city and the sertypes int, and onFailOAddress.
 */
package com.ralnoza.client.ui.mainpage.map;

import com.ralnoza.client.model.City;
import com.ralnoza.client.ui.mainpage.bizcontent.address.Address;

public interface IMapLocationCallBack {
    void onLoadOAddress();
    /**
     * 地图可拖动时，确认后的回调
     */
    void onSucessOAddress(Address oaddress, City city, int sertypes);

    /**
     * 地图加载失败， 获取地址
     */
    void onFailOAddress();
}
