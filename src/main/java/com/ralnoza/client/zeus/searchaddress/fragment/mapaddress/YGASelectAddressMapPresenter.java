/*
 * Runs the nearby-address search for the map view and keeps the zoom level the view uses for
 * camera moves. gotoSearchAddress reads the view's request, falls back to the globally stored
 * local address, and passes the parameters to searchAddress. searchAddress cancels any earlier
 * request with the same tag before sending a new one, so only the latest search can reach the
 * view. A successful reply delivers its POI list, and other replies with success status deliver
 * null.
 */
package com.ralnoza.client.zeus.searchaddress.fragment.mapaddress;

import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.address.YGSSearchAddressResult;
import com.android.jryghq.basicservice.netapi.lbs.YGSLbsServiceImp;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;
import com.ralnoza.client.zeus.searchaddress.YGASearchAddressRequest;
import com.ralnoza.client.zeus.searchaddress.basesearch.YGABaseSearchAddressActivity;

public class YGASelectAddressMapPresenter extends YGASelectAddressMapContract.SelectAddressMapPresenter {
    public  YGASelectAddressMapPresenter(YGASelectAddressMapContract.SelectAddressMapView selectAddressMapView) {
        attachView(selectAddressMapView);
    }
    /**
     * Starts at 0 until the view sets it, and the view reads it back when animating the camera.
     */
    float mapZoom = 0;
    @Override
    public void onPresenterDestory() {
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag("mapsearchAddress");
    }

    @Override
    public void setCurrZoom(float zoom) {
        mapZoom = zoom;
    }

    @Override
    public float getCurrZoom() {

        return mapZoom;
    }

    @Override
    public void gotoSearchAddress() {
        // With no attached view, or no request from it, nothing is searched.
        if (mvpBaseView == null) {
            return;
        }
        if (mvpBaseView.getYGASearchAddressRequest() != null) {
            int serviceType = 0;
            int type = mvpBaseView.getYGASearchAddressRequest().getSearchType();
            // Near-address searches send service type 0; other search types derive it from the
            // request's service type string and its asap flag.
            if (type != YGASearchAddressRequest.SEARCH_TYPE_NEAR_ADDRESS) {
                serviceType = YGABaseSearchAddressActivity.getServiceTyepByStringType(mvpBaseView.getYGASearchAddressRequest().getServiceType(), mvpBaseView.getYGASearchAddressRequest().isAsap());
            }
            YGSAddress address = mvpBaseView.getYGASearchAddressRequest().getYgaAddress();
            if (address == null) {
                address = YGAGlobalLbsStore.getInstance().getLocalYGAAddress();
            }
            // With no address at all, the search goes out with empty coordinates and name and city
            // 0. Otherwise the numbers become strings, so a latitude of 31.2 becomes "31.2".
            String lat = "", lng = "", name = "";
            int cityId = 0;
            if (address != null) {
                cityId = address.getCityId();
                lat = "" + address.getLat();
                lng = "" + address.getLng();
                name = address.name;
            }
            searchAddress(type, serviceType, cityId, lat, lng, name);

        }
    }

    /// <summary>
    /// 搜索附近的地址接口
    /// </summary>
    private void searchAddress(int type, int serviceType, int cityId, String searchLat, String searchLng, String name) {
        // Cancelling the tagged request first means an earlier, slower reply cannot overwrite a
        // newer one.
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag("mapsearchAddress");
        if (mvpBaseView != null) {
            mvpBaseView.dismissLoading();
            mvpBaseView.showLoading();
        }
        YGSLbsServiceImp
                .getInstance().searchAddress(type, serviceType, cityId, searchLat, searchLng, name, new YGFRequestCallBack("mapsearchAddress") {
            @Override
            public void onSuccess(YGFBaseResult result) {
                super.onSuccess(result);
                if (mvpBaseView != null)
                    mvpBaseView.dismissLoading();
                try {
                    // Only code 10000 with data delivers the POIs; any other successful reply
                    // delivers null, which hides the view's confirm button.
                    if (result != null && result.getCode() == 10000) {
                        YGSSearchAddressResult ygsSearchAddressResult = (YGSSearchAddressResult) result;
                        if (ygsSearchAddressResult != null && ygsSearchAddressResult.getData() != null) {
                            mvpBaseView.showSearchAddress(ygsSearchAddressResult.getData().getPois());
                            return;
                        }
                    }
                    mvpBaseView.showSearchAddress(null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int eCode, String eMsg) {
                // A failure only hides the loader, and the shown list stays as it was.
                super.onFailed(eCode, eMsg);
                if (mvpBaseView != null)
                    mvpBaseView.dismissLoading();
            }
        });
    }

    /**
     * Lifecycle hooks required by the base presenter, all left empty here.
     */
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
}
