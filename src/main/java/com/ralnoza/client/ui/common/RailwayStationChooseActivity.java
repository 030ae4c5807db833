/*
 * Lets the user pick a railway station from two tabs, one for stations where isChinese() holds and
 * one for the rest. Each tab gets its own hot and normal station lists, and the first tab also
 * gets the stations of the city currently shown by the location store. Typing in search filters
 * the normal list of the active tab, and choosing a result ends the activity with that station as
 * its result.
 */
package com.ralnoza.client.ui.common;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.android.jryghq.basicservice.entity.config.YGSTrainStation;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.ralnoza.client.R;
import com.ralnoza.client.view.indexselecter.BaseIndexSelecterActivity;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;

import java.util.ArrayList;
import java.util.List;

public class RailwayStationChooseActivity extends BaseIndexSelecterActivity<YGSTrainStation> implements RadioGroup.OnCheckedChangeListener {
    @Override
    public void initView() {
        super.initView();
        toolbarTitle.setText("选择车站");
        // The airport-choosing fragment is reused for stations, typed to YGSTrainStation.
        chinaAirportFragment = new AirportChooseFragment<YGSTrainStation>();
        otherAirportFragment = new AirportChooseFragment<YGSTrainStation>();
        fragmentSparseArray.put(R.id.toolbar_choose_china, chinaAirportFragment);
        fragmentSparseArray.put(R.id.toolbar_choose_other, otherAirportFragment);
        // Every station goes to exactly one tab's normal list. Hot stations are collected for each
        // tab.
        for (YGSTrainStation trainStation : YGSCityDataManage.getInstance().queryAllYGSTrainStation()) {
            if (trainStation.isChinese()) {
                chinaNormalList.add(trainStation);
                if (trainStation.isHotTrainStation()) {
                    chinaHotList.add(trainStation);
                }
            } else {
                otherNormalList.add(trainStation);
                if (trainStation.isHotTrainStation()) {
                    otherHotList.add(trainStation);
                }
            }
        }
        chinaAirportFragment.setHotList(chinaHotList);
        chinaAirportFragment.setNormalList(chinaNormalList);
        // The first tab also lists the stations of the city currently shown by the global location
        // store. The second tab gets no such list.
        chinaAirportFragment.setCurrCityList(YGSCityDataManage.getInstance().queryYGSTrainStation(YGAGlobalLbsStore.getInstance().getShowCity().getCityId()));
        otherAirportFragment.setHotList(otherHotList);
        otherAirportFragment.setNormalList(otherNormalList);
        // The RadioGroup reports tab changes to this activity as its listener, and the first tab
        // is shown initially.
        rg_city.setOnCheckedChangeListener(this);
        changeTab(R.id.toolbar_choose_china);
    }

    @Override
    public QuickAdapter getFilterAdapter() {
        return new QuickAdapter<YGSTrainStation>(this, R.layout.item_search_common) {
            @Override
            protected void convert(BaseAdapterHelper helper, final YGSTrainStation item) {
                // Each result row shows the city and station name separated by two spaces. Tapping
                // a row hides the keyboard before returning that station.
                helper.setText(R.id.tv_search_result, String.format("%s  %s", item.getCityName(), item.getTrainStationName()));
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoftInput();
                        returnData(item);
                    }
                });
            }
        };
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
    public ArrayList<YGSTrainStation> getFilerList(String toLowerCase) {
        // Only the active tab's normal list is searched. Hot stations were also added to the
        // normal lists, so they are still found.
        List<YGSTrainStation> baseList = currentTabId == R.id.toolbar_choose_china ? chinaNormalList : otherNormalList;
        ArrayList<YGSTrainStation> filterList = new ArrayList<YGSTrainStation>();
        for (YGSTrainStation trainStation : baseList) {
            // The query is upper-cased before matching, so Latin input such as "bj" matches
            // station names, pinyin initials or city names containing "BJ". contains is
            // case-sensitive against the stored text.
            if (trainStation.getTrainStationName().contains(toLowerCase.toUpperCase()) || trainStation.getPinyinFirst().contains(toLowerCase.toUpperCase())
                    || trainStation.getCityName().contains(toLowerCase.toUpperCase())) {
                filterList.add(trainStation);
            }
        }
        return filterList;
    }

    @Override
    public void returnData(YGSTrainStation baseCity) {
        Intent intent = new Intent();
        // The caller reads the station under "airPort".
        intent.putExtra("airPort", baseCity);
        // Sends RESULT_OK with the station, then closes the activity.
        setResult(RESULT_OK, intent);
        finish();
    }
}
