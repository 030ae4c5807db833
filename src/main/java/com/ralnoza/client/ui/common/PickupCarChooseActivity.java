/*
 * Shows the quoted vehicles for a pickup or drop-off trip and lets a logged-in user order one.
 * initData reads the quote from the intent and inserts a blank "all" entry at the head of the
 * quote's own list. That list feeds a horizontal type strip placed in the list header, while
 * pickupCars keeps a copy without the blank entry for the detail list. Choosing a strip entry
 * narrows the detail list to that car, or restores every car for the blank entry. An order tap
 * calls getOrderId, then orderCheck after status 200, and closes the screen when that check
 * answers. initView must run before initData, because initData writes to tv_tab.
 */
package com.ralnoza.client.ui.common;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.model.CarOrder;
import com.ralnoza.client.model.PickupCarPrice;
import com.ralnoza.client.model.RequestCarListBean;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseErrorListener;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.car.CarRequest;
import com.ralnoza.client.view.HorizontalListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 接送机选车主界面
 */
public class PickupCarChooseActivity extends BaseActivity {

    /**
     * Read from the intent and handed on unchanged to the order check.
     */
    private boolean isPickup;
    /**
     * The same list object as carInfo.QueryResultList, so the blank entry inserted in initData
     * also changes the quote itself; index 0 is always that entry once initData has run.
     */
    private List<PickupCarPrice.QueryResultListBean> carList;
    private PickupCarPrice carInfo;
    private HorizontalListView hlv_car_type;
    private QuickAdapter hlv_adapter;
    private QuickAdapter lv_adapter;
    private ListView lv_car;
    private TextView tv_tab;
    private RequestCarListBean requestCarParams;
    private int userType;
    /**
     * Set for the whole time from the order request to the end of the check, so repeated taps on
     * an order button are ignored.
     */
    private boolean isRequesting;
    /**
     * Snapshot of the real cars, taken before the blank entry is added; the detail list shows it
     * when the "all" entry is selected.
     */
    private List<PickupCarPrice.QueryResultListBean> pickupCars;

    @Override
    public void initView() {
        setupToolbar(true, R.string.title_car);
        lv_car = (ListView) findViewById(R.id.lv_carlist);
        // The type strip and the estimate text live in this header, so they scroll together with
        // the detail rows.
        View headview = View.inflate(YGFBaseApplication.getInstance(), R.layout.lv_header, null);
        tv_tab = (TextView) headview.findViewById(R.id.tv_tab);
        hlv_car_type = ((HorizontalListView) headview.findViewById(R.id.hlv_car_type));
        lv_car.addHeaderView(headview);
    }

    @Override
    public void initData() {
        isPickup = getIntent().getBooleanExtra("isPickup", false);
        requestCarParams = (RequestCarListBean) getIntent().getSerializableExtra("requestCar_params");
        if (null != requestCarParams) {
            userType = requestCarParams.getUserType();
        }
        carInfo = (PickupCarPrice) getIntent().getSerializableExtra("car");
        // Both extras are needed: the estimate text and both adapters are set up only when the
        // quote and the request parameters are present.
        if (null != carInfo && null != requestCarParams) {
            tv_tab.setText("预估里程" + carInfo.UseKilometers + "公里，时长" + carInfo.UseMinutes + "分钟");

            carList = carInfo.QueryResultList;
            pickupCars = new ArrayList<>();
            pickupCars.addAll(carList);
            // The blank bean stands for "all cars": it has no VehicleName, so the strip shows no
            // price text for it, and it starts as the checked entry.
            PickupCarPrice.QueryResultListBean queryResultListBean = new PickupCarPrice.QueryResultListBean();
            queryResultListBean.ischecked = true;
            carList.add(0, queryResultListBean);
            setAdapter();
        }
    }


