/*
 * Builds the airport picker on top of the shared index selector. All stored airports are split
 * into a domestic and a foreign tab, each with a full list and a hot subset, and the domestic tab
 * also gets the airports of the currently shown city. Search text is filtered against the full
 * list of the active tab. A pick from either the filter results or a fragment ends the activity
 * with the airport under "airPort".
 */
package com.ralnoza.client.ui.common;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.android.jryghq.basicservice.entity.config.YGSAirport;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.ralnoza.client.R;
import com.ralnoza.client.view.indexselecter.BaseIndexSelecterActivity;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择机场
 */
public class AirportChooseActivity extends BaseIndexSelecterActivity<YGSAirport> implements RadioGroup.OnCheckedChangeListener {
    @Override
    public void initView() {
        // Runs first because the toolbar title, the fragment map, the lists and the radio group
        // used below all come from the base class.
        super.initView();
        //标题
        toolbarTitle.setText("选择航站楼");
        chinaAirportFragment = new AirportChooseFragment();

        otherAirportFragment = new AirportChooseFragment();



        // The fragments are keyed by the radio button ids, which is how changeTab and currentTabId
        // find the tab to show.
        fragmentSparseArray.put(R.id.toolbar_choose_china, chinaAirportFragment);
        fragmentSparseArray.put(R.id.toolbar_choose_other, otherAirportFragment);
        List<YGSAirport> airportList = YGSCityDataManage.getInstance().queryAllYGSAirport();
        for (YGSAirport model :
                airportList) {
            // Each airport goes into exactly one normal list, and hot airports also go into the
            // hot list of the same tab.
            if(model.isChinese()){
                chinaNormalList.add(model);
                if(model.isHotAirport()){
                    chinaHotList.add(model);
                }
            }else{
                otherNormalList.add(model);
                if(model.isHotAirport()){
                    otherHotList.add(model);
                }
            }
        }
        chinaAirportFragment.setHotList(chinaHotList);
        chinaAirportFragment.setNormalList(chinaNormalList);
        // Only the domestic tab gets a current-city section, built from the airports of the city
        // currently shown.
        List<YGSAirport> airportModels = YGSCityDataManage.getInstance().queryYGSAirport(YGAGlobalLbsStore.getInstance().getShowCity().getCityId());
        chinaAirportFragment.setCurrCityList(airportModels);
        otherAirportFragment.setHotList(otherHotList);
        otherAirportFragment.setNormalList(otherNormalList);
        rg_city.setOnCheckedChangeListener(this);
        // The domestic tab is the one shown first.
        changeTab(R.id.toolbar_choose_china);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public QuickAdapter getFilterAdapter() {
        return new QuickAdapter<YGSAirport>(this, R.layout.item_search_common) {
            @Override
            protected void convert(BaseAdapterHelper helper, final YGSAirport ygsAirport) {
                // The result row shows city and airport name separated by two spaces.
                helper.setText(R.id.tv_search_result, String.format("%s  %s", ygsAirport.getCityName(), ygsAirport.getAirPortName()));
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoftInput();
                        returnData(ygsAirport);
                    }
                });
            }
        };
    }

    @Override
    public ArrayList<YGSAirport> getFilerList(String keyWord) {
        List<YGSAirport> cityList ;
        if(currentTabId==R.id.toolbar_choose_china){
            cityList = chinaNormalList;
        }else{
            cityList = otherNormalList;
        }
        ArrayList<YGSAirport> mResultList = new ArrayList<>();
        for (YGSAirport ygsCityModel : cityList) {
            // Airport and city names are compared with the keyword upper-cased, but the initials
            // are compared with the keyword as typed. So "pek" and "PEK" both match an airport
            // name containing "PEK", while the initials match only in their stored case.
            if(ygsCityModel.getAirPortName().contains(keyWord.toUpperCase())||ygsCityModel.getPinyinFirst().contains(keyWord)||ygsCityModel.getCityName().contains(keyWord.toUpperCase())){
                mResultList.add(ygsCityModel);
            }
        }
        return mResultList;
    }

    @Override
    public void returnData(YGSAirport data) {
        Intent intent = new Intent();
        // Uses the same "airPort" key as the fragment, so callers read one key whichever path
        // picked the airport.
        intent.putExtra("airPort",data);
        setResult(RESULT_OK, intent);
        finish();
    }
}
