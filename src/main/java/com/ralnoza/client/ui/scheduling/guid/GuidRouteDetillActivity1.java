/*
 * Shows a tour order's prices, contact line and getWantGo text, plus one list row per tour day.
 * initData decodes the "OrderDetail" JSON extra into an OrderDetailTour and fills the views found
 * by initView. It makes a tap on ll_wanto expand or collapse tv_wego, and binds getTourList() to a
 * QuickAdapter whose convert styles each row by its date, service status and the "type" extra.
 * setListViewHeight then sizes the list to fit every row. Per row, isToday stores the parsed day
 * and the current time in the fields time and today, which compare_date then reads, so that call
 * order must stay.
 */
package com.ralnoza.client.ui.scheduling.guid;

import android.graphics.drawable.Drawable;
import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.android.jryghq.usercenter.utils.YGUCommonUtils;
import com.google.gson.Gson;
import com.ralnoza.client.R;
import com.ralnoza.client.model.OrderDetailTour;
import com.ralnoza.client.model.Tour;
import com.ralnoza.client.ui.base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GuidRouteDetillActivity1 extends BaseActivity {
    private TextView tv_free, tv_money_all, tv_conput_money;
    private TextView tv_address, tv_link;
    private TextView tv_wego;

    private ListView lv_guid_detill_list;
    private OrderDetailTour orderdetaildata;
    private QuickAdapter adapter;
    private LinearLayout ll_wanto;
    private TextView tv_all;
    /**
     * True while tv_wego is collapsed to two lines; the ll_wanto click handler flips it on each
     * tap.
     */
    private boolean state = true;
    /**
     * "type" intent extra; convert fills row texts only for "1" and "3".
     */
    private String type;

    @Override
    public void initView() {
        setupToolbar(true, R.string.title_route);
        tv_free = (TextView) findViewById(R.id.tv_free);
        tv_money_all = (TextView) findViewById(R.id.tv_money_all);
        tv_conput_money = (TextView) findViewById(R.id.tv_conput_money);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_link = (TextView) findViewById(R.id.tv_link);

        tv_wego = (TextView) findViewById(R.id.tv_wego);
        lv_guid_detill_list = (ListView) findViewById(R.id.lv_guid_detill_list);
        ll_wanto = (LinearLayout) findViewById(R.id.ll_wanto);
        tv_all = (TextView) findViewById(R.id.tv_all);
    }

    @Override
    public void initData() {

        type = getIntent().getStringExtra("type");

        String jsonlistString = getIntent().getStringExtra("OrderDetail");
        if (!"".equals(jsonlistString)) {
            Gson gson = new Gson();
            orderdetaildata = gson.fromJson(jsonlistString, OrderDetailTour.class);
        }

        // Paid, total and coupon amounts each go through doubletoInt; the coupon amount is shown
        // with a leading minus as a deduction.
        tv_free.setText("¥" + YGUCommonUtils.doubletoInt(orderdetaildata.getPayPrice().doubleValue()));
        tv_money_all.setText("¥" + YGUCommonUtils.doubletoInt(orderdetaildata.getTotalPrice().doubleValue()));
        tv_conput_money.setText("-¥" + YGUCommonUtils.doubletoInt(orderdetaildata.getCouponPrice().doubleValue()));

        tv_address.setText(orderdetaildata.getAddress() + "");
        tv_link.setText(orderdetaildata.getCustmorName() + "   " + orderdetaildata.getCustmorMobile());

        tv_wego.setText(orderdetaildata.getWantGo());
        // Starts collapsed at two lines with an end ellipsis, matching state's initial true and
        // the down arrow set on tv_all below.
        tv_wego.setMaxLines(2);
        tv_wego.setEllipsize(TruncateAt.END);
        Drawable drawable1 = getResources().getDrawable(R.drawable.jiantoudown);
        // 这一步必须要做,否则不会显示.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        tv_all.setCompoundDrawables(null, null, drawable1, null);
        ll_wanto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Expanding lifts the line limit and swaps in the up arrow; collapsing restores
                // two lines, the end ellipsis and the down arrow, so each tap alternates between
                // the two looks.
                if (state) {
                    Drawable drawable = getResources().getDrawable(R.drawable.jiantouup);
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_all.setCompoundDrawables(null, null, drawable, null);
                    tv_all.setText("收起");
                    tv_wego.setMaxLines(Integer.MAX_VALUE);
                    tv_wego.requestLayout();
                    tv_wego.setEllipsize(TruncateAt.START);
                    state = false;
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.jiantoudown);
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_all.setCompoundDrawables(null, null, drawable, null);
                    tv_all.setText("展开");
                    tv_wego.setMaxLines(2);
                    tv_wego.setEllipsize(TruncateAt.END);
                    tv_wego.requestLayout();
                    state = true;
                }

            }
        });

        // Each Tour from getTourList() becomes one item_guid_rout_detill row.
        adapter = new QuickAdapter<Tour>(this, R.layout.item_guid_rout_detill, orderdetaildata.getTourList()) {

            @Override
            protected void convert(BaseAdapterHelper helper, Tour item) {
                ImageView dian = helper.getView(R.id.dian);
                TextView dian_name = helper.getView(R.id.dian_name);
                TextView tv_dian_time = helper.getView(R.id.tv_dian_time);
                TextView tv_dian_state = helper.getView(R.id.tv_dian_state);
                TextView itme_star_time = helper.getView(R.id.itme_star_time);
                TextView itme_end_time = helper.getView(R.id.itme_end_time);
                TextView itme_overtime = helper.getView(R.id.itme_overtime);
                TextView itme_mealsfree = helper.getView(R.id.itme_mealsfree);
                TextView itme_free = helper.getView(R.id.itme_free);
                TextView tv_down = helper.getView(R.id.tv_down);
                LinearLayout itme_desctibe = helper.getView(R.id.itme_desctibe);
                LinearLayout ll_time_carguid = helper.getView(R.id.ll_time_carguid);

                TextView itme_car_overtime = helper.getView(R.id.itme_car_overtime);
                TextView route_itme_line = helper.getView(R.id.route_itme_line);

                Tour orderstatus = item;
                // Rows for any day other than the current date, including rows with no guide date,
                // get the minor text colour and the gray dot, while today's row keeps the layout
                // colours.
                boolean bool = isToday(orderstatus.getGuideDate());
                if (!bool) {
                    dian_name.setTextColor(getResources().getColor(R.color.minor_textcolor2));
                    tv_dian_time.setTextColor(getResources().getColor(R.color.minor_textcolor2));
                    tv_down.setTextColor(getResources().getColor(R.color.minor_textcolor2));
                    dian.setImageResource(R.drawable.bg_gray1_radius90);
                }

                // Relies on isToday just above having set time and today. time is midnight of the
                // row's day, so it is later than now only for a future day: tomorrow's row hides
                // its state label, while today's row keeps it because its midnight has passed. If
                // the day was empty, isToday returned early and the fields still hold the previous
                // row's values, or null before any parse, in which case the exception is caught
                // and false comes back.
                boolean compare_date = compare_date(time, today);
                if (compare_date) {
                    tv_dian_state.setVisibility(View.INVISIBLE);
                }

                // Type "1" hides the separator line and the time/car-guide block, and every status
                // hides tv_dian_time. Statuses -1 and 0 also hide the description block, while 1,
                // 2 and 3 show it. tv_down joins the guide date with a fixed nine-hour service
                // label. Statuses outside -1 to 3 set no texts.
                if ("1".equals(type)) {
                    route_itme_line.setVisibility(View.GONE);
                    ll_time_carguid.setVisibility(View.GONE);
                    if (orderstatus.getServiceStatus() == -1 || orderstatus.getServiceStatus() == 0) {
                        tv_dian_time.setVisibility(View.GONE);
                        itme_desctibe.setVisibility(View.GONE);
                        dian_name.setText("DAY" + orderstatus.getServiceDay());
                        tv_dian_state.setText(orderstatus.getServiceStatusName());
                        tv_down.setText(orderstatus.getGuideDate() + "  9小时服务");
                        tv_dian_time.setText("" + orderstatus.getGuideDate());
                        itme_star_time.setText("" + orderstatus.getServiceStartTime());
                        itme_end_time.setText(orderstatus.getServiceEndTime());
                        itme_overtime.setText("¥" + orderstatus.getOverTimePrice());
                        itme_mealsfree.setText("¥" + orderstatus.getLunchPrice());
                        itme_free.setText("¥" + orderstatus.getHotelPrice());
                    } else if (orderstatus.getServiceStatus() == 1) {
                        tv_dian_time.setVisibility(View.GONE);
                        itme_desctibe.setVisibility(View.VISIBLE);
                        dian_name.setText("DAY" + orderstatus.getServiceDay());
                        tv_dian_state.setText(orderstatus.getServiceStatusName());
                        tv_down.setText(orderstatus.getGuideDate() + "  9小时服务");
                        tv_dian_time.setText("" + orderstatus.getGuideDate());
                        itme_star_time.setText("" + orderstatus.getServiceStartTime());
                        itme_end_time.setText(orderstatus.getServiceEndTime());
                        itme_overtime.setText("¥" + orderstatus.getOverTimePrice());
                        itme_mealsfree.setText("¥" + orderstatus.getLunchPrice());
                        itme_free.setText("¥" + orderstatus.getHotelPrice());
                    } else if (orderstatus.getServiceStatus() == 2 || orderstatus.getServiceStatus() == 3) {
                        tv_dian_time.setVisibility(View.GONE);
                        itme_desctibe.setVisibility(View.VISIBLE);
                        dian_name.setText("DAY" + orderstatus.getServiceDay());
                        tv_dian_state.setText(orderstatus.getServiceStatusName());
                        tv_down.setText(orderstatus.getGuideDate() + "  9小时服务");
                        tv_dian_time.setText("" + orderstatus.getGuideDate());
                        itme_star_time.setText("" + orderstatus.getServiceStartTime());
                        itme_end_time.setText(orderstatus.getServiceEndTime());
                        itme_overtime.setText("¥" + orderstatus.getOverTimePrice());
                        itme_mealsfree.setText("¥" + orderstatus.getLunchPrice());
                        itme_free.setText("¥" + orderstatus.getHotelPrice());
                    }

                } else if ("3".equals(type)) {
                    route_itme_line.setVisibility(View.GONE);
                    ll_time_carguid.setVisibility(View.GONE);
                    if (orderstatus.getServiceStatus() == -1 || orderstatus.getServiceStatus() == 0) {
                        itme_desctibe.setVisibility(View.GONE);
                        dian_name.setText("DAY" + orderstatus.getServiceDay());
                        tv_dian_state.setText(orderstatus.getServiceStatusName());
                        tv_dian_time.setText("" + orderstatus.getGuideDate());
                        itme_star_time.setText("" + orderstatus.getServiceStartTime());
                        itme_end_time.setText(orderstatus.getServiceEndTime());
                        itme_overtime.setText("¥" + orderstatus.getOverTimePrice());
                        itme_mealsfree.setText("¥" + orderstatus.getLunchPrice());
                        itme_free.setText("¥" + orderstatus.getHotelPrice());
                    } else if (orderstatus.getServiceStatus() == 1) {
                        itme_desctibe.setVisibility(View.VISIBLE);
                        dian_name.setText("DAY" + orderstatus.getServiceDay());
                        tv_dian_state.setText(orderstatus.getServiceStatusName());
                        tv_dian_time.setText("" + orderstatus.getGuideDate());
                        itme_star_time.setText("" + orderstatus.getServiceStartTime());
                        itme_end_time.setText(orderstatus.getServiceEndTime());
                        itme_overtime.setText("" + orderstatus.getOverTimePrice());
                        itme_mealsfree.setText("¥" + orderstatus.getLunchPrice());
                        itme_free.setText("¥" + orderstatus.getHotelPrice());
                        itme_car_overtime.setText("¥" + orderstatus.getCarOverTimePrice());
                    } else if (orderstatus.getServiceStatus() == 2 || orderstatus.getServiceStatus() == 3) {
                        itme_desctibe.setVisibility(View.VISIBLE);
                        dian_name.setText("DAY" + orderstatus.getServiceDay());
                        tv_dian_state.setText(orderstatus.getServiceStatusName());
                        tv_dian_time.setText("" + orderstatus.getGuideDate());
                        itme_star_time.setText("" + orderstatus.getServiceStartTime());
                        itme_end_time.setText(orderstatus.getServiceEndTime());
                        itme_overtime.setText("" + orderstatus.getOverTimePrice());
                        itme_mealsfree.setText("¥" + orderstatus.getLunchPrice());
                        itme_free.setText("¥" + orderstatus.getHotelPrice());
                        itme_car_overtime.setText("¥" + orderstatus.getCarOverTimePrice());
                    }

                }

            }

            // Returning false for every position makes the rows non-clickable and non-selectable
            // in the ListView.
            @Override
            public boolean isEnabled(int position) {
                return false;
            }

        };

        lv_guid_detill_list.setAdapter(adapter);
        // Must follow setAdapter, because setListViewHeight reads the adapter back from the list
        // view.
        setListViewHeight(lv_guid_detill_list);
    }

    /**
     * Sizes listView so every row fits at once. Each row is built through getView with no recycled
     * view, measured with unspecified (0, 0) specs and summed, then one divider height is added
     * between each pair of rows. For example, three rows of 120 px with a 2 px divider give 360 +
     * 2 × 2 = 364 px. A list without an adapter is left unchanged.
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) { // adapter.getCount()返回数据项的数目
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Written by isToday and read by compare_date's caller in convert. time becomes null after a
     * parse failure, while empty input keeps the old values.
     */
    public Date time, today;

    /**
     * Appends " 00:00:00" so a yyyy-MM-dd day matches dateFormater's full pattern. It then
     * compares the parsed day and now as yyyy-MM-dd strings, so the time of day never matters.
     * Null, empty or unparsable input gives false.
     */
    public boolean isToday(String day) {
        if (day == null || "".equals(day))
            return false;
        time = toDate(day + " 00:00:00");
        today = new Date();
        if (time != null) {

            String datetime = dateFormater2.get().format(time);
            if (dateFormater2.get().format(today).equals(datetime)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when time is strictly later than today; equal instants give false. A null argument
     * throws inside the try, and the exception is caught, logged and turned into false.
     */
    public boolean compare_date(Date time, Date today) {
        try {
            if (time.getTime() > today.getTime()) {
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * SimpleDateFormat holds mutable state while parsing and formatting, so ThreadLocal gives each
     * thread its own instance instead of a shared one.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * Returns null instead of throwing when parsing fails; isToday checks for that null before
     * formatting.
     */
    public static Date toDate(String sdate) {
        try {
            return dateFormater.get().parse(sdate);
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_guidroutedetill2;
    }

}
