/*
 * Base activity for address-search screens that reads a YGASearchAddressRequest from the
 * "search_request" extra. It closes at once when that extra is absent. Otherwise it sets up the
 * fragment manager and then calls the subclass hooks for the title view and the bottom fragment. A
 * static helper maps service-type names to integer codes.
 */
package com.ralnoza.client.zeus.searchaddress.basesearch;

import android.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.ralnoza.client.R;
import com.ralnoza.client.zeus.searchaddress.YGASearchAddressRequest;

public abstract class YGABaseSearchAddressActivity<T> extends YGFAbsBaseActivity {
    YGASearchAddressRequest searchRequest;
    private FragmentManager fragmentManager;


    @Override
    protected YGFIPresenter getImpPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        searchRequest = (YGASearchAddressRequest)getIntent().getSerializableExtra("search_request");
        // Without a request, the screen finishes and returns before the subclass hooks run, so
        // those hooks can assume searchRequest is set.
        if(searchRequest == null){
            finish();
            return;
        }
        fragmentManager = getSupportFragmentManager();
        initTitleView();
        initBottomFragMent();
    }

    @Override
    protected void initAction() {

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_yga_search_address;
    }

    @Override
    protected void initData() {

    }

    public abstract View initTitleView();

    public abstract Fragment initBottomFragMent();

    /**
     * Gives 0 when isDefault is true or the name is unknown; otherwise it gives 1 to 7 by name,
     * for example "airport" gives 2. type must not be null unless isDefault is true, because a
     * switch on a null string throws.
     */
    public static int getServiceTyepByStringType(String type,boolean isDefault){
        if(isDefault){
            return 0;
        }
        switch(type){
            case "yueche":
                return 1;
            case "airport":
                return 2;
            case "chartered":
                return 3;
            case "train":
                return 4;
            case "guide":
                return 5;
            case "guideCar":
                return 6;
            case "taxi":
                return 7;
            default:
                return 0;
        }
    }

}
