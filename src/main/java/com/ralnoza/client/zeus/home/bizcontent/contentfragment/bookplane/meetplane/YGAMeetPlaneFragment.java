/*
 * Drives the airport pickup booking form with four rows: flight number, pickup time, airport
 * terminal and drop-off address. Clicks open pickers or other screens, and their results come back
 * through onActivityResult (request codes 107 and 121) or through a flight bean posted on
 * EventBus. Each choice is passed to the presenter, which holds the real booking state; the rows
 * only show text. While a flight is set, the time and terminal come from that flight and cannot be
 * edited. clickSearch checks the rows and passes the presenter's request bean to the home
 * activity.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookplane.meetplane;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.andexert.calendarlistview.library.CalendarDay;
import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.config.YGSAirport;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.ui.timepicker.YGFPickDateManager;
import com.ralnoza.client.R;
import com.ralnoza.client.model.FlightInfo;
import com.ralnoza.client.ui.car.FlightActivity;
import com.ralnoza.client.ui.common.AirportChooseActivity;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.zeus.home.YGAHomePageActivity;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.YGABizTabContentBaseItemFragment;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.rowview.YGACommonRowView;
import com.ralnoza.client.zeus.searchaddress.YGAAddressSearchActivity;
import com.ralnoza.client.zeus.searchaddress.YGASearchAddressRequest;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 接机业务界面
 */
public class YGAMeetPlaneFragment extends YGABizTabContentBaseItemFragment<YGAMeetPlanePresenter> implements View.OnClickListener, YGAMeetPlaneContract.MeetView {
    /**
     * Bound in initView, which must run before initAction attaches listeners to them.
     */
    YGACommonRowView rv_flight_number, rv_time, rv_start_address, rv_end_address;

    @Override
    protected YGAMeetPlanePresenter getImpPresenter() {
        return new YGAMeetPlanePresenter(this);
    }


    @Override
    protected int setLayout() {
        return R.layout.fragment_meet_plane;
    }


    @Override
    protected void initView(View view) {
        rv_flight_number = (YGACommonRowView) view.findViewById(R.id.rv_flight_number);
        rv_time = (YGACommonRowView) view.findViewById(R.id.rv_time);
        rv_start_address = (YGACommonRowView) view.findViewById(R.id.rv_start_address);
        rv_end_address = (YGACommonRowView) view.findViewById(R.id.rv_end_address);
    }

    @Override
    protected void initData() {
        mBasePresenter.initData();
    }

    @Override
    protected void initAction() {
        // Registers for posted flight beans; onDestroy unregisters, so the two calls must stay
        // paired.
        EventBus.getDefault().register(this);
        rv_flight_number.setOnClickListener(this);
        // Clearing the flight also clears the presenter's availability flag, so the time and
        // terminal rows become editable again; their texts are emptied so the user picks them
        // afresh.
        rv_flight_number.setCancelCallback(new YGACommonRowView.CallBack() {
            @Override
            public void onCancelClick() {
                mBasePresenter.setFlight(null);
                rv_time.setText("");
                rv_start_address.setText("");
            }
        });
        rv_time.setOnClickListener(this);
        rv_start_address.setOnClickListener(this);
        rv_end_address.setOnClickListener(this);
    }

    @Override
    public void clickSearch() {
        MobclickAgent.onEvent(YGAApplication.getAppInstance(), "pickup_inquire");
        String timeText = rv_time.getText().toString().trim();
        String startAddress = rv_start_address.getText().toString().trim();
        String endAddress = rv_end_address.getText().toString().trim();
        if (mBasePresenter.isFlightNumAvailable()) {
            if (TextUtils.isEmpty(endAddress)) {
                showToast("请选择下车地点");
            } else {
                searchCar();
            }
        } else {
            if (TextUtils.isEmpty(timeText)) {
                showToast("请选择接您时间");
            } else if (TextUtils.isEmpty(startAddress)) {
                showToast("请选择机场航站楼");
            } else if (TextUtils.isEmpty(endAddress)) {
                showToast("请选择下车地点");
            } else {
                searchCar();
            }
        }
    }

    public void searchCar() {
        Activity activity = getActivity();
        // The cast below assumes the fragment is hosted by YGAHomePageActivity; the guard skips
        // the search once the activity is gone or finishing.
        if (activity != null && !activity.isFinishing() && mBasePresenter != null) {
            ((YGAHomePageActivity) getActivity()).getBookOrderCarTypeList(mBasePresenter.getBean());
        }
    }

    @Override
    public void onMainStop() {
        if (mBasePresenter != null) {
            mBasePresenter.onHide();
        }
    }

