/*
 * Airport pickup booking form: the user picks a pickup time, an airport terminal and a drop-off
 * place, and the search button packs them into a RequestCarListBean for searchCar. Choices come
 * back through the time-picker callback and onActivityResult, which store them in fields and show
 * them in the TextViews. The time pair and the drop-off POI are saved to SharePreferenceUtil so
 * initData can restore them; the terminal is not saved. The search checks read the labels, and the
 * terminal and drop-off labels are only ever filled together with airport and poi. Picking a
 * drop-off place also replaces the globally shown city and posts a CityChangeEvent.
 */
package com.ralnoza.client.ui.car;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalLocationCityStore;
import com.ralnoza.client.model.Airport;
import com.ralnoza.client.model.City;
import com.ralnoza.client.model.FlightInfo;
import com.ralnoza.client.model.RequestCarListBean;
import com.ralnoza.client.model.Spots;
import com.ralnoza.client.ui.BaseFragment;
import com.ralnoza.client.ui.common.AddressChooseActivity;
import com.ralnoza.client.ui.common.AirportChooseActivity;
import com.ralnoza.client.ui.common.PickerViewOfCarTimeChoose;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.view.LoadingDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 用车界面
 */
public class Jieji2Fragment extends BaseFragment implements View.OnClickListener {


    private TextView tv_search;
    private TextView tv_pickup_time;
    private TextView tv_terminal;
    private TextView tv_off_place;
    private TextView tv_flight_num;
    private TextView tv_flight_des;
    private ImageView iv_cross;

    private RelativeLayout rl_time;
    private RelativeLayout rl_terminal;
    private RelativeLayout rl_off_place;
    private RelativeLayout rl_flight;

    private FlightInfo.DataBean flight;

    private ArrayList<Spots.DataBean> spots;
    /**
     * Time string sent as useTime. The text in tv_pickup_time holds the separate display form.
     */
    private String pickupTime;
    /**
     * Drop-off place, from AddressChooseActivity or restored from preferences. Its string form,
     * snippet and coordinates fill the Duse fields of the request.
     */
    private PoiItem poi;
    /**
     * Set only in the 107 case of onActivityResult and not restored in initData, so after a
     * restart the terminal label stays empty until the user picks again.
     */
    private Airport airport;
    private boolean isRequesting = false;
    private LoadingDialog lodingDialog;
    /**
     * Assigned in initView and read by initData, so initView has to run before initData.
     */
    private SharePreferenceUtil sp;
    /**
     * Keys carry a per-form prefix, so this form's saved time is kept apart from the other pickup
     * and station forms' keys.
     */
    private String JIE_JI2_PICKUPTIME = "jie_ji2_pickuptime";
    private String JIE_JI2_TV_PICKUP_TIME = "jie_ji2_tv_pickup_time";
    private String JIE_JI2_CITYNAME = "jie_ji2_cityname";


    @Override
    protected int setLayout() {
        return R.layout.fragment_jieji2;
    }

    @Override
    protected void initView() {
        rl_time = (RelativeLayout) view.findViewById(R.id.rl_time);
        rl_terminal = (RelativeLayout) view.findViewById(R.id.rl_terminal);
        rl_off_place = (RelativeLayout) view.findViewById(R.id.rl_off_place);

        tv_search = (TextView) view.findViewById(R.id.tv_search);
        tv_pickup_time = (TextView) view.findViewById(R.id.tv_time);
        tv_terminal = (TextView) view.findViewById(R.id.tv_terminal);
        tv_off_place = (TextView) view.findViewById(R.id.tv_off_place);
        lodingDialog = getLodingDialog();
        sp = SharePreferenceUtil.getInstance();
    }

    @Override
    protected void initData() {
        // Both the upload form and the display form of the time are persisted, because the picker
        // returns them as two strings and neither is derived from the other here.
        pickupTime = sp.getStar(JIE_JI2_PICKUPTIME);
        String timeToShow = sp.getStar(JIE_JI2_TV_PICKUP_TIME);
        tv_pickup_time.setText(timeToShow);
        // Only the drop-off POI is restored. A null POI leaves the label empty, so the search
        // check still asks for a choice.
        poi = sp.getJieJi2POI();
        if (poi != null) {
            tv_off_place.setText(poi.toString());
        }
    }

