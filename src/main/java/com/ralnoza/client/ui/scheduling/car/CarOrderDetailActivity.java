/*
 * Shows a read-only detail screen for one car order. setLayout copies two serialized order objects
 * and a boolean from the launching Intent into fields, and initView then reads those fields to
 * fill the price rows and, for the five handled useType values, the passenger, time, address and
 * city rows. useType decides which rows become visible and what their labels say, and patternType
 * flips the direction within useType 1 and 2. The remaining lifecycle methods are empty, so the
 * screen does no loading or event handling of its own.
 */
package com.ralnoza.client.ui.scheduling.car;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.usercenter.utils.YGUCommonUtils;
import com.ralnoza.client.R;
import com.ralnoza.client.model.CarOrderDetail;
import com.ralnoza.client.model.CarOrderDetailTour;
import com.ralnoza.client.ui.base.BaseActivity;

/**
 * 订单详情
 */
public class CarOrderDetailActivity extends BaseActivity {

    private TextView tv_paied_price;
    private RelativeLayout rl_coupon;
    private RelativeLayout rl_flight_num;
    private RelativeLayout rl_terminal;
    private RelativeLayout rl_usecar_date;
    private TextView tv_total_price;
    private TextView tv_coupon_amount;
    private TextView tv_ordercar_type;
    private TextView tv_usecar_time;
    private TextView tv_order_remark;
    private TextView tv_tel;
    private TextView tv_name;
    private TextView tv_flight_num;
    private TextView tv_terminal;
    private TextView tv_terminal_value;
    private TextView tv_address_value;
    private TextView tv_order_time;
    private RelativeLayout rl_remark;
    private TextView tv_address;
    private int useType;
    private LinearLayout ll_car_date;
    /**
     * Read from the "order_detail" extra; only its order model flags are copied out in setLayout.
     */
    private CarOrderDetail.DataBean order;
    private LinearLayout ll_start_end_city;
    private TextView tv_start_city;
    private TextView tv_end_city;
    private TextView toEndLineTv;
    /**
     * Read from the "orderDetailTour" extra; every value shown on this screen comes from it.
     */
    private CarOrderDetailTour.DataBean orderDetail;
    private int patternType;
    private boolean isOrderConfirm;
    private int orderStatus;
    private int isConfirm;
    private int isReviews;
    private int payStatus;

    @Override
    public int setLayout() {
        // Both extras are cast unchecked, so the caller must put objects of exactly these
        // serializable types under these keys, and both must be present because methods are called
        // on them right away.
        orderDetail = (CarOrderDetailTour.DataBean) getIntent().getSerializableExtra("orderDetailTour");
        order = (CarOrderDetail.DataBean) getIntent().getSerializableExtra("order_detail");
        useType = orderDetail.getUseType();
        patternType = orderDetail.getPatternType();
        // Falls back to false when the extra is absent.
        isOrderConfirm = this.getIntent().getBooleanExtra("isOrderConfirmed", false);
        orderStatus = order.getOrderModel().getOrderStatus();
        isConfirm = order.getOrderModel().getIsConfirm();
        isReviews = order.getOrderModel().getIsReviews();
        payStatus = order.getOrderModel().getPayStatus();
        return R.layout.activity_car_order_detail;
    }

