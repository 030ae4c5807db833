/*
 * Pairs the address map view, which supplies the search request and shows result lists, with a
 * presenter that holds the camera zoom, runs the nearby-address search and can cancel it.
 */
package com.ralnoza.client.zeus.searchaddress.fragment.mapaddress;

import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;
import com.ralnoza.client.zeus.searchaddress.YGASearchAddressRequest;

import java.util.List;

public interface YGASelectAddressMapContract {
    interface SelectAddressMapView extends YGFIBaseView {
        void showSearchAddress(final List<YGSAddress> ygsAddressList);

        YGASearchAddressRequest getYGASearchAddressRequest();
    }

    abstract class SelectAddressMapPresenter extends YGFAbsPresenter<SelectAddressMapView> {

        /**
         * Cancels any search still in flight; the view calls it when its view is destroyed.
         */
        public abstract void onPresenterDestory();

        public abstract void setCurrZoom(float zoom);
        public abstract float getCurrZoom();

        public abstract void gotoSearchAddress();

    }
}
