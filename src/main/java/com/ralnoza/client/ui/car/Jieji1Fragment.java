/*
 * Airport pickup form: the ride starts either at a flight's arrival terminal, which also sets the
 * time, or at a manually chosen airport and time, and ends at a drop-off picked in
 * AddressChooseActivity. isFlightNumAvailable selects the mode, locks the time and terminal rows,
 * and tells getBean which source to read. Flights arrive through the EventBus subscriber onEvent,
 * and airport and drop-off arrive through onActivityResult with codes 107 and 121. Choices are
 * written to SharePreferenceUtil so getCache can restore them; the bus registration in initData is
 * paired with unregistering in onDestroy.
 */
package com.ralnoza.client.ui.car;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.andexert.calendarlistview.library.CalendarDay;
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
import com.ralnoza.client.view.MessageAlertDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Jieji1Fragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rl_flight;
    private RelativeLayout rl_time;
    private RelativeLayout rl_terminal;
    private RelativeLayout rl_off_place;
    private TextView tv_flight_num;
    private TextView tv_flight_des;
    private TextView tv_pickup_time;
    private TextView tv_terminal;
    private TextView tv_off_place;
    private TextView tv_search;
    private String pickupTime;
    private Airport airport;
    private ImageView iv_cross;
    /**
     * True after a flight arrives or is restored, false after the cross icon clears it; the time
     * and terminal rows only show a dialog while it is true.
     */
    private boolean isFlightNumAvailable;
    private PoiItem poi;
    private String cityName;
    private ArrayList<Spots.DataBean> spots;
    private SharePreferenceUtil sp;
    /**
     * Preference keys for the flight flag, the manual upload time, the manual display time and the
     * airport's city; the airport and flight use their own accessors.
     */
    private String  IS_HAS_FLIGHT_NUM="is_has_flight_num";
    private String PICKUPTIME="pickuptime";
    private String TV_PICKUP_TIME="tv_pickup_time";
    private String CITYNAME="cityname";
    /**
     * Last flight received or restored; the cross icon leaves it in place, so the flight row still
     * opens FlightActivity with it.
     */
    private FlightInfo.DataBean flight;

    @Override
    protected int setLayout() {
        return R.layout.fragment_jieji1;
    }

    @Override
    protected void initView() {
        rl_flight = (RelativeLayout) view.findViewById(R.id.rl_flight);
        rl_time = (RelativeLayout) view.findViewById(R.id.rl_time);
        rl_terminal = (RelativeLayout) view.findViewById(R.id.rl_terminal);
        rl_off_place = (RelativeLayout) view.findViewById(R.id.rl_off_place);
        tv_flight_num = (TextView) view.findViewById(R.id.tv_flight);
        iv_cross = (ImageView) view.findViewById(R.id.iv_cross);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        tv_flight_des = (TextView) view.findViewById(R.id.tv_flight_des);
        tv_pickup_time = (TextView) view.findViewById(R.id.tv_time);
        tv_terminal = (TextView) view.findViewById(R.id.tv_terminal);
        tv_off_place = (TextView) view.findViewById(R.id.tv_off_place);
        sp=SharePreferenceUtil.getInstance();
    }

    @Override
    protected void initData() {
        // Registering here, before getCache, means flights posted from now on reach onEvent;
        // getCache then fills the form from stored values.
        EventBus.getDefault().register(this);
        getCache();

    }

    private void getCache() {
        // Flight mode is restored only when the flag is set and a stored flight exists. Otherwise
        // the manual time, airport and city are read back, and a missing airport leaves the
        // terminal label unchanged.
        if(sp.getBooble(IS_HAS_FLIGHT_NUM)&&sp.getFlightNumAndTime()!=null){
            flight = sp.getFlightNumAndTime();
            pickupTime = flight.PlanEndTime;
            isFlightNumAvailable = true;
            iv_cross.setVisibility(View.VISIBLE);
            tv_flight_num.setText(flight.FlightNumber);
            // Status 4 shows the estimated landing time and any other status the planned one; the
            // pickup label always uses the planned time with its weekday.
            if (flight.FlightStatus == 4)
                tv_flight_des.setText("落地时间" + formatDateToYueRi(flight.EstimateEndTime.trim(),false));
            else
                tv_flight_des.setText("落地时间" + formatDateToYueRi(flight.PlanEndTime.trim(),false));
            tv_pickup_time.setText(formatDateToYueRi(flight.PlanEndTime,true)+" 用车");
            tv_terminal.setText(flight.EndCityName + " " + flight.EndTerminal);
            cityName = flight.EndCityName;
        }else{
            pickupTime=sp.getStar(PICKUPTIME);
            String timeToShow = sp.getStar(TV_PICKUP_TIME);
            tv_pickup_time.setText(timeToShow);
            airport = sp.getAirPort();
            cityName=sp.getStar(CITYNAME);
            if(airport!=null){
                tv_terminal.setText(airport.getCityName()+" "+airport.getName());
            }
        }
    }

    @Subscribe
    public void onEvent(FlightInfo.DataBean flight) {
        this.flight=flight;
        sp.setFlightNumAndTime(flight);
        sp.setBooble(IS_HAS_FLIGHT_NUM,true);
        pickupTime = flight.PlanEndTime;
        isFlightNumAvailable = true;
        iv_cross.setVisibility(View.VISIBLE);
        tv_flight_num.setText(flight.FlightNumber);
        if (flight.FlightStatus == 4)
            tv_flight_des.setText("落地时间" + formatDateToYueRi(flight.EstimateEndTime.trim(),false));
        else
            tv_flight_des.setText("落地时间" + formatDateToYueRi(flight.PlanEndTime.trim(),false));
        tv_pickup_time.setText(formatDateToYueRi(flight.PlanEndTime,true)+" 用车");
        tv_terminal.setText(flight.EndCityName + " " + flight.EndTerminal);
        cityName = flight.EndCityName;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Expects yyyy-MM-dd, one separator, then the time. Characters 5–6 give the month, 8–9 the
     * day, and everything from index 11 the time, so yyyy-MM-dd HH:mm becomes MM月dd日 HH:mm, with
     * the weekday from CalendarDay inserted when isNeedWeek is set. Input shorter than 11
     * characters throws from substring; non-digit date parts throw from parseInt, but only when
     * the weekday is needed.
     */
    private String formatDateToYueRi(String reqTime,boolean isNeedWeek) {
        String month = reqTime.substring(5, 7);
        String day = reqTime.substring(8, 10);
        String s2 = reqTime.substring(11);

        String res="";
        if (isNeedWeek) {
                // The month is lowered by one before it goes to CalendarDay, while year and day
                // pass unchanged.
                CalendarDay calendarDay = new CalendarDay(Integer.parseInt(reqTime.substring(0, 4)), Integer.parseInt(month) - 1, Integer.parseInt(day));
                String week = calendarDay.dayOfWeek;
                res = month + "月" + day + "日 " + week + " " + s2;
            } else {
                res = month + "月" + day + "日" + " " + s2;
            }
        return res;
    }

    @Override
    protected void setListener() {
        rl_flight.setOnClickListener(this);
        rl_time.setOnClickListener(this);
        rl_terminal.setOnClickListener(this);
        rl_off_place.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        iv_cross.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        Intent intent = null;
        int requestCode = 0;
        // Terminal and drop-off texts are read up front; empty text counts as not chosen in the
        // drop-off and search checks.
        String terminal = tv_terminal.getText().toString().trim();
        String offPlace = tv_off_place.getText().toString().trim();
        switch (v.getId()) {
            case R.id.rl_flight:
                intent = new Intent(YGAApplication.getInstance(), FlightActivity.class);
                // The current flight, which may be null, goes to the flight screen; this starts
                // with request code 0, which onActivityResult ignores, and flight data reaches the
                // fragment through onEvent.
                intent.putExtra("flight",flight);
                break;
            case R.id.iv_cross:
                // Only the flag, the flight row and the stored flag are reset; the flight field,
                // the stored flight and the time and terminal labels stay, so a manual search
                // still needs an airport to have been picked.
                isFlightNumAvailable = false;
                tv_flight_num.setText(R.string.jieji_flight);
                tv_flight_des.setText(R.string.jieji_flight_des);
                iv_cross.setVisibility(View.GONE);
                sp.setBooble(IS_HAS_FLIGHT_NUM,false);
                break;
            case R.id.rl_time:
                // In flight mode the time follows the flight, so the row only explains this in a
                // dialog. Otherwise a picker opens and its result is stored under both time keys
                // for getCache.
                if (isFlightNumAvailable) {
                    MessageAlertDialog messageDialog = getMessageDialog();
                    messageDialog.setMessage("有航班号时，司机将按航班实际抵达时间为您服务");
                    messageDialog.setOkText("知道了");
                    messageDialog.setTitle("");
                    messageDialog.show();
                } else {
                    PickerViewOfCarTimeChoose pickerView = new PickerViewOfCarTimeChoose(getActivity(), null, false);
                    pickerView.setOnChooseTime(new PickerViewOfCarTimeChoose.OnChooseTime() {
                        @Override
                        public void onChoose(String timeToUpload, String timeToShow) {
                            pickupTime = timeToUpload;
                            tv_pickup_time.setText(timeToShow);
                            sp.setStar(PICKUPTIME,pickupTime);
                            sp.setStar(TV_PICKUP_TIME,timeToShow);
                        }
                    });
                }
                break;
            case R.id.rl_terminal:
                if (isFlightNumAvailable) {
                    MessageAlertDialog messageDialog = getMessageDialog();
                    messageDialog.setMessage("有航班号时，司机将按航班实际抵达时间为您服务。若需修改机场请先删除航班号");
                    messageDialog.setOkText("知道了");
                    messageDialog.setTitle("");
                    messageDialog.show();
                } else {
                    intent = new Intent(YGAApplication.getInstance(), AirportChooseActivity.class);
                    requestCode = 107;
                }
                break;
            case R.id.rl_off_place:
                // A drop-off can be picked once a flight or a terminal is known; the chooser is
                // limited to cityName, which is the flight's arrival city or the chosen airport's
                // city.
                if(isFlightNumAvailable||!TextUtils.isEmpty(terminal)){
                    intent = new Intent(YGAApplication.getInstance(), AddressChooseActivity.class);
                    intent.putExtra("city", cityName);
                    intent.putExtra("Title", R.string.address_off);
                    intent.putExtra("isCitySelected", true);
                    requestCode = 121;
                }else{
                    ToastUtil.show("请选择机场航站楼");
                }
                break;
            case R.id.tv_search:
                // Manual mode checks the time text, then the terminal text together with a
                // non-null airport, then the drop-off, and toasts only the first gap; flight mode
                // checks only the drop-off, since time and airport come from the flight.
                if (!isFlightNumAvailable) {
                    String pickupTime = tv_pickup_time.getText().toString().trim();
                    if (TextUtils.isEmpty(pickupTime)) {
                        ToastUtil.show("请选择接您时间");
                    } else if (TextUtils.isEmpty(terminal) || airport == null) {
                        ToastUtil.show("请选择机场航站楼");
                    } else if (TextUtils.isEmpty(offPlace)) {
                        ToastUtil.show("请选择下车地点");
                    } else {
                        RequestCarListBean  bean = getBean();
                        searchCar(bean,true);
                    }
                } else {
                    if(TextUtils.isEmpty(offPlace)){
                        ToastUtil.show("请选择下车地点");
                    }else{
                        RequestCarListBean  bean = getBean();
                        searchCar(bean,true);
                    }
                }
                break;
        }
        if (intent != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    @NonNull
    private RequestCarListBean getBean() {
        RequestCarListBean bean = new RequestCarListBean();
        bean.setUserType(1);
        bean.setPatternType(1);
        if (isFlightNumAvailable) {
            bean.setCityId(flight.EndCityId);
            bean.setDuseLocationDetailAddress(flight.EndTerminal);
            bean.setDuseLocationLongitude(flight.EndTerminalLng);
            bean.setDuseLocationLatitude(flight.EndTerminalLat);
            bean.setTerminal(flight.EndCityName + " " + flight.EndTerminal);
            bean.setFlightNum(flight.FlightNumber);
        } else {
            bean.setCityId(airport.getCityId());
            bean.setDuseLocationDetailAddress(airport.getName());
            bean.setDuseLocationLongitude(airport.getLng());
            bean.setDuseLocationLatitude(airport.getLat());
            bean.setTerminal(airport.getCityName() +"-"+ airport.getName());
        }
        bean.setAuseLocationDetailAddress(poi.toString() + "(" + poi.getSnippet() + ")");
        bean.setAuseLocationLongitude(poi.getLatLonPoint().getLongitude());
        bean.setAuseLocationLatitude(poi.getLatLonPoint().getLatitude());
        // In flight mode this holds the planned arrival from onEvent or getCache; otherwise it
        // holds the picker's upload value.
        bean.setUseTime(pickupTime);
        return bean;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, only that data is non-null. An airport pick updates the
        // label, switches the app-wide city, and stores the airport and city for getCache.
        if (data != null) {
            if (requestCode == 107) {
                airport = CarUtils.airportOf(data.getSerializableExtra("airPort"));
                cityName = airport.getCityName();
                tv_terminal.setText(cityName + " " + airport.getName());
                postMainPageChangeCity();
                sp.setAirPort(airport);
                sp.setStar(CITYNAME,cityName);
            } else if (requestCode == 121) {
                poi = data.getParcelableExtra("poi");
                tv_off_place.setText(poi.toString());
            }
        }
    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sets the airport's city as the shown city in GlobalLocationCityStore before posting
     * CityChangeEvent, so subscribers that react to the event read the new city.
     */
    private void postMainPageChangeCity() {
        City city = new City();
        city.setName(airport.getCityName());
        city.setId(airport.getCityId());
        GlobalLocationCityStore.getInstance().setShowCity(city);
        EventBus.getDefault().post(new GlobalLocationCityStore.CityChangeEvent());
    }
}
