/*
 * Declares the view and presenter pair for the address search fragment: the view gives the request
 * and keyword and displays common addresses and POI results, and the presenter offers a load call
 * and a teardown call.
 */
package com.ralnoza.client.zeus.searchaddress.fragment.searchaddress;

import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.address.YGSCommonAddress;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;
import com.ralnoza.client.zeus.searchaddress.YGASearchAddressRequest;

import java.util.List;

public interface YGAFSearchAddressContract {

    interface FSearchAddressView extends YGFIBaseView {
        void showCommonAddress(List<YGSCommonAddress> list);

        void showSearchAddress(List<YGSAddress> list);

        YGASearchAddressRequest getYGASearchAddressRequest();

        String getSearchKey();

    }

    abstract class FSearchAddressPresenter extends YGFAbsPresenter<FSearchAddressView> {

        public abstract void initSearchAddress();

        /**
         * Meant to be called when the view is torn down, as the fragment does in onDestroyView.
         */
        public abstract void onPresenterDestory();
    }
}
