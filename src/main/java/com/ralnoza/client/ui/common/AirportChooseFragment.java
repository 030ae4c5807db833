/*
 * One tab of an index selector that lists airports or train stations in three sections: the
 * current city, a hot list, and a full list sorted by letter. The hosting activity sets its lists
 * before the fragment is shown. The base fragment then reads them through the get...Data methods
 * and has them tagged with letters through filledData. Any tapped item is put into an intent under
 * "airPort", and the hosting activity is finished with RESULT_OK.
 */
package com.ralnoza.client.ui.common;

import android.content.Intent;

import com.android.jryghq.basicservice.entity.config.YGSAirport;
import com.android.jryghq.basicservice.entity.config.YGSTrainStation;
import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.ralnoza.client.R;
import com.ralnoza.client.view.indexselecter.BaseIndexSelecterFragment;
import com.ralnoza.client.view.indexselecter.utils.CharacterParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 机场选择页面
 */
public class AirportChooseFragment<T> extends BaseIndexSelecterFragment<T>{



    /**
     * T is unbounded, but the adapters, filledData and returnData only handle YGSAirport and
     * YGSTrainStation; other items get no row text and no sort letter.
     */
    public AirportChooseFragment() {

    }

    @Override
    protected void initView() {
        super.initView();

    }

    public List<T> getNormalList() {
        return normalList;
    }

    /**
     * The list is kept by reference, not copied, so the caller and this fragment share it.
     */
    public void setNormalList(List<T> normalList) {
        this.normalList = normalList;
    }

    public List<T> getHotList() {
        return hotList;
    }

    public void setHotList(List<T> hotList) {
        this.hotList = hotList;
    }

    @Override
    protected QuickAdapter getHotAdapter() {
        // The hot and current-city adapters use the same row layout and bind the city name and the
        // airport or station name the same way.
        return new QuickAdapter<T>(getActivity(), R.layout.item_hot_airport){

            @Override
            protected void convert(BaseAdapterHelper helper, T item) {
                if(item instanceof YGSAirport){
                    YGSAirport airport = (YGSAirport) item;
                    helper.setText(R.id.id_city_name, airport.getCityName());
                    helper.setText(R.id.id_airport_name, airport.getAirPortName());
                }else if(item instanceof YGSTrainStation){
                    YGSTrainStation trainStation = (YGSTrainStation) item;
                    helper.setText(R.id.id_city_name, trainStation.getCityName());
                    helper.setText(R.id.id_airport_name, trainStation.getTrainStationName());
                }


            }

        };
    }

    @Override
    protected QuickAdapter getCurrentCityAdapter() {
        return new QuickAdapter<T>(getActivity(), R.layout.item_hot_airport){

            @Override
            protected void convert(BaseAdapterHelper helper, T item) {
                if(item instanceof YGSAirport){
                    YGSAirport airport = (YGSAirport) item;
                    helper.setText(R.id.id_city_name, airport.getCityName());
                    helper.setText(R.id.id_airport_name, airport.getAirPortName());
                }else if(item instanceof YGSTrainStation){
                    YGSTrainStation trainStation = (YGSTrainStation) item;
                    helper.setText(R.id.id_city_name, trainStation.getCityName());
                    helper.setText(R.id.id_airport_name, trainStation.getTrainStationName());
                }
            }
        };
    }

    @Override
    protected void onCurrentCityItemClick(int position) {
        // position indexes currCityList, the same list getCurrentCityData hands to the base class.
        returnData(currCityList.get(position));
    }

    @Override
    protected List getCurrentCityData() {
        return currCityList;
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
    protected List<T> filledData(List<T> data) {
        for (int i = 0; i < data.size(); i++) {
            T obledel = data.get(i);
            if(obledel instanceof YGSAirport){
                YGSAirport dataModel = (YGSAirport) data.get(i);
                //取拼音首字母
                String pinyin = dataModel.getPinyinFirst().substring(0,1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (pinyin.matches("[A-Z]")) {
                    dataModel.setSortLetters(pinyin.toUpperCase());
                } else {
                    dataModel.setSortLetters("#");
                }
            }else if(obledel instanceof YGSTrainStation){
                YGSTrainStation dataModel = (YGSTrainStation) data.get(i);
                //取拼音首字母
                String pinyin = dataModel.getPinyinFirst().substring(0,1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (pinyin.matches("[A-Z]")) {
                    dataModel.setSortLetters(pinyin.toUpperCase());
                } else {
                    dataModel.setSortLetters("#");
                }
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
        // Normal clicks read from getSortData, the base class's sorted list, because row positions
        // follow the sorted order rather than normalList.
        returnData(getSortData().get(position));
    }

    private void returnData(T data){
        Intent intent = new Intent();
        // Any item that is not an airport is cast to YGSTrainStation; both kinds go under the same
        // "airPort" key.
        if(data instanceof  YGSAirport){
            intent.putExtra("airPort",(YGSAirport)data);
        }else{
            intent.putExtra("airPort",(YGSTrainStation)data);
        }
        getActivity().setResult(getActivity().RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * These start empty, so the getters return a list even before the activity calls the setters.
     */
    private List<T> normalList = new ArrayList<>();
    private List<T> hotList = new ArrayList<>();
    private List<T> currCityList = new ArrayList<>();

    public void setCurrCityList(List<T> currCityList) {
        this.currCityList = currCityList;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_base_index_selecter;

    }

}
