/*
 * Second station booking form: the user picks a railway station, a time and a pickup address.
 * Search sends a RequestCarListBean with the address as the Duse point and the station as the Ause
 * point. Choices return through the time-picker callback and onActivityResult. The time pair and
 * the address POI are persisted and restored in initData, but the station is not. Picking an
 * address also makes its city, taken from CarUtils.cityOf, the globally shown city.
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
public class Jiezhan2Fragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rl_train, rl_destination, rl_time;
    private TextView tv_train, tv_search, tv_destination, tv_time;
    private String pickupTime;
    /**
     * Holds the chosen railway station, set only in the 111 result case. It is not restored, so
     * tv_train stays empty after a restart until a station is picked.
     */
    private Airport airport;
    /**
     * Pickup address POI. It is restored from preferences and feeds the Duse fields of the
     * request.
     */
    private PoiItem poi;
    /**
     * Keys carry a per-form prefix, so this form's time is saved apart from Jiezhan1Fragment's.
     */
    private String JIE_ZHAN2_PICKUPTIME = "jie_zhan2_pickuptime";
    private String JIE_ZHAN2_TV_PICKUP_TIME = "jie_zhan2_tv_pickup_time";
    private String JIE_ZHAN2_CITYNAME = "jie_zhan2_cityname";

    @Override
    protected int setLayout() {
        return R.layout.fragment_jiezhan2;
    }

    @Override
    protected void initView() {
        rl_train = (RelativeLayout) view.findViewById(R.id.rl_train);
        tv_train = (TextView) view.findViewById(R.id.tv_train);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        rl_destination = (RelativeLayout) view.findViewById(R.id.rl_destination);
        tv_destination = (TextView) view.findViewById(R.id.tv_destination);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        rl_time = (RelativeLayout) view.findViewById(R.id.rl_time);
    }

    @Override
    protected void initData() {
        // The time is restored as an upload and display pair, written together by the picker
        // callback.
        pickupTime = sp.getStar(JIE_ZHAN2_PICKUPTIME);
        String timeToShow = sp.getStar(JIE_ZHAN2_TV_PICKUP_TIME);
        tv_time.setText(timeToShow);
        // A saved POI fills tv_destination, which satisfies the address check on search.
        poi = sp.getJieZHAN2POI();
        if (poi != null) {
            tv_destination.setText(poi.toString());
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
                        sp.setStar(JIE_ZHAN2_PICKUPTIME, pickupTime);
                        sp.setStar(JIE_ZHAN2_TV_PICKUP_TIME, timeToShow);
                    }
                });
                break;
            case R.id.rl_destination:
                // A station is required first, although the address picker is scoped to the
                // globally shown city rather than the station's city.
                if (TextUtils.isEmpty(train)) {
                    ToastUtil.show("请选择火车站");
                    break;
                }
                intent = new Intent(YGAApplication.getInstance(), AddressChooseActivity.class);
                intent.putExtra("city", GlobalLocationCityStore.getInstance().getShowCity().getName());
                intent.putExtra("Title", R.string.address_on);
                intent.putExtra("isCitySelected", true);
                // Request code 121 routes the chosen POI back to the address case.
                requestCode = 121;
                break;
            case R.id.tv_search:
                String time = tv_time.getText().toString().trim();
                // Checks run in the order time, station, address. The first empty one shows its
                // toast and breaks, so one tap produces at most one message.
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
                // A non-empty tv_train means airport was set in this instance, and a non-empty
                // tv_destination means poi is set. userType 2 and patternType 2 are fixed for this
                // form.
                RequestCarListBean bean = new RequestCarListBean();
                bean.setUserType(2);
                bean.setPatternType(2);
                bean.setCityId(airport.getCityId());
                // For example, a POI whose string form is Gate A and whose snippet is North Road
                // gives "Gate A(North Road)".
                bean.setDuseLocationDetailAddress(poi.toString() + "(" + poi.getSnippet() + ")");
                bean.setDuseLocationLongitude(poi.getLatLonPoint().getLongitude());
                bean.setDuseLocationLatitude(poi.getLatLonPoint().getLatitude());
                bean.setAuseLocationDetailAddress(airport.getName());
                bean.setAuseLocationLongitude(airport.getLng());
                bean.setAuseLocationLatitude(airport.getLat());
                bean.setUseTime(pickupTime);
                // Station city and name are joined with a hyphen, so CityA and South give
                // "CityA-South".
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
                    // The station is shown but not saved, unlike in Jiezhan1Fragment.
                    airport = CarUtils.airportOf(data.getSerializableExtra("airPort"));
                    tv_train.setText(airport.getCityName() + " " + airport.getName());
                    break;
                case 121://上车地点
                    // The POI is persisted for initData, and the result's city replaces the
                    // globally shown city.
                    poi = data.getParcelableExtra("poi");
                    tv_destination.setText(poi.toString());
                    sp.setJieZHAN2POI(poi);
                    final City citybean = CarUtils.cityOf(data);
                    postMainPageChangeCity(citybean);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The store is updated before posting, so subscribers handling CityChangeEvent read the new
     * city.
     */
    private void postMainPageChangeCity(City city) {
        GlobalLocationCityStore.getInstance().setShowCity(city);
        EventBus.getDefault().post(new GlobalLocationCityStore.CityChangeEvent());
    }

}
