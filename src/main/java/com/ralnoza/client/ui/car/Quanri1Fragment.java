/*
 * Runs the full-day/half-day car booking form: start city, parking city, number of days, pickup
 * time and pickup address. initData fills the form from GlobalLocationCityStore and from values
 * cached in sp. Each row opens a wheel dialog, a time picker or a chooser activity. The chooser
 * activities return through onActivityResult, using request codes 112, 113 and 121. Search checks
 * the required fields, builds a RequestCarListBean in getBean and passes it to searchCar. Changing
 * the start city clears the address and broadcasts the new city to the main page through EventBus.
 */
package com.ralnoza.client.ui.car;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.andexert.calendarlistview.library.CalendarDay;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalLocationCityStore;
import com.ralnoza.client.model.City;
import com.ralnoza.client.model.RequestCarListBean;
import com.ralnoza.client.ui.BaseFragment;
import com.ralnoza.client.ui.common.AddressChooseActivity;
import com.ralnoza.client.ui.common.CityChooseActivity;
import com.ralnoza.client.ui.common.PickerViewOfCarTimeChoose;
import com.ralnoza.client.util.ResUtil;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.view.dialog.WheelDialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Description： 全日
 */
public class Quanri1Fragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rl_start_city;//出发城市
    private RelativeLayout rl_end_city;//停放城市，默认为出发城市
    private RelativeLayout rl_date;//用车日期
    private RelativeLayout rl_time;//接您时间
    private RelativeLayout rl_address;//接您地址
    private TextView tv_start_city;
    private TextView tv_end_city;
    private TextView tv_date;
    private TextView tv_time;
    private TextView tv_address;

    private TextView tv_search;

    /**
     * City whose id is sent as the departure city; replaced by a 112 result.
     */
    private City startCity;
    private String cityName;
    /**
     * Parking city sent as the arrival id; it follows the start city until a 113 result sets it
     * separately.
     */
    private City endCity;

    /**
     * Upload-format time string that getBean parses with "yyyy-MM-dd HH:mm"; it comes from the
     * calendar, the time picker or the cache.
     */
    private String pickupTime;

    /**
     * A double because the wheel offers 0.5 for a half day; getBean turns it into the user type
     * and the date list.
     */
    private double dayCount;
    private ArrayList<CalendarDay> selectedDays=new ArrayList<>();

    /**
     * The next three fields are preference keys. The first two cache the upload and display forms
     * of the chosen time; IS_TIME_CLEAN, when false, lets getCache restore them.
     */
    private String QUAN_RI1_PICKUPTIME="quan_ri1_pickuptime";
    private String QUAN_RI1_TV_PICKUP_TIME="quan_ri1_tv_pickup_time";
  private String IS_TIME_CLEAN="is_time_clean";
    /**
     * Chosen pickup place; getBean reads its name, snippet and coordinates, and it is cached via
     * sp.setQuanRi1POI.
     */
    private PoiItem poi;

    @Override
    protected int setLayout() {
        return R.layout.fragment_quanri1;
    }

    @Override
    protected void initView() {
        rl_start_city= (RelativeLayout) view.findViewById(R.id.rl_starting);
        rl_end_city= (RelativeLayout) view.findViewById(R.id.rl_destination);
        rl_date= (RelativeLayout) view.findViewById(R.id.rl_date);
        rl_time= (RelativeLayout) view.findViewById(R.id.rl_time);
        rl_address= (RelativeLayout) view.findViewById(R.id.rl_address);
        tv_start_city= (TextView) view.findViewById(R.id.tv_starting);
        tv_end_city= (TextView) view.findViewById(R.id.tv_destination);
        tv_date= (TextView) view.findViewById(R.id.tv_date);
        tv_time= (TextView) view.findViewById(R.id.tv_time);
        tv_address= (TextView) view.findViewById(R.id.tv_address);

        tv_search= (TextView) view.findViewById(R.id.tv_search);
    }

    @Override
    protected void initData() {
        //取本地缓存数据
        getCache();
    }


    private void getCache(){
        // Both cities start as the globally shown city, so the parking city defaults to the
        // departure city and the address is blanked.
        startCity= GlobalLocationCityStore.getInstance().getShowCity();
        if (startCity!=null){
            cityName=startCity.getName();
            tv_start_city.setText(startCity.getName());
            tv_end_city.setText(startCity.getName());
            tv_address.setText(null);
        }

        endCity= GlobalLocationCityStore.getInstance().getShowCity();
        if (endCity!=null){
            tv_end_city.setText(endCity.getName());
        }
        //日历
        if (selectedDays!=null&&sp.getDayListCarQuanRi()!=null){
            // A cached calendar selection replaces the empty default list.
            selectedDays=sp.getDayListCarQuanRi();
        }
        if (selectedDays!=null&&selectedDays.size()!=0){
            CalendarDay day=selectedDays.get(0);
            // The first selected day becomes the pickup date at a fixed 08:00, and dayCount
            // becomes the number of selected days; for example, three days gives dayCount 3.
            pickupTime=day.year+"-"+day.month+"-"+day.day+" 08:00";
            tv_date.setText(String.format("%s 共%d天", CarUtils.formatDateToYueRi(day), selectedDays.size()));
            dayCount=selectedDays.size();
            tv_time.setText("");
        }

        //如果没有点击清空，那么取历史存储时间
        if (!sp.getBooble(IS_TIME_CLEAN)){
            // Runs after the calendar step, so a cached picker time overrides the 08:00 value and
            // the blank time label.
            pickupTime=sp.getStar(QUAN_RI1_PICKUPTIME);
            String timeToShow=sp.getStar(QUAN_RI1_TV_PICKUP_TIME);
            tv_time.setText(timeToShow);
        }

        // A cached POI restores the address that a start-city change would otherwise have cleared.
        poi=sp.getQuanRi1POI();
        if (poi!=null){
            tv_address.setText(poi.toString());
        }
    }

    @Override
    protected void setListener() {
        rl_start_city.setOnClickListener(this);
        rl_end_city.setOnClickListener(this);
        rl_date.setOnClickListener(this);
        rl_time.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The intent stays null for the date, time and search rows, so the launch at the end fires
        // only for the city and address choosers.
        Intent intent=null;
        int requestCode=0;
        // Text values are read up front because the address and search cases validate them.
        String startCity=tv_start_city.getText().toString().trim();
        tv_end_city.getText().toString().trim();
        String date=tv_date.getText().toString().trim();
        String address=tv_address.getText().toString().trim();
        switch (v.getId()) {
            case R.id.rl_starting:
                //跳转城市选择列表
                requestCode = 112;
                intent = new Intent(YGAApplication.getInstance(), CityChooseActivity.class);
                intent.putExtra("ResType", "3");
                break;
            case R.id.rl_destination:
                requestCode = 113;
                intent = new Intent(YGAApplication.getInstance(), CityChooseActivity.class);
                intent.putExtra("ResType", "3");
                break;
            case R.id.rl_date:
                final WheelDialogFragment wheelViewDialogFragment = WheelDialogFragment.newInstance
                        (new String[]{"0.5", "1", "2", "3", "4", "5", "6", "7","8","9","10"}, ResUtil.getString(R.string.app_cancel), ResUtil.getString(R.string.confirm), true, false, true);

                wheelViewDialogFragment.setWheelDialogListener(new WheelDialogFragment.OnWheelDialogListener() {
                    @Override
                    public void onClickLeft(String value) {//取消
                        wheelViewDialogFragment.dismiss();
                    }

                    @Override
                    public void onClickRight(String value) {//确定
                        wheelViewDialogFragment.dismiss();
                        // The label shows the raw wheel value, for example "0.5天"; dayCount takes
                        // the same number for getBean.
                        tv_date.setText(value + "天");
                        dayCount = Double.parseDouble(value);
                    }

                    @Override
                    public void onValueChanged(String value) {

                        Log.i("", "current value: " + value);
                    }
                });
                wheelViewDialogFragment.show(getActivity().getSupportFragmentManager(), "");
                break;
            case R.id.rl_time:
                // The picker is given the first calendar day, or null when no calendar days are
                // cached.
                CalendarDay day=null;
                if (selectedDays != null && selectedDays.size() != 0) {
                    day = selectedDays.get(0);
                }
                PickerViewOfCarTimeChoose pickerView=new PickerViewOfCarTimeChoose(getActivity(),day, true);
                pickerView.setOnChooseTime(new PickerViewOfCarTimeChoose.OnChooseTime() {
                    @Override
                    public void onChoose(String timeToUpload,String timeToShow) {
                        // Caches both time forms and sets IS_TIME_CLEAN to false, so getCache
                        // restores this time on the next load.
                        pickupTime=timeToUpload;
                        tv_time.setText(timeToShow);
                        sp.setStar(QUAN_RI1_PICKUPTIME,pickupTime);
                        sp.setStar(QUAN_RI1_TV_PICKUP_TIME,timeToShow);
                        sp.setBooble(IS_TIME_CLEAN,false);
                    }
                });
                break;
            case R.id.rl_address:
                // The address chooser needs a city to search in, so it is blocked until a start
                // city is shown.
                if (TextUtils.isEmpty(startCity)) {
                    ToastUtil.show("请输入出发城市");
                    break;
                }
                intent = new Intent(YGAApplication.getInstance(), AddressChooseActivity.class);
                intent.putExtra("city", this.cityName);
                intent.putExtra("Title", R.string.address_on);
                intent.putExtra("isCitySelected", true);
                requestCode = 121;
                break;
            case R.id.tv_search:
                // Checks run in the order city, date, address, time; the first empty one shows a
                // toast and stops the search.
                String t=tv_time.getText().toString().trim();
                if (TextUtils.isEmpty(startCity)) {
                    ToastUtil.show("请输入出发城市");
                    break;
                }
                if (TextUtils.isEmpty(date)) {
                    ToastUtil.show("请输入用车日期");
                    break;
                }
                if (TextUtils.isEmpty(address)) {
                    ToastUtil.show("请输入接您地址");
                    break;
                }
                if (TextUtils.isEmpty(t)) {
                    ToastUtil.show("请选择接您时间");
                    break;
                }
                // getBean reads poi, startCity and pickupTime, so these must already be set when
                // the label checks pass.
                searchCar(getBean(),false);
                break;
        }
        if (intent!=null){
            startActivityForResult(intent,requestCode);
        }
    }


    /**
     * 对应 activity 中 onActivityResult 方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result, for example from a cancelled chooser, changes nothing.
        if (data!=null){
            if (requestCode==112){
                startCity=CarUtils.cityOf(data);
                cityName=startCity.getName();
                tv_start_city.setText(startCity.getName());
                // A new start city also resets the parking city to match it and drops the address
                // and cached POI, since the old address belongs to the old city.
                tv_end_city.setText(startCity.getName());
                endCity=startCity;
                tv_address.setText(null);
                poi=null;
                sp.setQuanRi1POI(null);
                postMainPageChangeCity();
            }else if (requestCode==113){
                endCity=CarUtils.cityOf(data);
                tv_end_city.setText(endCity.getName());
            }else if (requestCode==121){
                // The chosen POI is cached so getCache can restore it.
                poi=data.getParcelableExtra("poi");
                tv_address.setText(poi.toString());
                sp.setQuanRi1POI(poi);
            }
        }
    }



    private RequestCarListBean getBean() {
        RequestCarListBean bean = new RequestCarListBean();
        // Exactly 0.5 days maps to user type 3; any other count maps to 4.
        if (dayCount == 0.5) {
            bean.setUserType(3);
        } else {
            bean.setUserType(4);
        }
        bean.setCityId(startCity.getId());
        if (endCity!=null){
            bean.setArriveCityId(endCity.getId());
        }else {
            bean.setArriveCityId(startCity.getId());
        }
        bean.setDuseLocationDetailAddress(poi.toString()+"("+poi.getSnippet()+")");

        bean.setDuseLocationLongitude(poi.getLatLonPoint().getLongitude());
        bean.setDuseLocationLatitude(poi.getLatLonPoint().getLatitude());
        bean.setUseTime(pickupTime);

        Date userDate = getDateFromString(pickupTime, "yyyy-MM-dd HH:mm");
        StringBuffer sb = new StringBuffer();
        ArrayList<Date> dateList = new ArrayList<>();
        // Builds one date per day only when dayCount > 1. For dayCount 3, i runs 1, 2, 3 and adds
        // offsets 0, 1 and 2 days from the pickup date, giving three dates.
        for (int i = 1; i < dayCount + 1; i++) {
            if (dayCount > 1)
                dateList.add(dateAddOneDay(userDate, i));
        }
        for (Date date : dateList) {
            sb.append("," + getStringFormatTime(date));
        }
        // For 0.5 or 1 day the loop adds nothing, so the pickup date alone is appended here.
        if (dayCount == .5 || dayCount == 1)
            sb.append("," + getStringFormatTime(userDate));

        // Every entry was added with a leading comma, and substring(1) removes the first one, for
        // example ",d1,d2" becomes "d1,d2".
        bean.setUseTimeList(sb.substring(1));

        return bean;
    }


    /**
     * 字符串转换为日期，time精确到分
     *
     * @return date
     */
    private Date getDateFromString(String timeStr,String format) {
        // On a parse failure this prints the stack trace and returns null.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = dateFormat.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 将日期转换为字符串
     * @param date  date
     * @return yyyy-MM-dd
     */
    private String  getStringFormatTime(Date date){
        // Keeps only the date part; the time of day is dropped from each list entry.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String formatTime =simpleDateFormat.format(date) ;
        return formatTime;
    }

    private Date dateAddOneDay(Date date, int i) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Adds i - 1 days, so i = 1 returns the same day; getBean's loop starting at 1 relies on
        // this to include the pickup date.
        cal.add(Calendar.DATE, i - 1);
        return cal.getTime();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * 从用车页面通知主页 地址变更了
     */
    private void postMainPageChangeCity() {
        // Updates the shared shown city first, then posts CityChangeEvent so subscribers read the
        // new value.
        GlobalLocationCityStore.getInstance().setShowCity(startCity);
        EventBus.getDefault().post(new GlobalLocationCityStore.CityChangeEvent());
    }
}
