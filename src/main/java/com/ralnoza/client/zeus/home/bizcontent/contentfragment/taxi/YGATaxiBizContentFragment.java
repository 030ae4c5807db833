/*
 * Home-screen content pane for the taxi service. It hides the tab row, the booking tips and the
 * date row that the base fragment provides. On commit it hands the chosen pickup and drop-off
 * addresses to TaxiActivity through the GlobalTaxiOrderAddress singleton. newInstance stores the
 * service model under "Service_key", and updateViews replaces that model and rebuilds through
 * initView.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.taxi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.entity.config.YGSServiceModel;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalTaxiOrderAddress;
import com.ralnoza.client.ui.taxi.TaxiActivity;
import com.ralnoza.client.zeus.home.bizcontent.address.YGAAddressCallBack;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.YGABizCarContentBaseFragment;
import com.ralnoza.client.zeus.home.bizcontent.date.YGADataController;
import com.ralnoza.client.zeus.home.bizcontent.date.YGAIDataCallBack;

public class YGATaxiBizContentFragment extends YGABizCarContentBaseFragment implements YGAAddressCallBack, YGAIDataCallBack {


    @Override
    public boolean isAsap() {
        // Always false, so this pane never counts as an immediate ride.
        return false;
    }
    @Override
    public void onCityChange(YGSCityModel town) {
        currentCity = town;
    }

    @Override
    public void entrance() {

    }
    @Override
    public void checkCommit() {
        // Nothing happens until both addresses are set; the addresses travel through the
        // singleton, and the intent carries only selectId 0.
        if (originAddress != null && destinationAddress != null){
            GlobalTaxiOrderAddress.getInstance().upAddress = originAddress;
            GlobalTaxiOrderAddress.getInstance().downAddress = destinationAddress;
            Intent intent = new Intent(context, TaxiActivity.class);
            intent.putExtra("selectId", 0);
            startActivity(intent);
            // Zero enter and exit animations make the switch to TaxiActivity instant.
            activity.overridePendingTransition(0,0);
            // Only the destination field is nulled here; the start side is reset through
            // mODAddressController instead.
            destinationAddress = null;
            mODAddressController.clearStartAddress();
        }
    }

    @Override
    public void export() {

    }

    @Override
    public void onSelectData(String minutes, String showText) {

    }

    @Override
    public void handleTabs() {
        tabLayout = (LinearLayout) view.findViewById(R.id.tabLayout);
        tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void handleTips() {
        bookCarTipsRL = (RelativeLayout) view.findViewById(R.id.bookCarTipsRL);
        bookCarTipsRL.setVisibility(View.GONE);
    }

    @Override
    public void handlerDate() {
        // Building the controller still fires onSelectData once, which this class ignores, and the
        // row is hidden right after.
        mDataController = new YGADataController(activity, view, this);
        lineView = view.findViewById(R.id.line);
        mDataController.hideDataView();
        lineView.setVisibility(View.GONE);
    }

    @Override
    public void updateViews(YGSServiceModel servicesBean) {
        this.servicesBean = servicesBean;
        initView();
    }



    public static YGATaxiBizContentFragment newInstance(YGSServiceModel servicesBean)
    {
        Bundle args = new Bundle();
        args.putSerializable("Service_key",servicesBean);
        YGATaxiBizContentFragment fragment = new YGATaxiBizContentFragment();
        fragment.setArguments(args);
        return  fragment;
    }
}
