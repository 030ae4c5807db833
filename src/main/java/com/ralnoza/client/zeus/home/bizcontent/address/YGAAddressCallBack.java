/*
 * Callback contract for address events: a start address loading, arriving with a user-change flag,
 * or failing, plus a new end address and a city change.
 */
package com.ralnoza.client.zeus.home.bizcontent.address;

import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;

public interface YGAAddressCallBack {

    void onLoadStartAddress();
    
    void onSucessStartAddress(YGSAddress address, boolean isUserChange);

    void onFailStartAddress();

    void onEndAddress(YGSAddress address);

    void onCityChange(YGSCityModel model);
    
}