    @Override
    public void onClick(View v) {
        // At most one intent is built per click; code stays 0 for the flight screen, and the
        // picker and drop-off branches leave intent null and launch nothing here.
        Intent intent = null;
        int code = 0;
        switch (v.getId()) {
            case R.id.rv_flight_number:
                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "pickup_flightno");
                intent = new Intent(YGFBaseApplication.getInstance(), FlightActivity.class);
                FlightInfo.DataBean flight = mBasePresenter.getFlight();
                // The current flight, which may be null, is passed so the flight screen can show
                // it.
                intent.putExtra("flight", flight);
                break;
            case R.id.rv_time:
                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "pickup_time");
                // While a flight is set, the time row is locked and only explains why with a
                // toast.
                if (mBasePresenter.isFlightNumAvailable()) {
                    showToast("有航班号时，司机将按航班实际抵达时间为您服务，删除航班号可修改用车时间");

                } else {
                    YGFPickDateManager manager = new YGFPickDateManager(getActivity());
                    manager.showPickDatePop(new YGFPickDateManager.OnChooseTime() {
                        @Override
                        public void onChoose(String startTime, String startTiemText) {
                            // The raw time value goes to the presenter for the request, and the
                            // formatted text goes to the row.
                            mBasePresenter.setStartTime(startTime);
                            rv_time.setText(startTiemText);
                        }
                    });
                }
                break;
            case R.id.rv_start_address:
                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "pickup_boarding_location");
                if (mBasePresenter.isFlightNumAvailable()) {
                    showToast("有航班号时，司机将按航班实际抵达机场为您服务，删除航班号可修改出发航站楼");

                } else {
                    intent = new Intent(YGFBaseApplication.getInstance(), AirportChooseActivity.class);
                    // 107 is the request code that onActivityResult matches to read the chosen
                    // airport.
                    code = 107;
                }
                break;
            case R.id.rv_end_address:
                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "pickup_getoff_location");
                String airPort = rv_start_address.getText().toString().trim();
                // Without a flight, the drop-off can only be picked after a terminal is chosen;
                // with a flight, the terminal comes from it.
                if (mBasePresenter.isFlightNumAvailable()) {
                    openSelectEndAddress();
                } else if (TextUtils.isEmpty(airPort)) {
                    showToast("请选择机场航站楼");

                } else {
                    openSelectEndAddress();
                }
                break;
        }

        if (intent != null) {
            startActivityForResult(intent, code);
        }
    }

    public void openSelectEndAddress() {

        // Builds an end-address search for the airport service, prefilled with the presenter's
        // current drop-off; 121 is the request code read back in onActivityResult.
        YGASearchAddressRequest ygaSearchAddressRequest = new YGASearchAddressRequest();
        ygaSearchAddressRequest.setSearchType(YGASearchAddressRequest.SEARCH_TYPE_END_ADDRESS);
        ygaSearchAddressRequest.setServiceType("airport");
        ygaSearchAddressRequest.setSong(false);
        ygaSearchAddressRequest.setYgaAddress(mBasePresenter.getEndAddress());
        YGAAddressSearchActivity.openYGASearchAddressActivity(null, this, ygaSearchAddressRequest, 121);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored; resultCode is not checked, so any returned data is
        // used.
        if (data == null) {
            return;
        }
        if (requestCode == 107) {
            YGSAirport selectAirport = (YGSAirport) data.getSerializableExtra("airPort");
            if (selectAirport != null) {
                mBasePresenter.setmYGSAirport(selectAirport);
                rv_start_address.setText(selectAirport.getCityName() + " " + selectAirport.getAirPortName());
                // Choosing an airport in another city may also switch the main page city and save
                // the pickup state first.
                mBasePresenter.postMainPageChangeCity(YGSCityDataManage.getInstance().queryYGSCityModel(selectAirport.getCityId()));
            }
        } else if (requestCode == 121) {
            YGSAddress address = (YGSAddress) data.getSerializableExtra("ygs_address");
            if (address != null) {
                mBasePresenter.setEndAddress(address);
                rv_end_address.setText(address.getName());
            }
        }
    }

    @Subscribe
    public void onEvent(FlightInfo.DataBean flightBean) {
        showFlightInfo(flightBean);
    }

    @Override
    public void showFlightInfo(FlightInfo.DataBean data) {
        // Setting the flight marks it available and uses its planned arrival as the pickup time.
        // The landing label shows EstimateEndTime when FlightStatus is 4, otherwise PlanEndTime.
        // The time row always shows the planned time with its weekday.
        FlightInfo.DataBean flightBean = data;
        mBasePresenter.setFlight(flightBean);
        mBasePresenter.setStartTime(flightBean.PlanEndTime);
        if (flightBean.FlightStatus == 4) {
            rv_flight_number.setText(flightBean.FlightNumber, "落地时间" + formatDateToYueRi(flightBean.EstimateEndTime.trim(), false));

        } else {
            rv_flight_number.setText(flightBean.FlightNumber, "落地时间" + formatDateToYueRi(flightBean.PlanEndTime.trim(), false));

        }
        rv_time.setText(formatDateToYueRi(flightBean.PlanEndTime, true) + " " + "用车");
        rv_start_address.setText(flightBean.EndCityName + " " + flightBean.EndTerminal);
        // Switches the main page to the flight's arrival city.
        mBasePresenter.postMainPageChangeCity(YGSCityDataManage.getInstance().queryYGSCityModel(flightBean.EndCityId));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Expects text shaped like yyyy-MM-dd HH:mm: month at index 5–7, day at 8–10, everything from
     * index 11 as the time. Shorter text throws StringIndexOutOfBoundsException. Without the
     * weekday the result is MM月dd日 HH:mm. With it, the weekday from CalendarDay goes between the
     * day and the time; CalendarDay takes a zero-based month, hence the minus 1.
     */
    private String formatDateToYueRi(String time, boolean needWeekToday) {
        String month = time.substring(5, 7);
        String day = time.substring(8, 10);
        String hourMinute = time.substring(11);
        if (needWeekToday) {
            String year = time.substring(0, 4);
            int yearNumber = Integer.parseInt(year);
            CalendarDay calendarDay = new CalendarDay(yearNumber, Integer.parseInt(month) - 1, Integer.parseInt(day));
            String dayWeek = calendarDay.dayOfWeek;
            return month + "月" + day + "日" + " " + dayWeek + " " + hourMinute;
        } else {
            return month + "月" + day + "日" + " " + hourMinute;
        }

    }

    @Override
    public void setStartAddressText(String name) {
        rv_start_address.setText(name);
    }

    @Override
    public void setTimeText(String timeText) {
        rv_time.setText(timeText);
    }

    @Override
    public void setEndAddressText(String name) {
        rv_end_address.setText(name);
    }
}
