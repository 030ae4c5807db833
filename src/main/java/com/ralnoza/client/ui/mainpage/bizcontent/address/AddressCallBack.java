/*
 * Callbacks that push origin loading results, the chosen destination and city changes into the
 * address views.
 */
package com.ralnoza.client.ui.mainpage.bizcontent.address;

import com.ralnoza.client.model.City;

public interface AddressCallBack {
    void onLoadStartAddress();
    void onSucessStartAddress(Address address);
    void onFailStartAddress();
    void onEndAddress(Address address);
    void onCityChange(City city);
}
