/*
 * Declares the MVP pair for the city picker: a view that takes the full and the filtered city
 * lists, and a presenter that loads cities for a search request.
 */
package com.ralnoza.client.zeus.searchaddress.fragment.selectcity;

import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;
import com.ralnoza.client.zeus.searchaddress.YGASearchAddressRequest;

import java.util.List;

public interface YGASearchCityContract {
    interface SearchCityView extends YGFIBaseView {
        void setCityListAdapter(List<YGSCityModel> ygsCityModelList);

        void setSearchCityListAdapter(List<YGSCityModel> ygsCityModelList);

    }

    public abstract class SearchCityPresenter extends YGFAbsPresenter<SearchCityView> {
        /**
         * Package-private, so only presenters in this package can implement it; the fragment
         * passes its stored request here.
         */
        abstract void initData(YGASearchAddressRequest ygaSearchAddressRequest);
    }
}
