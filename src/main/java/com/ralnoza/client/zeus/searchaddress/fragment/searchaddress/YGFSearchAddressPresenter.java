/*
 * Loads address suggestions for the fragment. initSearchAddress reads the request and keyword from
 * the view, resolves a city and coordinates, and sends one network search tagged "searchAddress".
 * Each response reaches the view as a pair of calls, common addresses first and POIs second, with
 * nulls for any failure or unusable result. onPresenterDestory cancels by the same tag.
 */
package com.ralnoza.client.zeus.searchaddress.fragment.searchaddress;

import android.text.TextUtils;

import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.address.YGSSearchAddressResult;
import com.android.jryghq.basicservice.netapi.lbs.YGSLbsServiceImp;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;
import com.ralnoza.client.zeus.searchaddress.YGASearchAddressRequest;
import com.ralnoza.client.zeus.searchaddress.basesearch.YGABaseSearchAddressActivity;

public class YGFSearchAddressPresenter extends YGAFSearchAddressContract.FSearchAddressPresenter {


    public YGFSearchAddressPresenter(YGAFSearchAddressContract.FSearchAddressView mvpView) {

        // Attaching here sets mvpBaseView before the fragment can call initSearchAddress.
        attachView(mvpView);
    }

    @Override
    public void presenterStart() {

    }

    @Override
    public void presenterStop() {

    }

    @Override
    public void presenterResume() {

    }

    @Override
    public void start() {

    }

    @Override
    public void initSearchAddress() {
        if (mvpBaseView == null) {
            return;
        }
        String searchKey = mvpBaseView.getSearchKey();
        YGASearchAddressRequest request = mvpBaseView.getYGASearchAddressRequest();
        // With a null request no search is sent, and the view is not updated.
        if (request != null) {
            int searchType = request.getSearchType();
            int serviceType = 0;
            // Near searches always send serviceType 0; others map the service type string and the
            // asap flag through the base search activity.
            if (searchType != YGASearchAddressRequest.SEARCH_TYPE_NEAR_ADDRESS) {
                serviceType = YGABaseSearchAddressActivity.getServiceTyepByStringType(mvpBaseView.getYGASearchAddressRequest().getServiceType(), mvpBaseView.getYGASearchAddressRequest().isAsap());
            }

            int cityId = 0;
            String lat = "";
            String lng = "";
            // Both branches resolve the position the same way: the request's address, else the
            // globally stored local address. With neither, cityId stays 0 and lat/lng stay empty
            // strings. A null or empty key is sent as "".
            if (TextUtils.isEmpty(searchKey)) {
                YGSAddress address = request.getYgaAddress();
                if (address == null) {
                    address = YGAGlobalLbsStore.getInstance().getLocalYGAAddress();
                }
                if (address != null) {
                    cityId = address.getCityId();
                    // String concatenation turns the numbers into text, so 31.2 becomes "31.2".
                    lat = address.getLat() + "";
                    lng = address.getLng() + "";
                }
                searchAddress(searchType, serviceType, cityId, lat, lng, "");
            } else {
                YGSAddress address = request.getYgaAddress();
                if (address == null) {
                    address = YGAGlobalLbsStore.getInstance().getLocalYGAAddress();
                }
                if (address != null) {
                    cityId = address.getCityId();
                    lat = address.getLat() + "";
                    lng = address.getLng() + "";
                }
                searchAddress(searchType, serviceType, cityId, lat, lng, searchKey);
            }

        }
    }

    @Override
    public void onPresenterDestory() {
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag("searchAddress");
    }

    private void searchAddress(int search_type, int serviceType, int cityId, String lat, String lng, String key_words) {
        // Cancels any earlier search still pending under this tag, so a slow older reply cannot
        // overwrite newer results.
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag("searchAddress");
        YGSLbsServiceImp.getInstance().searchAddress(search_type, serviceType, cityId, lat, lng, key_words, new YGFRequestCallBack("searchAddress") {
            @Override
            public void onSuccess(YGFBaseResult result) {
                super.onSuccess(result);
                // Only code 10000 counts as success; any other code, or missing data, clears the
                // view with nulls.
                if (result != null && result.getCode() == 10000) {
                    // The cast expects the LBS service to return YGSSearchAddressResult for this
                    // call.
                    YGSSearchAddressResult searchResult = (YGSSearchAddressResult) result;
                    if (searchResult != null && searchResult.getData() != null) {
                        mvpBaseView.showCommonAddress(searchResult.getData().getCommonAddress());
                        mvpBaseView.showSearchAddress(searchResult.getData().getPois());
                    } else {
                        mvpBaseView.showCommonAddress(null);
                        mvpBaseView.showSearchAddress(null);
                    }
                } else {
                    mvpBaseView.showCommonAddress(null);
                    mvpBaseView.showSearchAddress(null);
                }
            }

            @Override
            public void onFailed(int i, String s) {
                // The error code and message are dropped; the view is given nulls, which shows the
                // empty state outside end-address searches.
                mvpBaseView.showCommonAddress(null);
                mvpBaseView.showSearchAddress(null);
            }
        });
    }
}
