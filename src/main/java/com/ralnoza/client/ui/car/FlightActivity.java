/*
 * Flight search form: the user types a flight number and picks a date, and a search fetches the
 * matching flights and shows them in FlightListActivity. A flight passed in under "flight"
 * prefills both fields and supplies the date when no day is picked. The date chooser answers
 * request 101 and the list answers request 117. Result 118 from the list also finishes this
 * screen. isRequesting blocks a second search until the current one answers.
 */
package com.ralnoza.client.ui.car;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.calendarlistview.library.CalendarDay;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.model.FlightInfo;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseErrorListener;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.common.DateChooseActivity;
import com.ralnoza.client.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlightActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_flight_time;
    private TextView tv_search;
    private TextView tv_flight_time;
    private EditText et_flight_num;
    /**
     * Set when a search starts and cleared in both network callbacks.
     */
    private boolean isRequesting;
    private List<FlightInfo.DataBean> flights;
    /**
     * Set only when a day is picked; it is sent to the list screen as its header time.
     */
    private String flightTime;
    private CalendarDay selectedDay;
    /**
     * Sent back to the chooser so that it opens with the previous pick.
     */
    private ArrayList<CalendarDay> selectedDays;
    private FlightInfo.DataBean flight;

    @Override
    public int setLayout() {
        return R.layout.activity_car_flight;
    }

    @Override
    public void initView() {
        setupToolbar(true, R.string.title_flight);

        rl_flight_time = (RelativeLayout) findViewById(R.id.rl_flight_time);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_flight_time = (TextView) findViewById(R.id.tv_flight_time);
        et_flight_num = (EditText) findViewById(R.id.et_flight_num);
    }

    @Override
    public void initData() {
        flight = (FlightInfo.DataBean) getIntent().getSerializableExtra("flight");
        // Without a passed flight, the fields keep their layout values.
        if(flight == null)  return;
        et_flight_num.setText(flight.FlightNumber);
        tv_flight_time.setText(formatDateToYueRi(flight.PlanStartTime,true));
    }

    /**
     * Expects "yyyy-MM-dd HH..." text: characters 5-6 are the month, 8-9 the day, and index 11
     * onward the time. When isSearch is true the day of week is appended; otherwise the time is.
     */
    private String formatDateToYueRi(String time,boolean isSearch) {
        String timeMonth = time.substring(5,7);
        String timeDay = time.substring(8,10);
        String timeTime = time.substring(11);
        String timeStr = timeMonth + "月";
        timeStr += timeDay + "日 ";
        if(isSearch){
            // The CalendarDay constructor is given the month minus one; the object is used here
            // only for its day of week.
            CalendarDay day = new CalendarDay(Integer.parseInt(time.substring(0,4)),Integer.parseInt(timeMonth) - 1,Integer.parseInt(timeDay));
            timeStr += day.dayOfWeek;
        }else {
            timeStr += timeTime;
        }
        return timeStr;
    }

    @Override
    public void setListener() {
        rl_flight_time.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_flight_time:
                Intent intent = new Intent(YGFBaseApplication.getInstance(),DateChooseActivity.class);
                intent.putExtra("isSingleChoice",true);
                intent.putExtra("isCurrentDayAvailable", true);// 添加是否能选择当天时间的标志
                intent.putExtra("selectedDays", selectedDays);
                startActivityForResult(intent, 101);
                break;
            case R.id.tv_search:
                // Ignores taps while a search is still waiting for an answer.
                if(isRequesting) return;
                String flightNum = et_flight_num.getText().toString().trim();
                // Upper-cases the flight number before it is checked and sent.
                flightNum = toUperCase(flightNum);
                String time = tv_flight_time.getText().toString().trim();
                if(TextUtils.isEmpty(flightNum)){
                    ToastUtil.show("请输入航班号");
                    return;
                }
                if (TextUtils.isEmpty(time)) {
                	 ToastUtil.show("请输入起飞时间");
                	 return;
                }
                isRequesting = true;
                showLoading();
                String mm;
                String dd;

                // Builds yyyy-MM-dd with a two-digit month and day: month 3 and day 9 give
                // "-03-09".
                if (selectedDay != null) {
                    mm = selectedDay.month + "";
                    mm = (mm.length() == 1 ? "0" : "") + selectedDay.month;
                    dd = selectedDay.day + "";
                    dd = (dd.length() == 1 ? "0" : "") + selectedDay.day;
                    getFlightInfo((selectedDay.year + "-" + mm + "-" + dd),flightNum);
                } else {
                    // With no day picked, the date sent is the passed flight's PlanStartTime text.
                    getFlightInfo(flight.PlanStartTime, flightNum);
                }
                break;
        }
    }

   /**
    * Upper-cases only lower-case letters and keeps digits and other characters as they are: "ab12"
    * gives "AB12", and null gives "".
    */
   private String toUperCase(String str) {
        StringBuffer sb = new StringBuffer();
        if(str !=null){
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (Character.isLowerCase(c)) {
                    sb.append(Character.toUpperCase(c));
                } else {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    //获取搜索的航班
    private void getFlightInfo(String time,String flightNum) {
        RequestTag tag = new RequestTag();
        tag.setInfo("GetFlightList");
        tag.setCls(FlightInfo.class);
        ApiRequests.getFlightList(tag, flightNum,time, new BaseListener() {
            @Override
            public void onResponse(Object obj, RequestTag tag) {
                super.onResponse(obj, tag);
                // Cleared first so that a new search is possible whatever the answer.
                isRequesting = false;
                dismissLoading();
                FlightInfo fi = (FlightInfo) obj;
                // A null or non-200 answer only hides the loading view and shows no message.
                if(fi != null && fi.getCode() == 200){
                    flights = fi.Data;
                    if(flights.size()!=0){
                        Intent intent = new Intent(YGFBaseApplication.getInstance(),FlightListActivity.class);
                        intent.putExtra("time",flightTime);
                        intent.putExtra("flightNum",flightNum);
                        intent.putExtra("flights", (Serializable) flights);
                        // The list returns 118 when a flight is chosen, which onActivityResult
                        // handles.
                        startActivityForResult(intent,117);
                    }else {
                        ToastUtil.show("未搜索到航班信息");
                    }
                }
            }

        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                super.onErrorResponse(error, tag);
                isRequesting = false;
                dismissLoading();
            }
        });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 101:
                if(data != null){
                    // Null data means the chooser closed without a pick, so the old day stays.
                    // Because the chooser runs in single-choice mode, only the first day is used.
                    selectedDays = (ArrayList<CalendarDay>) data.getSerializableExtra("Date");
                    selectedDay = selectedDays.get(0);
                    String mm = selectedDay.month + "";
                    mm = (mm.length() == 1 ? "0" : "") + selectedDay.month;
                    String dd = selectedDay.day + "";
                    dd = (dd.length() == 1 ? "0" : "") + selectedDay.day;
                    flightTime = mm + "月" + dd + "日 "  + selectedDay.dayOfWeek;
                    tv_flight_time.setText(flightTime);
                }
                break;
            case 117:
                // Any other result, such as going back from the list, leaves this form open for
                // another search.
                if(resultCode == 118){
                	finish();
                }
                break;
            default:
                break;
        }
    }
}
