/*
 * Builds and owns the search screen's title view. It chooses a map-style title or a plain search
 * title from the request, and records in DEFAULT_FRAGMENT which pane opens first. The listener
 * must be set before initData, because initData passes it to the view it creates. setShowCity
 * needs that view to exist. selectDefaultFragment reports the chosen default back through the
 * listener's initFragment.
 */
package com.ralnoza.client.zeus.searchaddress;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.ralnoza.client.zeus.searchaddress.view.YGABaseSearchTitle;
import com.ralnoza.client.zeus.searchaddress.view.YGAStartSearchHasMapTitle;
import com.ralnoza.client.zeus.searchaddress.view.YGAStartSearchTitle;

public class YGASearchTitleControl {
    YGABaseSearchTitle mYGABaseSearchTitle;
    public static int INIT_SEARCH_FRAGMENT_TYPE = 1;
    public static int INIT_MAP_SEARCH_FRAGMENT_TYPE = 0;
    /**
     * Starts at the map type (0) and is overwritten by initData in either branch.
     */
    public int DEFAULT_FRAGMENT = 0;
    private YGSCityModel showCity;
    private LinearLayout mView;
    YGASearchAddressRequest searchRequest;
    SearchTitleListening searchTitleListening;

    public YGASearchTitleControl(LinearLayout view, YGSCityModel showCity, YGASearchAddressRequest searchRequest) {
        this.searchRequest = searchRequest;
        this.showCity = showCity;
        mView = view;
    }


    public void setShowCity(YGSCityModel showCity, boolean isNeedInitView) {
        this.showCity = showCity;
        mYGABaseSearchTitle.setCityName(showCity.getCityName());
        if (isNeedInitView) {
            mYGABaseSearchTitle.showInitSearchView();
        }
    }

    public void initData(Activity activity) {
        // With no request, no title view is created and DEFAULT_FRAGMENT stays at the map type.
        if (searchRequest == null) {
            return;
        }
        // Example: a start search with service type "airport" gets the map title with a
        // non-editable search box and the map pane as default. A start search for any other
        // service, or an end or near search, gets the plain title with address search as default.
        if (searchRequest.getSearchType() == YGASearchAddressRequest.SEARCH_TYPE_START_ADDRESS && (
                "airport".equals(searchRequest.getServiceType()) || "chartered".equals(searchRequest.getServiceType()) || "train".equals(searchRequest.getServiceType()))) {
            mYGABaseSearchTitle = new YGAStartSearchHasMapTitle(activity);
            mYGABaseSearchTitle.setSearchTitleListening(searchTitleListening);
            mYGABaseSearchTitle.setCityName(showCity.getCityName());
            //需要展示地图及地址
            mYGABaseSearchTitle.setSearchViewEditText(false);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            DEFAULT_FRAGMENT = INIT_MAP_SEARCH_FRAGMENT_TYPE;
            mView.addView(mYGABaseSearchTitle, mLayoutParams);

        } else {
            mYGABaseSearchTitle = new YGAStartSearchTitle(activity);
            mYGABaseSearchTitle.setSearchTitleListening(searchTitleListening);
            mYGABaseSearchTitle.setCityName(showCity.getCityName());
            // End searches show a drop-off hint in place of the default one.
            if (searchRequest.getSearchType() == YGASearchAddressRequest.SEARCH_TYPE_END_ADDRESS) {
                mYGABaseSearchTitle.setSearchTitleHint("你在哪儿下车");
            }
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            DEFAULT_FRAGMENT = INIT_SEARCH_FRAGMENT_TYPE;
            mView.addView(mYGABaseSearchTitle, mLayoutParams);
        }
        // Both branches end on the initial search view.
        mYGABaseSearchTitle.showInitSearchView();
    }

    public void initSearchTitle() {
        if (mYGABaseSearchTitle != null) {
            mYGABaseSearchTitle.showInitSearchView();
        }
    }

    public void selectDefaultFragment() {
        searchTitleListening.initFragment(DEFAULT_FRAGMENT);
    }

    public void setSearchTitleListening(SearchTitleListening searchTitleListening) {
        this.searchTitleListening = searchTitleListening;
    }

    /**
     * Events raised by the title view; the activity maps each one to a pane change, to closing the
     * screen, or to its default pane.
     */
    public interface SearchTitleListening {
        void back();

        void searchCity(String searchKey);

        void searchAddress(String searchKey);

        void cancelSearch();

        void confirm();

        void initFragment(int type);

        void initNormalShow();
    }
}
