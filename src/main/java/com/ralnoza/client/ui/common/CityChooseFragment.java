/*
 * One tab of the city picker, showing a hot grid and a full list sorted by letter, with no
 * current-city section. The hosting activity sets its lists before the fragment is shown. Tapping
 * any city finishes the activity with that city's id under "CityId" and RESULT_OK.
 */
package com.ralnoza.client.ui.common;

import android.content.Intent;

import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.ralnoza.client.R;
import com.ralnoza.client.view.indexselecter.BaseIndexSelecterFragment;
import com.ralnoza.client.view.indexselecter.utils.CharacterParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择
 */
public class CityChooseFragment  extends BaseIndexSelecterFragment<YGSCityModel>{

    public CityChooseFragment() {

    }

    @Override
    protected void initView() {
        super.initView();

    }

    public List<YGSCityModel> getNormalList() {
        return normalList;
    }

    public void setNormalList(List<YGSCityModel> normalList) {
        this.normalList = normalList;
    }

    public List<YGSCityModel> getHotList() {
        return hotList;
    }

    public void setHotList(List<YGSCityModel> hotList) {
        this.hotList = hotList;
    }

    @Override
    protected QuickAdapter getHotAdapter() {
       // Hot cells show only the city name.
       return new QuickAdapter<YGSCityModel>(getActivity(), R.layout.item_hot_city){

           @Override
           protected void convert(BaseAdapterHelper helper, YGSCityModel item) {
               helper.setText(R.id.id_tv_cityname, item.getCityName());
           }
       };
    }

    @Override
    protected QuickAdapter getCurrentCityAdapter() {
        // This tab supplies no current-city adapter or data, and its current-city click handler
        // does nothing.
        return null;
    }

    @Override
    protected void onCurrentCityItemClick(int position) {

    }

    @Override
    protected List getCurrentCityData() {
        return null;
    }

    @Override
    protected List getNormalData() {
        return normalList;
    }

    @Override
    protected List getHotData() {
        return hotList;
    }


    @Override
    protected List<YGSCityModel> filledData(List<YGSCityModel> data) {
        for (int i = 0; i < data.size(); i++) {
            YGSCityModel dataModel = data.get(i);

            //取拼音首字母
            String pinyin = dataModel.getPinyinFirst().substring(0,1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (pinyin.matches("[A-Z]")) {
                dataModel.setSortLetters(pinyin.toUpperCase());
            } else {
                dataModel.setSortLetters("#");
            }
        }
        return data;
    }

    @Override
    protected void initData() {
        // Set before super.initData runs, so the parser is already in place while the base class
        // loads its data.
        characterParser = CharacterParser.getInstance();
        super.initData();
    }

    @Override
    protected void onHotItemClick(int position) {
        returnData(getHotList().get(position));
    }

    @Override
    protected void onNormalItemClick(int position) {
        // Reads from the base class's sorted list, because row positions follow the sorted order
        // rather than normalList.
        returnData(getSortData().get(position));
    }

    private void returnData(YGSCityModel data){
        Intent intent = new Intent();
        intent.putExtra("CityId", data.getCityId());
        getActivity().setResult(getActivity().RESULT_OK, intent);
        getActivity().finish();
    }
    /**
     * Both lists start empty until the activity replaces them through the setters, and they are
     * shared with the caller by reference.
     */
    private List<YGSCityModel> normalList = new ArrayList();
    private List<YGSCityModel> hotList = new ArrayList();

    @Override
    protected int setLayout() {
        return R.layout.fragment_base_index_selecter;

    }

}
