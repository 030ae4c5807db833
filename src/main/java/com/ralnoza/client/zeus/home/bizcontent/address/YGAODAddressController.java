/*
 * Drives the start and end address rows of the booking panel. A tap on either row opens the
 * address search, or the city chooser when the shown city has no services. Start-address events
 * from YGAAddressCallBack set the start row's text and color and cache the address, and end events
 * cache and show the end address. isOpenCity is checked again on every tap and event, and it reads
 * the shown city from the global location store, not from currentCity. openSelectAddress puts the
 * cached addresses and the isAsap flag, which onTabChange keeps current, into each search request.
 */
package com.ralnoza.client.zeus.home.bizcontent.address;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.entity.config.YGSServiceModel;
import com.android.jryghq.basicservice.entity.lbs.YGSCoordinate;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.ui.toast.YGFToastManager;
import com.ralnoza.client.R;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.rowview.YGACommonRowView;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.contract.YGATabChangeListener;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;
import com.ralnoza.client.zeus.searchaddress.YGAAddressSearchActivity;
import com.ralnoza.client.zeus.searchaddress.YGASearchAddressRequest;
import com.umeng.analytics.MobclickAgent;

/**
 * Description ：  出发地和目的地处理
 */

public class YGAODAddressController implements YGAAddressCallBack, YGATabChangeListener {
    /**
     * Row views looked up from the parent view in initView; every event handler below writes their
     * text and color.
     */
    private YGACommonRowView originAddressTv;

    private YGACommonRowView destinationAddressTv;

    /**
     * Cached addresses; openSelectAddress passes one of them back to the search screen as the
     * current value for that row.
     */
    private YGSAddress originAddress;
    private YGSAddress destinationAddress;
    private Activity mActivity;
    /**
     * Sent with each search request; onTabChange keeps it in step with the selected tab.
     */
    private boolean isAsap;

    private YGSCityModel currentCity;

    protected YGSServiceModel servicesBean;

    /**
     * servicesBean must be non-null before a row is tapped, because openSelectAddress calls
     * getServiceType on it.
     */
    public YGAODAddressController(Activity activity, View parentView, YGSCityModel currentCity, boolean isAsap,YGSServiceModel service) {
        this.mActivity = activity;
        this.isAsap = isAsap;
        this.currentCity = currentCity;
        this.servicesBean = service;

        initView(parentView);
        initAction();
    }

    private void initView(View parentView) {
        originAddressTv = (YGACommonRowView) parentView.findViewById(R.id.origin_address_tv);
        destinationAddressTv = (YGACommonRowView) parentView.findViewById(R.id.destination_address_tv);
    }

