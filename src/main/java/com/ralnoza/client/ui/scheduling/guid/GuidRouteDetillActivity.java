/*
 * Shows a tour order's price summary and booking details on one screen. initView looks up each
 * widget in the layout returned by setLayout. initData then decodes the order, passed as JSON in
 * the "OrderDetail" intent extra, into an OrderDetailTour and writes its fields into those
 * widgets, so it relies on initView having run first. The "type" extra only decides whether the
 * pickup-time row is shown.
 */
package com.ralnoza.client.ui.scheduling.guid;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jryghq.usercenter.utils.YGUCommonUtils;
import com.google.gson.Gson;
import com.ralnoza.client.R;
import com.ralnoza.client.model.OrderDetailTour;
import com.ralnoza.client.ui.base.BaseActivity;

public class GuidRouteDetillActivity extends BaseActivity {

    private TextView tv_routedetill_money, tv_routedetill_allmoney, tv_couput_money;
    private TextView tv_city, tv_cartype;
    private TextView tv_language;
    private TextView tv_date;
    private TextView tv_scenery;
    private TextView tv_call_derss, tv_call_tiem, tv_call_link, tv_changeguid, tv_down_time;
    private OrderDetailTour orderdetaildata;
    private RelativeLayout rl_car;
    private RelativeLayout rl_call_time;
    /**
     * Raw "type" intent extra; "1" hides rl_call_time, and any other value, including null, shows
     * it.
     */
    private String type;

    @Override
    public void initView() {
        setupToolbar(true, R.string.title_route);
        tv_routedetill_money = (TextView) findViewById(R.id.tv_routedetill_money);
        tv_routedetill_allmoney = (TextView) findViewById(R.id.tv_routedetill_allmoney);
        tv_couput_money = (TextView) findViewById(R.id.tv_couput_money);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_cartype = (TextView) findViewById(R.id.tv_cartype);
        rl_car = (RelativeLayout) findViewById(R.id.rl_car);
        tv_language = (TextView) findViewById(R.id.tv_language);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_scenery = (TextView) findViewById(R.id.tv_scenery);
        tv_call_derss = (TextView) findViewById(R.id.tv_call_derss);
        tv_call_tiem = (TextView) findViewById(R.id.tv_call_tiem);
        tv_call_link = (TextView) findViewById(R.id.tv_call_link);
        tv_changeguid = (TextView) findViewById(R.id.tv_changeguid);
        tv_down_time = (TextView) findViewById(R.id.tv_down_time);
        rl_call_time = (RelativeLayout) findViewById(R.id.rl_call_time);
    }

    @Override
    public void initData() {
        String jsonlistString = getIntent().getStringExtra("OrderDetail");
        type = getIntent().getStringExtra("type");
        // An empty extra skips all filling and leaves the layout's default texts in place.
        if (!"".equals(jsonlistString)) {
            Gson gson = new Gson();
            orderdetaildata = gson.fromJson(jsonlistString, OrderDetailTour.class);
            // Paid, total and coupon amounts each go through doubletoInt before display; the
            // coupon amount gets a leading minus sign as a deduction.
            tv_routedetill_money.setText("¥" + YGUCommonUtils.doubletoInt(orderdetaildata.getPayPrice().doubleValue()));
            tv_routedetill_allmoney.setText("¥" + YGUCommonUtils.doubletoInt(orderdetaildata.getTotalPrice().doubleValue()));
            tv_couput_money.setText("-¥" + YGUCommonUtils.doubletoInt(orderdetaildata.getCouponPrice().doubleValue()));
            tv_city.setText(orderdetaildata.getCityName() + "");
            // The car row is hidden when the order has no car model name, whether null or empty,
            // so tours without a car leave no blank row.
            if (orderdetaildata.getCarModelName() == null || "".equals(orderdetaildata.getCarModelName())) {
                rl_car.setVisibility(View.GONE);
            } else {
                rl_car.setVisibility(View.VISIBLE);
                tv_cartype.setText(orderdetaildata.getCarModelName());
            }
            tv_language.setText(orderdetaildata.getLanguageName() + "");
            tv_date.setText(orderdetaildata.getStartDate() + "共" + orderdetaildata.getServiceDays() + "天");
            tv_scenery.setText(orderdetaildata.getWantGo() + "");
            tv_call_derss.setText(orderdetaildata.getAddress() + "");
            // "1".equals(type) is null-safe, so a missing extra shows the row; the pickup time
            // text is still set just below even while the row is hidden.
            if ("1".equals(type)) {
                rl_call_time.setVisibility(View.GONE);
            } else {
                rl_call_time.setVisibility(View.VISIBLE);
            }
            tv_call_tiem.setText(orderdetaildata.getReceiveTime() + "");
            tv_call_link.setText(orderdetaildata.getCustmorName() + "   " + orderdetaildata.getCustmorMobile());
            // canChange picks one of four fixed guide-preference labels for the values 0 to 3; any
            // other value leaves tv_changeguid's text as the layout set it.
            if (orderdetaildata.getCanChange() == 0) {
                tv_changeguid.setText("我不限制导游性别");
            } else if (orderdetaildata.getCanChange() == 1) {
                tv_changeguid.setText("我希望男性导游服务");
            } else if (orderdetaildata.getCanChange() == 2) {
                tv_changeguid.setText("我希望女性导游服务");
            } else if (orderdetaildata.getCanChange() == 3) {
                tv_changeguid.setText("我不要其他导游服务");
            }
            tv_down_time.setText(orderdetaildata.getCreateTime());
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_gudiroutedetill1;
    }
}