    /**
     * Builds one styled string of the name followed by the price: the name gets the body text
     * colour, the price gets the primary colour, and the whole string is bold. For "商务车" and
     * "￥100" the name span covers 0 to 3, the price span covers 3 to 7, and the bold span covers 0
     * to 7.
     */
    private SpannableString setFontColor(String vehicleName, String price) {
        Log.d("CESHI", "vehicleName：" + vehicleName);
        Log.d("CESHI", "price：" + price);
        String strResult;
        if (userType == 1 || userType == 2 || userType == 3 || userType == 4) {
            strResult = vehicleName + price;
        } else {
            strResult = vehicleName + price;
        }

        Log.d("CESHI", "content：" + strResult);
        int len = vehicleName.length();
        int price_len = len + price.length();
        SpannableString span = new SpannableString(strResult);
        span.setSpan(new ForegroundColorSpan(getColorId(R.color.primary_textcolor1)), 0, len,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getColorId(R.color.primary_color)), len, price_len,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan( new StyleSpan(Typeface.BOLD), 0, price_len,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private int getColorId(int id) {
        return ContextCompat.getColor(getApplicationContext(), id);
    }

    /**
     * Sets up two adapters over different lists: the strip uses carList, which has the blank entry
     * at index 0, and the detail list uses pickupCars.
     */
    private void setAdapter() {
        hlv_adapter = new QuickAdapter(YGFBaseApplication.getInstance(), R.layout.item_hlv_car_type, carList) {
            @Override
            protected void convert(BaseAdapterHelper helper, Object item) {
                PickupCarPrice.QueryResultListBean info = (PickupCarPrice.QueryResultListBean) item;
                ImageView iv_car_pic = helper.getView(R.id.iv_car_pic);
                TextView tv_car_price = helper.getView(R.id.tv_car_price);
                RelativeLayout rl_allCar = helper.getView(R.id.rl_allCar);
                ImageView iv_check_first = helper.getView(R.id.iv_check_first);
                ImageView iv_check = helper.getView(R.id.iv_check);
                // Only position 0, the "all" entry, shows the all-cars block and uses its own
                // check mark; the other positions use iv_check.
                if (helper.getPosition() == 0) {
                    rl_allCar.setVisibility(View.VISIBLE);
                } else {
                    rl_allCar.setVisibility(View.GONE);
                }
                // Check marks are hidden with INVISIBLE rather than GONE, so a row keeps its size
                // when selection moves.
                if (info.ischecked) {
                    if (helper.getPosition() == 0) {
                        iv_check_first.setVisibility(View.VISIBLE);
                    } else {
                        iv_check.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (helper.getPosition() == 0) {
                        iv_check_first.setVisibility(View.INVISIBLE);
                    } else {
                        iv_check.setVisibility(View.INVISIBLE);
                    }
                }
                // This skips the blank "all" entry, whose name is empty.
                if (!TextUtils.isEmpty(info.VehicleName)) {
                    tv_car_price.setText(setFontColor(info.VehicleName, "￥" + info.Price));
                }
                Picasso.with(YGFBaseApplication.getInstance()).load(info.PicUrl).into(iv_car_pic);
            }
        };
        hlv_car_type.setAdapter(hlv_adapter);
        lv_adapter = new QuickAdapter(YGFBaseApplication.getInstance(), R.layout.item_lv_car, pickupCars) {

            @Override
            protected void convert(BaseAdapterHelper helper, final Object item) {
                PickupCarPrice.QueryResultListBean info = (PickupCarPrice.QueryResultListBean) item;
                TextView tv_car_type = helper.getView(R.id.tv_car_type);
                TextView tv_maxSeats = helper.getView(R.id.tv_maxSeats);
                TextView tv_maxBags = helper.getView(R.id.tv_maxBags);
                TextView tv_vehicleRemark = helper.getView(R.id.tv_vehicleRemark);
                ImageView iv_car_pic = helper.getView(R.id.iv_car_pic);
                TextView tv_price_remark = helper.getView(R.id.tv_price_remark);
                TextView tv_car_price = helper.getView(R.id.tv_car_price);
                TextView tv_you_hui_quan_remark = helper.getView(R.id.tv_you_hui_quan_remark);
                TextView tv_car_no_coupon_price = helper.getView(R.id.tv_car_no_coupon_price);
                LinearLayout ll_coupon = helper.getView(R.id.ll_coupon);
                TextView tv_car_order = helper.getView(R.id.tv_car_order);
                TextView name_is_qi = helper.getView(R.id.name_is_qi);
                // User types 1 to 4 get the extra name marker; the branch only ever makes it
                // visible.
                if (userType == 1 || userType == 2 || userType == 3 || userType == 4) {
                    name_is_qi.setVisibility(View.VISIBLE);
                }
                tv_car_type.setText(info.VehicleName);
                tv_maxSeats.setText("≤" + info.MaxSeat + "人");
                tv_maxBags.setText("≤" + info.MaxBags + "件");
                tv_vehicleRemark.setText(info.VehicleRemark);
                tv_price_remark.setText(info.PriceRemark);
                tv_car_price.setText((info.Price) + "");
                // A non-zero Denomination means a coupon applies. The original Price is shown
                // struck through, AfterPrice becomes the main price, and the remark text after the
                // first "]" is shown with its braces styled.
                if (info.Denomination != 0) {
                    tv_car_no_coupon_price.setVisibility(View.VISIBLE);
                    ll_coupon.setVisibility(View.VISIBLE);
                    tv_car_no_coupon_price.setText("￥" + info.Price);
                    //原价带删除线
                    tv_car_no_coupon_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_car_price.setText((info.AfterPrice) + "");
                    String remark = info.CouPonRemark;
                    //[20元优惠券]可减{20}元,历史总价{125}元
                    String substring = remark.substring(remark.indexOf("]") + 1);
                    setText(substring, tv_you_hui_quan_remark);
                } else {
                    tv_car_no_coupon_price.setVisibility(View.GONE);
                    ll_coupon.setVisibility(View.GONE);
                }
                Picasso.with(YGFBaseApplication.getInstance()).load(info.PicUrl).into(iv_car_pic);
                tv_car_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while an order is in flight; a guest is sent to login
                        // instead of ordering.
                        if (!isRequesting) {
                            if (YGUUserInfoStore.getInstance().isLogin()) {
                                orderCar((PickupCarPrice.QueryResultListBean) item);
                            } else {
                                NavHelper.toLoginRegisterActivity(PickupCarChooseActivity.this);
                            }
                        }
                    }
                });
            }
        };
        lv_car.setAdapter(lv_adapter);
    }