    @Override
    public void initView() {
        setupToolbar(true, "查看详情");
        rl_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);
        tv_paied_price = (TextView) this.findViewById(R.id.tv_paied_price);
        tv_total_price = (TextView) findViewById(R.id.tv_total_amount);
        tv_coupon_amount = (TextView) findViewById(R.id.tv_coupon_amount);
        tv_order_remark = (TextView) findViewById(R.id.tv_order_remark);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_address_value = (TextView) findViewById(R.id.tv_address_value);
        // Only the paid price goes through doubletoInt; the coupon and total amounts are
        // concatenated exactly as their getters return them.
        tv_paied_price.setText("￥" + YGUCommonUtils.doubletoInt(orderDetail.getPayPrice()));
        // The coupon row is only made visible when the coupon price is positive; at zero or below
        // it keeps the visibility the layout gives it.
        if (orderDetail.getCouponPrice() > 0) {
            rl_coupon.setVisibility(View.VISIBLE);
            tv_coupon_amount.setText("￥" + orderDetail.getCouponPrice());
        }
        tv_total_price.setText("￥" + orderDetail.getTotalPrice());
        toEndLineTv = (TextView) findViewById(R.id.toEndLineTv);
        // The detailed rows are only looked up for these useType values; for any other value those
        // fields stay null and none of the text below, including remark, name, phone and address,
        // is set.
        if (useType == 1 || useType == 2 || useType == 15 || useType == 3 || useType == 4) {
            rl_flight_num = (RelativeLayout) findViewById(R.id.rl_flight_num);
            rl_terminal = (RelativeLayout) findViewById(R.id.rl_terminal);
            rl_remark = (RelativeLayout) findViewById(R.id.rl_remark);
            rl_usecar_date = (RelativeLayout) findViewById(R.id.rl_car_date);
            ll_start_end_city = (LinearLayout) findViewById(R.id.ll_start_end_city);
            tv_ordercar_type = (TextView) findViewById(R.id.tv_ordercar_type);
            tv_usecar_time = (TextView) findViewById(R.id.tv_usecar_time);
            tv_order_time = (TextView) findViewById(R.id.tv_order_time);
            tv_terminal_value = (TextView) findViewById(R.id.tv_terminal_value);
            tv_terminal = (TextView) findViewById(R.id.tv_terminal);
            tv_address = (TextView) findViewById(R.id.tv_address);

            tv_ordercar_type.setText(orderDetail.getServiceName());
            tv_usecar_time.setText(orderDetail.getUseTime());
            tv_order_remark.setText(orderDetail.getRemark());
            // trim is called on the guest mobile, so it must be non-null; surrounding whitespace
            // is removed before display.
            tv_tel.setText(orderDetail.getGuestMobile().trim());
            tv_name.setText(orderDetail.getGuestName());
            tv_order_time.setText(orderDetail.getCreateTime());
            tv_start_city = (TextView) findViewById(R.id.tv_start_city);
            tv_end_city = (TextView) findViewById(R.id.tv_end_city);
            // The separator before the end city is hidden when the end city name is null or empty,
            // for every handled useType, not only the ones that show the city row.
            if (TextUtils.isEmpty(orderDetail.getEndCityName())) {
                toEndLineTv.setVisibility(View.GONE);
            } else {
                toEndLineTv.setVisibility(View.VISIBLE);
            }
            switch (useType) {
                case 1:
                    // patternType 1 shows the flight number row and puts the start address in the
                    // terminal row; any other value leaves the flight number row untouched and
                    // swaps the rows, so the terminal row shows the end address and the address
                    // row the start address.
                    if (patternType == 1) {
                        rl_flight_num.setVisibility(View.VISIBLE);
                        rl_terminal.setVisibility(View.VISIBLE);
                        tv_flight_num = (TextView) findViewById(R.id.tv_flight_num);
                        // The flight number text is only replaced when non-empty, so an empty
                        // value keeps the layout's default text.
                        if (!TextUtils.isEmpty(orderDetail.getFilghtNumber())) {
                            tv_flight_num.setText(orderDetail.getFilghtNumber());
                        }
                        tv_terminal.setText("出发机场");
                        tv_address.setText("送达地址");
                        tv_terminal_value.setText(orderDetail.getStartAddress());
                        tv_address_value.setText(orderDetail.getEndAddress());
                    } else {
                        rl_terminal.setVisibility(View.VISIBLE);
                        tv_terminal.setText("送往机场");
                        tv_address.setText("出发地址");
                        tv_terminal_value.setText(orderDetail.getEndAddress());
                        tv_address_value.setText(orderDetail.getStartAddress());
                    }
                    break;
                case 2:
                    // Same mapping as useType 1 without a flight number: patternType 1 puts the
                    // start address in the terminal row, otherwise the end address goes there and
                    // the start address moves to the address row.
                    if (patternType == 1) {
                        rl_terminal.setVisibility(View.VISIBLE);
                        tv_terminal.setText("出发车站");
                        tv_address.setText("送达地址");
                        tv_terminal_value.setText(orderDetail.getStartAddress());
                        tv_address_value.setText(orderDetail.getEndAddress());
                    } else {
                        rl_terminal.setVisibility(View.VISIBLE);
                        tv_terminal.setText("到达车站");
                        tv_address.setText("出发地址");
                        tv_terminal_value.setText(orderDetail.getEndAddress());
                        tv_address_value.setText(orderDetail.getStartAddress());
                    }
                    break;
                case 3:
                    // No terminal row in this case; only the city pair and the start address are
                    // shown, and the end address is not displayed.
                    ll_start_end_city.setVisibility(View.VISIBLE);
                    tv_start_city.setText(orderDetail.getStartCityName());
                    tv_end_city.setText(orderDetail.getEndCityName());
                    tv_address_value.setText(orderDetail.getStartAddress());
                    break;
                case 4:
                    rl_usecar_date.setVisibility(View.VISIBLE);
                    ll_start_end_city.setVisibility(View.VISIBLE);
                    ll_car_date = (LinearLayout) findViewById(R.id.ll_car_date);
                    tv_address_value.setText(orderDetail.getStartAddress());
                    tv_start_city.setText(orderDetail.getStartCityName());
                    tv_end_city.setText(orderDetail.getEndCityName());
                    // Each comma-separated entry becomes its own row, so a list of "a,b,c" adds
                    // three TextViews to ll_car_date and a string without commas adds one; the
                    // list must be non-null because split is called on it.
                    String useTimeList = orderDetail.getUseTimeList();
                    for (String date : useTimeList.split(",")) {
                        // The item layout is inflated with the application context and no parent,
                        // and its root must be a TextView for this cast to succeed.
                        TextView dateText = (TextView) View.inflate(YGFBaseApplication.getInstance(), R.layout.item_car_wholeday_date, null);
                        dateText.setText(date);
                        ll_car_date.addView(dateText);
                    }
                    break;
                case 15:
                    // Unlike useType 1 and 2, this case ignores patternType and always shows the
                    // start address first and the end address second.
                    rl_terminal.setVisibility(View.VISIBLE);
                    tv_terminal.setText("出发地址");
                    tv_address.setText("送达地址");
                    tv_terminal_value.setText(orderDetail.getStartAddress());
                    tv_address_value.setText(orderDetail.getEndAddress());
                    break;
            }
        }
    }

    /**
     * Nothing is loaded here; all binding happens in initView from the Intent data.
     */
    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
    }
}
