/*
 * Station pickup booking form: the user picks a railway station, a time and a destination, and
 * search packs them into a RequestCarListBean for searchCar. The station is the Duse point and the
 * destination is the Ause point. The station comes back through onActivityResult, which stores it
 * as an Airport, saves it with its city name and makes that city the globally shown one through a
 * CityChangeEvent. The destination picker is limited to that city. initData restores the time
 * pair, the station and the city name, but not the destination.
 */
package com.ralnoza.client.ui.car;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalLocationCityStore;
import com.ralnoza.client.model.Airport;
import com.ralnoza.client.model.City;
import com.ralnoza.client.model.RequestCarListBean;
import com.ralnoza.client.ui.BaseFragment;
import com.ralnoza.client.ui.common.AddressChooseActivity;
import com.ralnoza.client.ui.common.PickerViewOfCarTimeChoose;
import com.ralnoza.client.ui.common.RailwayStationChooseActivity;
import com.ralnoza.client.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 用车界面
 */
public class Jiezhan1Fragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_search, tv_time, tv_destination, tv_train;
    private RelativeLayout rl_train, rl_destination, rl_time;
    private PoiItem poi;
    /**
     * Holds the chosen railway station although its type is Airport. It is set from the station
     * result or restored from preferences.
     */
    private Airport airport;
    /**
     * City of the chosen station, passed to the address picker. It is persisted together with
     * airport so the two stay consistent across restarts.
     */
    private String cityName;
    private String pickupTime;
    /**
     * Keys carry a per-form prefix, so this form's saved values are kept apart from the other
     * forms' keys.
     */
    private String JIE_ZHAN1_PICKUPTIME = "jie_zhan1_pickuptime";
    private String JIE_ZHAN1_TV_PICKUP_TIME = "jie_zhan1_tv_pickup_time";
    private String JIE_ZHAN1_CITYNAME = "jie_zhan1_cityname";

    @Override
    protected int setLayout() {
        return R.layout.fragment_jiezhan1;
    }

    @Override
    protected void initView() {
        rl_train = (RelativeLayout) view.findViewById(R.id.rl_train);
        rl_destination = (RelativeLayout) view.findViewById(R.id.rl_destination);
        rl_time = (RelativeLayout) view.findViewById(R.id.rl_time);
        tv_train = (TextView) view.findViewById(R.id.tv_train);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_destination = (TextView) view.findViewById(R.id.tv_destination);
    }

    @Override
    protected void initData() {
        // sp is not declared in this class and is inherited from BaseFragment. The time is
        // restored as an upload and display pair.
        pickupTime = sp.getStar(JIE_ZHAN1_PICKUPTIME);
        String timeToShow = sp.getStar(JIE_ZHAN1_TV_PICKUP_TIME);
        tv_time.setText(timeToShow);

        // Restoring the station also fills tv_train, so the search check passes using the restored
        // airport. The destination is not restored and must be picked again.
        airport = sp.getJieZhan1AirPort();
        cityName = sp.getStar(JIE_ZHAN1_CITYNAME);
        if (airport != null) {
            tv_train.setText(airport.getCityName() + " " + airport.getName());
        }
    }


    @Override
    protected void setListener() {
        rl_train.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        rl_destination.setOnClickListener(this);
        rl_time.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // intent stays null unless a picker screen is opened, which skips startActivityForResult
        // at the end.
        Intent intent = null;
        int requestCode = 0;
        String train = tv_train.getText().toString().trim();
        String address = tv_destination.getText().toString().trim();
        switch (v.getId()) {
            case R.id.rl_train:
                intent = new Intent(YGAApplication.getInstance(), RailwayStationChooseActivity.class);
                // Request code 111 routes the selected station to the matching case in
                // onActivityResult.
                requestCode = 111;
                break;
            case R.id.rl_time:

                PickerViewOfCarTimeChoose pickerView = new PickerViewOfCarTimeChoose(getActivity(), null, false);
                pickerView.setOnChooseTime(new PickerViewOfCarTimeChoose.OnChooseTime() {
                    @Override
                    public void onChoose(String timeToUpload, String timeToShow) {
                        pickupTime = timeToUpload;
                        tv_time.setText(timeToShow);
                        sp.setStar(JIE_ZHAN1_PICKUPTIME, pickupTime);
                        sp.setStar(JIE_ZHAN1_TV_PICKUP_TIME, timeToShow);
                    }
                });

                break;
            case R.id.rl_destination:
                // A destination needs a station first, because cityName is set together with the
                // station and passed as the picker's city.
                if (TextUtils.isEmpty(train)) {
                    ToastUtil.show("请选择火车站");
                    break;
                }
                intent = new Intent(YGAApplication.getInstance(), AddressChooseActivity.class);
                intent.putExtra("city", cityName);
                intent.putExtra("Title", R.string.address_off);
                intent.putExtra("isCitySelected", true);
                requestCode = 121;
                break;
            case R.id.tv_search:
                String time = tv_time.getText().toString().trim();
                // Checks run in the order time, station, destination. The first empty one shows
                // its toast and breaks, so one tap produces at most one message.
                if (TextUtils.isEmpty(time)) {
                    ToastUtil.show("请选择接您时间");
                    break;
                }
                if (TextUtils.isEmpty(train)) {
                    ToastUtil.show("请选择火车站");
                    break;
                }
                if (TextUtils.isEmpty(address)) {
                    ToastUtil.show("请选择接您地点");
                    break;
                }
                // The labels guarantee the fields: tv_train is only filled alongside airport and
                // tv_destination only alongside poi. The station fills the Duse fields and the
                // destination fills the Ause fields. userType 2 and patternType 1 are fixed here.
                RequestCarListBean bean = new RequestCarListBean();
                bean.setUserType(2);
                bean.setPatternType(1);
                bean.setCityId(airport.getCityId());
                bean.setDuseLocationDetailAddress(airport.getName());
                bean.setDuseLocationLongitude(airport.getLng());
                bean.setDuseLocationLatitude(airport.getLat());
                // For example, a POI whose string form is Gate A and whose snippet is North Road
                // gives "Gate A(North Road)".
                bean.setAuseLocationDetailAddress(poi.toString() + "(" + poi.getSnippet() + ")");
                bean.setAuseLocationLongitude(poi.getLatLonPoint().getLongitude());
                bean.setAuseLocationLatitude(poi.getLatLonPoint().getLatitude());
                bean.setUseTime(pickupTime);
                // Station city and name are joined with a hyphen, so CityA and South give
                // "CityA-South". The label uses a space instead.
                bean.setTerminal(airport.getCityName() + "-" + airport.getName());

                searchCar(bean, true);
                break;
        }
        if (intent != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the presence of data is checked and resultCode is not consulted, so any result
        // carrying an Intent is applied.
        if (data != null) {
            switch (requestCode) {
                case 111://火车站点
                    airport = CarUtils.airportOf(data.getSerializableExtra("airPort"));
                    // Station and city name are saved together so initData restores a consistent
                    // pair. The global city change comes last because postMainPageChangeCity reads
                    // airport.
                    cityName = airport.getCityName();
                    tv_train.setText(airport.getCityName() + " " + airport.getName());
                    sp.setJieZhan1AirPort(airport);
                    sp.setStar(JIE_ZHAN1_CITYNAME, cityName);
                    postMainPageChangeCity();
                    break;
                case 121://下车地点
                    // The destination is shown but not persisted.
                    poi = data.getParcelableExtra("poi");
                    tv_destination.setText(poi.toString());
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a City from the station's city name and id, so airport must already be set. The store
     * is updated before posting so subscribers read the new city.
     */
    private void postMainPageChangeCity() {
        City currentCity = new City();
        currentCity.setName(airport.getCityName());
        currentCity.setId(airport.getCityId());
        GlobalLocationCityStore.getInstance().setShowCity(currentCity);
        EventBus.getDefault().post(new GlobalLocationCityStore.CityChangeEvent());
    }

}