    /**
     * Removes only the first pair of braces and colours the text that was inside them. The first
     * '{' must come before the first '}'. For "可减{20}元,历史总价{125}元" mLeft is 2 and mRight is 5,
     * which gives "可减20元,历史总价{125}元". The coloured span runs from 2 to 4, exactly "20", because
     * dropping '{' shifts the inside text left by one.
     */
    private void setText(String str, TextView textView) {
        if (!str.contains("{") || !str.contains("}")) {
            textView.setText(str);
            return;
        }
        int mLeft = str.indexOf('{');
        String leftStr = str.substring(0, mLeft);
        int mRight = str.indexOf('}');
        String midStr = str.substring(mLeft + 1, mRight);
        String rightStr = str.substring(mRight + 1, str.length());
        String setString = leftStr + midStr + rightStr;
        SpannableString span = new SpannableString(setString);
//花括号内的文字用主色显示
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_color)), mLeft,mRight - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }


    /**
     * The parameter hides the field of the same name. The price mark comes from the whole quote
     * (this.carInfo), while the vehicle type comes from the car that was tapped.
     */
    private void orderCar(final PickupCarPrice.QueryResultListBean carInfo) {
        showLoading();
        // Cleared on a non-200 reply or a network error; after a 200 reply it stays set until
        // orderCheck's callback clears it.
        isRequesting = true;
        final RequestTag tag = new RequestTag();
        tag.setCls(CarOrder.class);
        tag.setInfo("GetOrderInfo");
        ApiRequests.getOrderId(tag, this.carInfo.PriceMark, requestCarParams.getUserType(),
                requestCarParams.getPatternType(), requestCarParams.getCityId(),
                requestCarParams.getArriveCityId(), carInfo.VehicleType,
                YGUUserInfoStore.getInstance().getmUserInfo().getMobile(),
                YGUUserInfoStore.getInstance().getmUserInfo().getName(),
                "订单备注内容", requestCarParams.getFlightNum(), new BaseListener() {

                    @Override
                    public void onResponse(Object response, RequestTag requestTag) {
                        super.onResponse(response, requestTag);
                        CarOrder carOrder = (CarOrder) response;
                        // Only status 200 goes on to the check step with the returned order id;
                        // any other reply just ends the loading state.
                        if (carOrder != null && carOrder.StatusCode == 200) {
                            orderCheck(carOrder.Data.OrderId);
                        } else {
                            dismissLoading();
                            isRequesting = false;
                        }
                    }
                },
                new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, RequestTag requestTag) {
                        super.onErrorResponse(error, requestTag);
                        dismissLoading();
                        isRequesting = false;
                    }
                }
        );

    }


    /**
     * Checks the new order with the trip direction and the original request parameters. A
     * successful answer removes this screen from the app manager's activity stack.
     */
    private void orderCheck(int orderId) {
        CarRequest carRequest = new CarRequest(YGFBaseApplication.getInstance());
        carRequest.getCheckOrderInfo1(orderId, isPickup, requestCarParams);
        carRequest.setOnResponse(new CarRequest.OnResponse() {
            @Override
            public void onResponse(Object response) {
                dismissLoading();
                isRequesting = false;
                YGFAppManager.getAppManager().killActivity(PickupCarChooseActivity.this);

            }

            @Override
            public void onErrorResponse() {
                dismissLoading();
                isRequesting = false;
            }
        });
    }

    @Override
    public void setListener() {

        hlv_car_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes carList directly, so 0 is the blank "all" entry.
                PickupCarPrice.QueryResultListBean car = carList.get(position);
                // Tapping the current selection does nothing, which avoids rebuilding the detail
                // list needlessly.
                if (car.ischecked) {
                    return;
                }
                // Clears the first checked entry it finds. Since only the blank entry starts
                // checked and each tap checks one entry, at most one stays checked.
                for (PickupCarPrice.QueryResultListBean carone : carList) {
                    if (carone.ischecked == true) {
                        carone.ischecked = false;
                        break;
                    }
                }
                car.ischecked = true;
                // The "all" entry refills the detail list with every real car; any other entry
                // shows that single car.
                if (position == 0) {
                    lv_adapter.clear();
                    lv_adapter.addAll(pickupCars);
                } else {
                    lv_adapter.clear();
                    lv_adapter.add(car);
                }
                // Both adapters are refreshed: the detail list for its new rows and the strip for
                // the moved check mark.
                lv_adapter.notifyDataSetChanged();
                hlv_adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int setLayout() {
        // This layout must contain lv_carlist, which initView looks up.
        return R.layout.activity_choose_car;
    }
}
