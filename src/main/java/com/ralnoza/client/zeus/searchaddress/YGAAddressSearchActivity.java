/*
 * Hosts the address picker screen. It reads a YGASearchAddressRequest from the launching intent
 * and builds a title control that decides which pane opens first. It then swaps a map picker pane,
 * a city search pane and an address search pane inside one container. The title control's listener
 * drives navigation: each show method creates its fragment lazily, pushes the shared searchRequest
 * into it, and then either refreshes the visible fragment or hides the current one. searchRequest
 * and showCity are shared mutable state that pane callbacks overwrite, and the city id is stamped
 * onto the address before each hand-off. A picked address goes back to the caller with RESULT_OK
 * under "ygs_address" and "cityId".
 */
package com.ralnoza.client.zeus.searchaddress;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.ralnoza.client.R;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;
import com.ralnoza.client.zeus.searchaddress.fragment.mapaddress.YGASelectAddressHasMapFragment;
import com.ralnoza.client.zeus.searchaddress.fragment.searchaddress.YGAAddressSearchFragment;
import com.ralnoza.client.zeus.searchaddress.fragment.selectcity.YGASearchCityFragment;

public class YGAAddressSearchActivity extends YGFAbsBaseActivity implements YGASearchAddressContract.SearchAddressView {
    LinearLayout title_layout;
    YGASearchTitleControl mYGASearchTitleControl;
    YGSCityModel showCity;
    YGASearchAddressRequest searchRequest;
    private FragmentManager fragmentManager;
    YGASelectAddressHasMapFragment mapFragment;
    Fragment currFragment;
    YGASearchCityFragment mYGASearchCityFragment;
    YGAAddressSearchFragment ygaAddressSearchFragment;

    /**
     * Fills in a missing address before launching. Start and end searches default to the shown
     * city's center; any other type, such as near, prefers the current located address and falls
     * back to the city center. The request travels as a Serializable extra under "search_request",
     * which initData reads back. The activity starts the screen when given, otherwise the fragment
     * does, so one of the two must be non-null.
     */
    public static void openYGASearchAddressActivity(Activity activity, Fragment fragment, YGASearchAddressRequest searchRequest, int requestCode) {
        if (searchRequest != null && searchRequest.getYgaAddress() == null) {
            if (searchRequest.getSearchType() == YGASearchAddressRequest.SEARCH_TYPE_START_ADDRESS || searchRequest.getSearchType() == YGASearchAddressRequest.SEARCH_TYPE_END_ADDRESS) {
                searchRequest.setYgaAddress(YGAGlobalLbsStore.getInstance().getShowCity().getCityCenterYGSAddress());
            } else {
                if (YGAGlobalLbsStore.getInstance().getLocalYGAAddress() != null) {
                    searchRequest.setYgaAddress(YGAGlobalLbsStore.getInstance().getLocalYGAAddress());
                } else {
                    searchRequest.setYgaAddress(YGAGlobalLbsStore.getInstance().getShowCity().getCityCenterYGSAddress());
                }
            }
        }
        Intent intent = new Intent(YGFBaseApplication.getInstance(), YGAAddressSearchActivity.class);
        intent.putExtra("search_request", searchRequest);
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_yga_search_address;
    }

    @Override
    protected YGASearchAddressPresenter getImpPresenter() {
        return new YGASearchAddressPresenter(this);
    }

    @Override
    protected void initView() {
        title_layout = (LinearLayout) findViewById(R.id.title_layout);
    }