    @Override
    protected void setListener() {
        rl_time.setOnClickListener(this);
        rl_terminal.setOnClickListener(this);
        rl_off_place.setOnClickListener(this);

        tv_search.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // intent stays null for the time picker, a failed check and search, which skips
        // startActivityForResult at the end.
        Intent intent = null;
        int requestCode = 0;
        // Labels are read before the switch because both the drop-off gate and the search checks
        // test them for emptiness.
        String offPlace = tv_off_place.getText().toString().trim();
        String terminal = tv_terminal.getText().toString().trim();
        switch (v.getId()) {

            case R.id.rl_time:
                // The callback updates the field, the label and both preference keys together, so
                // a later restore finds a matching pair.
                PickerViewOfCarTimeChoose pickerView = new PickerViewOfCarTimeChoose(getActivity(), null, false);
                pickerView.setOnChooseTime(new PickerViewOfCarTimeChoose.OnChooseTime() {
                    @Override
                    public void onChoose(String timeToUpload, String timeToShow) {
                        pickupTime = timeToUpload;
                        tv_pickup_time.setText(timeToShow);
                        sp.setStar(JIE_JI2_PICKUPTIME, pickupTime);
                        sp.setStar(JIE_JI2_TV_PICKUP_TIME, timeToShow);
                    }
                });
                break;
            case R.id.rl_terminal:
                // Request code 107 routes the chosen airport back to the matching case in
                // onActivityResult.
                requestCode = 107;
                intent = new Intent(YGAApplication.getInstance(), AirportChooseActivity.class);
                break;
            case R.id.rl_off_place:
                // A drop-off place can only be chosen after a terminal, because the terminal label
                // is filled only when airport is set.
                if (TextUtils.isEmpty(terminal)) {
                    ToastUtil.show("请选择机场航站楼");
                    break;
                }
                intent = new Intent(YGAApplication.getInstance(), AddressChooseActivity.class);
                // The address picker is scoped to the globally shown city, not to the airport's
                // city.
                intent.putExtra("city", GlobalLocationCityStore.getInstance().getShowCity().getName());
                intent.putExtra("Title", R.string.address_on);
                intent.putExtra("isCitySelected", true);
                requestCode = 121;
                break;

            case R.id.tv_search:
                String time = tv_pickup_time.getText().toString().trim();
                // Checks run in the order time, terminal, drop-off. The first empty one shows its
                // toast and breaks, so one tap produces at most one message.
                if (TextUtils.isEmpty(time)) {
                    ToastUtil.show("请选择接您时间");
                    break;
                }
                if (TextUtils.isEmpty(terminal)) {
                    ToastUtil.show("请选择机场航站楼");
                    break;
                }
                if (TextUtils.isEmpty(offPlace)) {
                    ToastUtil.show("请选择下车地点");
                    break;
                }
                // Non-empty terminal and drop-off labels mean airport and poi are set, which the
                // reads below depend on. The POI goes into the Duse fields and the airport into
                // the Ause fields. userType 1 and patternType 2 are fixed for this form.
                RequestCarListBean bean = new RequestCarListBean();
                bean.setUserType(1);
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
                // City and airport name are joined with a hyphen, so CityA and T2 give "CityA-T2".
                // The label above uses a space instead.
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
        // Only the presence of data is checked and resultCode is not consulted, so any result that
        // carries an Intent is applied.
        if (data != null) {
            switch (requestCode) {
                case 107://机场航站楼
                    // The serializable extra goes through CarUtils.airportOf before its city and
                    // name are shown.
                    airport = CarUtils.airportOf(data.getSerializableExtra("airPort"));
                    tv_terminal.setText(airport.getCityName() + " " + airport.getName());
                    break;
                case 121://下车地点
                    // The POI is shown and persisted for initData, and the city from
                    // CarUtils.cityOf becomes the globally shown city.
                    poi = data.getParcelableExtra("poi");
                    tv_off_place.setText(poi.toString());
                    final City citybean = CarUtils.cityOf(data);
                    postMainPageChangeCity(citybean);
                    sp.setJieJi2POI(poi);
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
     * city from GlobalLocationCityStore.
     */
    private void postMainPageChangeCity(City city) {
        GlobalLocationCityStore.getInstance().setShowCity(city);
        EventBus.getDefault().post(new GlobalLocationCityStore.CityChangeEvent());
    }

}
