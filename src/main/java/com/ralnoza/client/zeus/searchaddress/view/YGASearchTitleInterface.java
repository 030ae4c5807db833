/*
 * What a search title bar offers its host: a listener for typed searches, a city name, and an
 * initial-view hook.
 */
package com.ralnoza.client.zeus.searchaddress.view;

import com.ralnoza.client.zeus.searchaddress.YGASearchTitleControl;

public interface YGASearchTitleInterface {
    void showInitSearchView();
    void setSearchTitleListening(YGASearchTitleControl.SearchTitleListening searchTitleListening);
    void setCityName(String cityName);
}