    @Override
    protected void initData() {
        showCity = YGAGlobalLbsStore.getInstance().getShowCity();
        searchRequest = (YGASearchAddressRequest) getIntent().getSerializableExtra("search_request");
        // Every later step reads both the request and the shown city, so if either is missing the
        // screen closes at once.
        if (searchRequest == null || showCity == null) {
            finish();
            return;
        }
        // Stamps the shown city's id onto the incoming address so the panes work within that city.
        if (searchRequest.getYgaAddress() != null) {
            searchRequest.getYgaAddress().setCityId(showCity.getCityId());
        }
        //初始化Fragment的专用方法
        fragmentManager = getSupportFragmentManager();
        // Must run after fragmentManager is set; it recovers a map fragment already attached under
        // its tag, for example after the activity is recreated.
        initFragment();
        mYGASearchTitleControl = new YGASearchTitleControl(title_layout, showCity, searchRequest);
        // The listener must be set before initData, because initData hands it to the title view it
        // creates.
        mYGASearchTitleControl.setSearchTitleListening(new YGASearchTitleControl.SearchTitleListening() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void searchCity(String searchKey) {
                showSearchCityFragment(searchKey);
            }

            @Override
            public void searchAddress(String searchKey) {
                showSearchAddressFragment(searchKey);
            }

            @Override
            public void initFragment(int type) {
                // type comes from the title control's DEFAULT_FRAGMENT: the map type opens the map
                // picker in start mode, and the search type opens address search with an empty
                // key.
                if (YGASearchTitleControl.INIT_MAP_SEARCH_FRAGMENT_TYPE == type) {
                    showSelectAddressMapFragment(true);
                } else if (YGASearchTitleControl.INIT_SEARCH_FRAGMENT_TYPE == type) {
                    showSearchAddressFragment("");
                }
            }

            @Override
            public void initNormalShow() {
                mYGASearchTitleControl.selectDefaultFragment();
            }

            @Override
            public void confirm() {
                showSelectAddressMapFragment(false);
            }

            @Override
            public void cancelSearch() {
                showSelectAddressMapFragment(false);
            }
        });
        // Creates the title view, adds it to title_layout and shows its initial search view.
        mYGASearchTitleControl.initData(this);
    }

    @Override
    protected void initAction() {

    }

    /**
     * 确认该地址的方法
     */
    public void confirm() {
        // Returns only when the map pane is attached, visible and holds an address; otherwise
        // nothing happens and the screen stays open.
        if (mapFragment != null && mapFragment.isAdded() && !mapFragment.isHidden() && mapFragment.getYGSAddress() != null) {
            Intent intent = new Intent();
            mapFragment.getYGSAddress().setCityId(showCity.getCityId());
            intent.putExtra("ygs_address", mapFragment.getYGSAddress());
            intent.putExtra("cityId", showCity.getCityId());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 设置Fragment的方法
     */
    public void initFragment() {
        //初始化Activity就调用的，利用标签找到Fragemnt
        if (fragmentManager != null) {
            mapFragment = (YGASelectAddressHasMapFragment) fragmentManager.findFragmentByTag("SelectAddressMapFragment");
        }
    }

    /**
     * isStart is forwarded through setStartSearchAddrss; the first open passes true, while confirm
     * and cancel from the title pass false.
     */
    public void showSelectAddressMapFragment(boolean isStart) {
        //如果Fragment为空
        if (mapFragment == null) {
            mapFragment = new YGASelectAddressHasMapFragment();
            mapFragment.setSearchRequest(searchRequest);
            //这里设置了传递参数的公共回调类，只负责传递数据，
            mapFragment.setMapFragmentSearchCallBack(new YGASelectAddressHasMapFragment.MapFragmentSearchCallBack() {
                @Override
                public void backCurrSearchAddress(YGSAddress ygsAddress) {
                    //这里设置对应快速定位的城市信息
                    if (searchRequest.getYgaAddress() != null && ygsAddress != null && ygsAddress.getCityId() != searchRequest.getYgaAddress().getCityId()) {
                        YGSCityModel showCity = YGSCityDataManage.getInstance().queryYGSCityModel(ygsAddress.getCityId());
                        if (showCity != null) {
                            YGAAddressSearchActivity.this.showCity = showCity;
                        }
                        mYGASearchTitleControl.setShowCity(YGAAddressSearchActivity.this.showCity, false);
                    }

                    if (ygsAddress != null) {
                        searchRequest.setYgaAddress(ygsAddress);
                    }
                }
            });
        }
        mapFragment.setStartSearchAddrss(isStart);
        if (searchRequest.getYgaAddress() != null) {
            searchRequest.getYgaAddress().setCityId(showCity.getCityId());
        }
        // If the map is already showing, it only receives the updated request; otherwise it is
        // brought forward.
        if (mapFragment.isAdded() && !mapFragment.isHidden()) {
            //更改传参的参数
            mapFragment.setSearchRequest(searchRequest);
        } else {
            showFragment(mapFragment);
        }

    }

    /**
     * Makes newFragment the visible pane and returns early when it is already current and visible.
     * An added fragment is shown again; a new one is added to fl_map, tagged
     * "SelectAddressMapFragment" if it is the map pane and "SearchCityFragment" otherwise. Any
     * visible previous pane is hidden. commitAllowingStateLoss commits even after state is saved,
     * and executePendingTransactions applies it at once so later isAdded and isHidden checks see
     * the result.
     */
    public void showFragment(Fragment newFragment) {
        if (newFragment == currFragment && !newFragment.isHidden()) {
            return;
        }
        if (newFragment.isAdded()) {
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            //判断Fragment的可见和隐藏
            if (newFragment.isHidden()) {
                beginTransaction.show(newFragment);
            }
            if (currFragment != null && !currFragment.isHidden()) {
                beginTransaction.hide(currFragment);
            }
            beginTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        } else {
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.add(R.id.fl_map, newFragment, newFragment == mapFragment ? "SelectAddressMapFragment" : "SearchCityFragment");
            //设置隐藏的逻辑
            if (currFragment != null && !currFragment.isHidden()) {
                beginTransaction.hide(currFragment);
            }
            beginTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        currFragment = newFragment;

    }

    public void showSearchCityFragment(String searchKey) {
        if (mYGASearchCityFragment == null) {
            mYGASearchCityFragment = new YGASearchCityFragment();
            mYGASearchCityFragment.initSearchData(searchRequest);
        }
        // The callback is set again on every call, not only when the fragment is created.
        mYGASearchCityFragment.setSearchCityCallBack(new YGASearchCityFragment.SearchCityCallBack() {
            @Override
            public void backSelectCity(YGSCityModel newshowCity) {
                if (newshowCity != null) {
                    showCity = newshowCity;

                    // With no address yet, the chosen city's center with an empty name becomes the
                    // request's address.
                    if (searchRequest.getYgaAddress() == null) {
                        //这里需要设置名字为空
                        showCity.getCityCenterYGSAddress().setName("");
                        searchRequest.setYgaAddress(showCity.getCityCenterYGSAddress());
                    }
                    //信息有改变
                    if (showCity.getCityId() != searchRequest.getYgaAddress().getCityId()) {
                        //需要转变地图的坐标点 通过showCity获取对应的定位点
                        if (YGAGlobalLbsStore.getInstance().getLocationCity() != null
                                && showCity.getCityId() == YGAGlobalLbsStore.getInstance().getLocationCity().getCityId()) {
                            //定位城市使用当前定位点
                            searchRequest.setYgaAddress(YGAGlobalLbsStore.getInstance().getLocalYGAAddress());
                        } else {
                            //清除名字信息的中心点
                            YGSAddress ygsAddress = showCity.getCityCenterYGSAddress();
                            ygsAddress.setName("");
                            searchRequest.setYgaAddress(ygsAddress);
                        }
                        //设置传值
                        if (mapFragment != null) {
                            mapFragment.setSearchRequest(searchRequest);
                        }
                        //设置参数刷新数据
                        else if (ygaAddressSearchFragment != null) {
                            ygaAddressSearchFragment.initAddressSearchData(searchRequest, "");
                            ygaAddressSearchFragment.searchAddress("");
                        }
                    }
                    // Passing true also resets the title to its initial search view.
                    mYGASearchTitleControl.setShowCity(showCity, true);
                }
            }
        });
        if (mYGASearchCityFragment.isAdded() && !mYGASearchCityFragment.isHidden()) {
            mYGASearchCityFragment.searchCity(searchKey);
        } else {
            showFragment(mYGASearchCityFragment);
        }
    }

    public void showSearchAddressFragment(String searchKey) {
        if (ygaAddressSearchFragment == null) {
            ygaAddressSearchFragment = new YGAAddressSearchFragment();
            ygaAddressSearchFragment.initAddressSearchData(searchRequest, searchKey);
            //设置回调
            ygaAddressSearchFragment.setSendSearchAddressCallBack(new YGAAddressSearchFragment.SearchAddressCallBack() {
                @Override
                public void backSearchAddress(YGSAddress ygsAddress) {
                    // In map-first mode a chosen address feeds back into the request and the title
                    // returns to its initial view. In the other mode the address is returned to
                    // the caller at once, the same way confirm does it.
                    if (mYGASearchTitleControl.DEFAULT_FRAGMENT == YGASearchTitleControl.INIT_MAP_SEARCH_FRAGMENT_TYPE) {
                        searchRequest.setYgaAddress(ygsAddress);
                        mYGASearchTitleControl.initSearchTitle();
                    } else {
                        Intent intent = new Intent();
                        ygsAddress.setCityId(showCity.getCityId());
                        intent.putExtra("ygs_address", ygsAddress);
                        intent.putExtra("cityId", showCity.getCityId());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }

        // On every call, re-sends the request and the key so the pane searches with the latest
        // address and city.
        if (searchRequest.getYgaAddress() != null) {
            //设置传过来新的定位信息和搜索信息
            searchRequest.getYgaAddress().setCityId(showCity.getCityId());
            ygaAddressSearchFragment.initAddressSearchData(searchRequest, searchKey);
        }
        if (ygaAddressSearchFragment.isAdded() && !ygaAddressSearchFragment.isHidden()) {
            //更改传参的参数
            ygaAddressSearchFragment.searchAddress(searchKey);
        } else {
            showFragment(ygaAddressSearchFragment);
        }
    }


}
