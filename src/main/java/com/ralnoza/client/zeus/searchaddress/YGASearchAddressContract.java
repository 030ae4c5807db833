/*
 * Declares the MVP pair for the address search screen: a view with nothing beyond the base view,
 * and an abstract presenter bound to it that adds a back action.
 */
package com.ralnoza.client.zeus.searchaddress;

import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;

public interface YGASearchAddressContract {


    interface SearchAddressView extends YGFIBaseView {


    }

    abstract class SearchAddressPresenter extends YGFAbsPresenter<SearchAddressView> {

        public abstract void back();
    }
}
