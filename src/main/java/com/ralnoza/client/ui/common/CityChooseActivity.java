/*
 * City picker built on the shared index selector. The "ResType" extra chooses which stored cities
 * are loaded. All of them go into the domestic tab, with hot cities also in its hot list, while
 * the foreign tab gets the base class's other lists as they are. Search filters the active tab's
 * list by pinyin, initials or name. Any pick returns only the city id under "CityId" with
 * RESULT_OK.
 */
package com.ralnoza.client.ui.common;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.ralnoza.client.R;
import com.ralnoza.client.view.indexselecter.BaseIndexSelecterActivity;

import java.util.ArrayList;
import java.util.List;

public class CityChooseActivity extends BaseIndexSelecterActivity<YGSCityModel> implements RadioGroup.OnCheckedChangeListener ,View.OnClickListener{
    /**
     * Overwritten in initView by the extra; a missing extra makes it null, which falls to the last
     * branch of the choice below.
     */
    private String resType = "guide";
    @Override
    public void initView() {
        super.initView();
        //标题
        toolbarTitle.setText("选择城市");
        resType = getIntent().getStringExtra("ResType");
        List<YGSCityModel> ygsCityModels;
        // "all" loads open cities, and "all_has_not_open" loads every stored city. Any other value
        // is passed as a filter to the open-city query.
        if("all".equals(resType)){
            ygsCityModels = YGSCityDataManage.getInstance().queryAllOpenYGSCityModel();
        }else if("all_has_not_open".equals(resType)){
            ygsCityModels = YGSCityDataManage.getInstance().queryAllYGSCityModel();
        }else{
            ygsCityModels = YGSCityDataManage.getInstance().queryAllOpenYGSCityModel(resType);
        }
        for (YGSCityModel model :
                ygsCityModels) {
                chinaNormalList.add(model);
            if(model.isHotCity()){
                chinaHotList.add(model);
            }
        }
        chinaCityFragment = new CityChooseFragment();
        chinaCityFragment.setHotList(chinaHotList);
        chinaCityFragment.setNormalList(chinaNormalList);
        otherCityFragment = new CityChooseFragment();
        // The foreign tab's lists are not filled in this class, so that tab shows whatever the
        // base class's lists hold.
        otherCityFragment.setHotList(otherHotList);
        otherCityFragment.setNormalList(otherNormalList);

        fragmentSparseArray.put(R.id.toolbar_choose_china, chinaCityFragment);
        fragmentSparseArray.put(R.id.toolbar_choose_other, otherCityFragment);
        rg_city.setOnCheckedChangeListener(this);
        changeTab(R.id.toolbar_choose_china);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public QuickAdapter getFilterAdapter() {
        return  new QuickAdapter<YGSCityModel>(this, R.layout.item_search_common) {
            @Override
            protected void convert(BaseAdapterHelper helper, final YGSCityModel ygsCityModel) {
                helper.setText(R.id.tv_search_result, ygsCityModel.getCityName());
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoftInput();
                        returnData(ygsCityModel);
                    }
                });
            }
        };
    }

    @Override
    public ArrayList<YGSCityModel> getFilerList(String keyWord) {
        List<YGSCityModel> cityList;
        if(currentTabId==R.id.toolbar_choose_china){
            cityList = chinaNormalList;
        }else{
            cityList = otherNormalList;
        }
        ArrayList<YGSCityModel> mResultList = new ArrayList<>();
        for (YGSCityModel ygsCityModel : cityList) {
            // Pinyin and initials are compared with the keyword ignoring case, and the city name
            // with the keyword as typed. So "bei" and "BEI" both match the pinyin.
            if(ygsCityModel.getPinyin().toLowerCase().contains(keyWord.toLowerCase())||ygsCityModel.getCityName().contains(keyWord)
                    ||ygsCityModel.getPinyinFirst().toLowerCase().contains(keyWord.toLowerCase())){
                mResultList.add(ygsCityModel);
            }
        }
        return mResultList;
    }

    @Override
    public void returnData(YGSCityModel data) {
        Intent intent = new Intent();
        // Only the id is returned; callers such as AddressChooseActivity look the city up again by
        // this id.
        intent.putExtra("CityId", data.getCityId());
        setResult(RESULT_OK, intent);
        finish();
    }
}