    /**
     * Public so the host fragment can call it again in onResume; setOnClickListener replaces the
     * previous listener, so repeated calls never stack handlers.
     */
    public void initAction() {

        originAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With services in the shown city the address search opens; otherwise the city
                // chooser opens with request code 122 and the argument "all".
                if (isOpenCity()) {
                    openSelectAddress(true);
                } else {
                    NavHelper.toCityChooseActivty(mActivity,122, "all");
                }
                // The analytics event is sent on every tap of the start row, whichever branch ran.
                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "home_address");
            }
        });

        destinationAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOpenCity()){
                    // A destination can only be picked once a start address with a non-empty name
                    // exists; an address whose name is empty counts as missing here.
                    if(originAddress==null || TextUtils.isEmpty(originAddress.getName())){
                        YGFToastManager.showToast("请先填写出发地址", mActivity);
                    }else {
                        openSelectAddress(false);
                    }
                }else {
                    // In a city without services only a null start address is rejected, and the
                    // tap then leads to the city chooser, not the search.
                    if (originAddress == null) {
                        YGFToastManager.showToast("请先填写出发地址", mActivity);
                    } else {
                        NavHelper.toCityChooseActivty(mActivity,122, "all");
                    }
                }
            }
        });
    }

    /**
     * Builds one request for either row: a start or end search type, the service type, the isAsap
     * flag and that row's cached address. The launch uses request code 112 for a start search and
     * 113 for an end search.
     */
    public void openSelectAddress(boolean isStart) {
        YGASearchAddressRequest addressRequest = new YGASearchAddressRequest();
        addressRequest.setSearchType(isStart ? YGASearchAddressRequest.SEARCH_TYPE_START_ADDRESS : YGASearchAddressRequest.SEARCH_TYPE_END_ADDRESS);
        addressRequest.setServiceType(servicesBean.getServiceType());
        addressRequest.setAsap(isAsap);
        addressRequest.setYgaAddress(isStart ? originAddress : destinationAddress);
        YGAAddressSearchActivity.openYGASearchAddressActivity(mActivity, null, addressRequest, isStart?112:113);
    }

    @Override
    public void onLoadStartAddress() {
        // In a city without services the cached start address is dropped, so a later tap on the
        // end row shows the "fill in start address first" toast.
        if (!isOpenCity()) {
            originAddress = null;
            originAddressTv.setTextColor(Color.parseColor("#333333"));
            if (mActivity != null) {
                originAddressTv.setText(mActivity.getString(R.string.currcity_not_open_service_text));
            }
        } else {
            originAddressTv.setTextColor(Color.parseColor("#cccccc"));
            originAddressTv.setText(YGFBaseApplication.getInstance().getResources().getString(R.string.loading_origin_address_text));
        }
    }

    @Override
    public void onSucessStartAddress(YGSAddress address, boolean isUserChange) {

        // Same closed-city handling as onLoadStartAddress, so an address that arrives for a city
        // without services is thrown away.
        if (!isOpenCity()) {
            originAddress = null;
            originAddressTv.setTextColor(Color.parseColor("#333333"));
            if (mActivity != null) {
                originAddressTv.setText(mActivity.getString(R.string.currcity_not_open_service_text));
            }
        } else {
            originAddress = address;
            // A null address clears the cache but leaves the row's text as it was, for example the
            // loading text.
            if (originAddress != null) {
                originAddressTv.setTextColor(Color.parseColor("#333333"));

                // resultType picks the row format. Types 1, 3, 4 and 6 show the name plus the info
                // text from LocResult.create(resultType); types 2, 5 and any other value show only
                // the name. For example, resultType 3 calls setText(name, info), and 7 falls to
                // default and calls setText(name).
                switch (address.resultType) {
                    case 1:
                        originAddressTv.setText(originAddress.getName(), YGSCoordinate.LocResult.create(address.resultType).getResultInfo());
                        break;
                    case 2:
                        originAddressTv.setText(originAddress.getName());
                        break;
                    case 3:
                        originAddressTv.setText(originAddress.getName(), YGSCoordinate.LocResult.create(address.resultType).getResultInfo());
                        break;
                    case 4:
                        originAddressTv.setText(originAddress.getName(), YGSCoordinate.LocResult.create(address.resultType).getResultInfo());
                        break;
                    case 5:
                        originAddressTv.setText(originAddress.getName());
                        break;
                    case 6:
                        originAddressTv.setText(originAddress.getName(), YGSCoordinate.LocResult.create(address.resultType).getResultInfo());
                        break;
                    default:
                        originAddressTv.setText(originAddress.getName());
                        break;
                }
            }
        }
    }

    /**
     * Looks up the shown city's id in the city data store and returns false when there is no model
     * or its service list is null or empty.
     */
    public boolean isOpenCity() {
        int cityId = YGAGlobalLbsStore.getInstance().getShowCity().getCityId();
        YGSCityModel model = YGSCityDataManage.getInstance().queryYGSCityModel(cityId);
        if (model == null || model.getServices() == null || model.getServices().size() == 0) {
            return false;
        }
        return true;
    }

    @Override
    public void onFailStartAddress() {
        // Both branches drop the cached start address; an open city shows the failure text in its
        // own color, while a closed city shows the not-open text.
        if (!isOpenCity()) {
            originAddress = null;
            originAddressTv.setTextColor(Color.parseColor("#333333"));
            if (mActivity != null) {
                originAddressTv.setText(mActivity.getString(R.string.currcity_not_open_service_text));
            }
        } else {
            originAddress = null;
            originAddressTv.setTextColor(Color.parseColor("#ff9b00"));
            originAddressTv.setText(YGFBaseApplication.getInstance().getResources().getString(R.string.origin_address_fail));
        }

    }

    @Override
    public void onEndAddress(YGSAddress address) {
        // A null address still overwrites the cache, but the row keeps its old text.
        destinationAddress = address;

        if (destinationAddress != null) {
            destinationAddressTv.setTextColor(Color.parseColor("#333333"));
            destinationAddressTv.setText(destinationAddress.getName());
        }
    }

    @Override
    public void onCityChange(YGSCityModel model) {
        // Only stored here; isOpenCity and the tap handlers do not read this field.
        currentCity = model;
    }

    /**
     * Clears the destination cache and empties the destination row; the start address is left as
     * it is.
     */
    public void clearStartAddress() {
        destinationAddress = null;
        destinationAddressTv.setText("");
        destinationAddressTv.setTextColor(Color.parseColor("#999999"));
    }

    @Override
    public void onTabChange(boolean isAsap) {
        // Later requests from openSelectAddress carry the new value; nothing is reopened now.
        this.isAsap = isAsap;
    }
}
