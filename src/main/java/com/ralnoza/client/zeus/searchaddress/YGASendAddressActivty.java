/*
 * Lets the user pick an address by switching between a map fragment and a search fragment in one
 * container, with both working on one shared search request. initData starts the request as a
 * nearby-address search from the current location and shows the map. Callbacks from the title bar
 * then swap the two fragments. A chosen search result is written back into the shared request.
 * sendAddress returns the visible map's address as the "ygs_address" result and closes the screen.
 * showFragment keeps only one fragment visible and records it in currFragment.
 */
package com.ralnoza.client.zeus.searchaddress;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.ralnoza.client.R;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;
import com.ralnoza.client.zeus.searchaddress.fragment.mapaddress.YGASelectAddressHasMapFragment;
import com.ralnoza.client.zeus.searchaddress.fragment.searchaddress.YGAAddressSearchFragment;
import com.ralnoza.client.zeus.searchaddress.view.YGASendAddressTitle;

@Route(path = "/yga/YGASendAddressActivty")
public class YGASendAddressActivty extends YGFAbsBaseActivity implements YGASearchAddressContract.SearchAddressView {

    YGASendAddressTitle mYGASendAddressTitle;
    private FragmentManager fragmentManager;
    /**
     * The fragment last passed to showFragment; it is hidden whenever a different fragment is
     * shown.
     */
    Fragment currFragment;

    YGSCityModel localtionCity;
    YGSAddress localAddress;

    /**
     * One request object is handed to both fragments, and its address is replaced by the map
     * selection, the search result or the located address.
     */
    YGASearchAddressRequest searchRequest;
    YGASelectAddressHasMapFragment mapFragment;
    YGAAddressSearchFragment ygaAddressSearchFragment;

    @Override
    protected YGASearchAddressPresenter getImpPresenter() {
        return new YGASearchAddressPresenter(this);
    }

    @Override
    protected void initView() {
        fragmentManager = getSupportFragmentManager();
        mYGASendAddressTitle = (YGASendAddressTitle) findViewById(R.id.title_layout);
    }

    @Override
    protected void initAction() {
        mYGASendAddressTitle.setSendAddressCallBack(new YGASendAddressTitle.SendAddressCallBack() {
            @Override
            public void back() {
                YGASendAddressActivty.this.finish();
            }

            @Override
            public void showSendSearch(String tagName) {
                // Before searching, the address picked on the visible map becomes the search
                // origin; if the map is hidden or has no address, the previous origin stays.
                if (mapFragment != null && mapFragment.isAdded() && !mapFragment.isHidden() && mapFragment.getYGSAddress() != null) {
                    searchRequest.setYgaAddress(mapFragment.getYGSAddress());
                }
                showSearchAddressFragment(tagName);
            }

            @Override
            public void hideSendSearch(boolean startAddressSearch) {
                showSelectAddressMapFragment(startAddressSearch);
            }

            @Override
            public void sendAddress() {
                // The result is returned only while the map is showing and has an address;
                // otherwise the tap does nothing and the screen stays open.
                if (mapFragment != null && mapFragment.isAdded() && !mapFragment.isHidden() && mapFragment.getYGSAddress() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("ygs_address", mapFragment.getYGSAddress());
                    setResult(RESULT_OK, intent);
                    YGASendAddressActivty.this.finish();
                }
            }
        });

    }

    @Override
    protected int setLayout() {;
        return R.layout.activity_send_address;
    }

    @Override
    protected void initData() {
       searchRequest = new YGASearchAddressRequest();
       searchRequest.setSearchType(searchRequest.SEARCH_TYPE_NEAR_ADDRESS);
        localtionCity = YGAGlobalLbsStore.getInstance().getLocationCity();
        localAddress = YGAGlobalLbsStore.getInstance().getLocalYGAAddress();
        // The located address gets the located city's id before it becomes the search origin; if
        // either is missing, the request starts with no address.
        if(localAddress!=null && localtionCity!=null){
            localAddress.setCityId(localtionCity.getCityId());
            searchRequest.setYgaAddress(localAddress);
        }
        showSelectAddressMapFragment(true);
    }

    public void showSelectAddressMapFragment(boolean startAddressSearch){
        // Created once and reused, so the map keeps its state across switches.
        if(mapFragment==null){
            mapFragment = new YGASelectAddressHasMapFragment();
            mapFragment.setSearchRequest(searchRequest);
        }
        mapFragment.setStartSearchAddrss(startAddressSearch);
        // Not added or hidden means it has to be brought to the front; if it is already visible,
        // it is handed the shared request again instead.
        if(!mapFragment.isAdded() || mapFragment.isHidden()){
            showFragment(mapFragment);
        } else {
            mapFragment.setSearchRequest(searchRequest);
        }
    }

    public void showFragment(Fragment fragment) {
        // Re-showing the visible current fragment would only add an empty transaction, so nothing
        // is done.
        if(fragment==currFragment && !fragment.isHidden()){
            return;
        }
        // Fragments that were added once are only shown or hidden, never added again; on first
        // use, each is added to fl_map, and both use the same tag.
        if (fragment.isAdded()) {
            FragmentTransaction bt = fragmentManager.beginTransaction();
            if (fragment.isHidden()) {
                bt.show(fragment);
            }
            if (currFragment != null && !currFragment.isHidden()) {
                bt.hide(currFragment);
            }
            bt.commitAllowingStateLoss();
            // Running the transaction now makes isAdded and isHidden correct immediately, which
            // the next show call relies on; commitAllowingStateLoss avoids an exception if the
            // state has already been saved.
            fragmentManager.executePendingTransactions();
        } else {
            FragmentTransaction bt = fragmentManager.beginTransaction();
            bt.add(R.id.fl_map, fragment, "SearchCityFragment");
            if (currFragment != null && !currFragment.isHidden()) {
                bt.hide(currFragment);
            }
            bt.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        currFragment = fragment;
    }

    public void showSearchAddressFragment(String keyWord){
       // The first keyword initialises the fragment; later keywords go through searchAddress
       // instead.
       if(ygaAddressSearchFragment==null){
           ygaAddressSearchFragment = new YGAAddressSearchFragment();
           ygaAddressSearchFragment.initAddressSearchData(searchRequest,keyWord);
           ygaAddressSearchFragment.setSendSearchAddressCallBack(new YGAAddressSearchFragment.SearchAddressCallBack() {
               @Override
               public void backSearchAddress(YGSAddress mYGaSearchAddress) {
                   // The picked result replaces the shared request's address, so the map shows it
                   // when it is brought back.
                   searchRequest.setYgaAddress(mYGaSearchAddress);
                   mYGASendAddressTitle.showTopTitle(true);
               }
           });
       }
        // If the search fragment is already visible, a new keyword just runs another search in
        // place.
        if(!ygaAddressSearchFragment.isAdded() || ygaAddressSearchFragment.isHidden()){
            showFragment(ygaAddressSearchFragment);
        }else{
            ygaAddressSearchFragment.searchAddress(keyWord);
        }
    }
}
