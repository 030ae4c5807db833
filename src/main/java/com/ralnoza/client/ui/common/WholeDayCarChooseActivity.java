/*
 * Lets the user pick a vehicle type for a whole-day charter and book it. The price list and the
 * request parameters arrive as intent extras. A copy of the vehicle list feeds the vertical card
 * list, while the same list with an added "all" entry at the front feeds the horizontal filter
 * strip. Tapping a strip entry moves the single checked flag and switches the cards between every
 * vehicle and only the one tapped. Booking a card while logged in sends an order request and then
 * an order check, and isRequesting blocks further bookings until one of them fails or the check
 * succeeds and the screen closes.
 */
package com.ralnoza.client.ui.common;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.model.CarOrder;
import com.ralnoza.client.model.RequestCarListBean;
import com.ralnoza.client.model.WholeDayCarPrice;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseErrorListener;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.car.CarRequest;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.view.HorizontalListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：包车类型选择页面
 */
public class WholeDayCarChooseActivity extends BaseActivity implements View.OnClickListener {

    //包车车型信息实体类
    private WholeDayCarPrice carInfo;
    //左右滑动listView适配器
    private QuickAdapter hlv_adapter;
    //上下滑动listView适配器
    private QuickAdapter lv_adapter;
    //车型列表(首项为"全部")
    private List<WholeDayCarPrice.DataBean.QueryResultListBean> carList;
    //包车车型列表副本
    private List<WholeDayCarPrice.DataBean.QueryResultListBean> wholeDayCars;
    //左右滑动listView
    private HorizontalListView hlv_car_type;
    //上下滑动listView
    private ListView lv_car;
    //定义常用问题
    private TextView tv_right_text;
    //定义顶部导航tab
    private TextView tv_tab;
    private SharePreferenceUtil sp;
    /**
     * Search parameters from the previous screen. They supply user type, pattern type and both
     * city ids to the order request, and are passed whole to the order check.
     */
    private RequestCarListBean requestCarParams;
    /**
     * Read with a default of false when the extra is absent; it is only forwarded to the order
     * check.
     */
    private Boolean isPickup;
    /**
     * True from the moment an order is sent until the order request fails, the check fails or the
     * check succeeds. Card taps are ignored meanwhile, so one tap sends at most one order.
     */
    private boolean isRequesting;

    @Override
    public int setLayout() {
        return R.layout.activity_choose_car;
    }

    @Override
    public void initView() {
        setupToolbar(true, R.string.title_car);
        lv_car = (ListView) findViewById(R.id.lv_carlist);
        tv_right_text = (TextView) findViewById(R.id.tv_right_text);
        // The header holds the tab and the horizontal strip, and is added to the vertical list so
        // the strip scrolls away with the cards.
        View headerView = View.inflate(YGFBaseApplication.getInstance(), R.layout.lv_header, null);
        tv_tab = (TextView) headerView.findViewById(R.id.tv_tab);
        hlv_car_type = (HorizontalListView) headerView.findViewById(R.id.hlv_car_type);
        lv_car.addHeaderView(headerView);
    }

    @Override
    public void initData() {
        // Extras read: "car" is the price list, "requestCar_params" the search parameters and
        // "isPickup" a flag.
        carInfo = (WholeDayCarPrice) getIntent().getSerializableExtra("car");
        requestCarParams = (RequestCarListBean) getIntent().getSerializableExtra("requestCar_params");
        isPickup = getIntent().getBooleanExtra("isPickup", false);
        tv_right_text.setVisibility(View.VISIBLE);
        tv_right_text.setText("常见问题");
        // Without either of the two objects the method stops here, so no adapters are created and
        // both lists stay empty.
        if (carInfo == null || requestCarParams == null)
            return;
        sp = SharePreferenceUtil.getInstance();
        tv_tab.setVisibility(View.GONE);
        carList = carInfo.Data.QueryResultList;
        // The copy is taken before the placeholder is inserted. wholeDayCars therefore holds only
        // real vehicles, while carList, the very list inside carInfo, gains the "all" entry at
        // index 0.
        wholeDayCars = new ArrayList<>();
        wholeDayCars.addAll(carList);
        WholeDayCarPrice.DataBean.QueryResultListBean carTypeAll = new WholeDayCarPrice.DataBean.QueryResultListBean();
        // The placeholder starts checked, so the strip opens on "all", which matches the card list
        // starting with every vehicle.
        carTypeAll.isChecked = true;
        carList.add(0, carTypeAll);
        setAdapter();
    }

    /**
     * 该方法用于根据不同的字符串设置不同的颜色
     */
    private SpannableString setFontColor(String str, String str1) {
        String quan = str + str1;
        // The split point is the length of the first string; e.g. "Sedan" + "￥300" gives start 5
        // and end 9, so indices 0 to 5 get the text color and 5 to 9 the theme color.
        int start = str.length();
        int end = start + str1.length();
        SpannableString span = new SpannableString(quan);
        //车型名与价格分别使用不同颜色，整体加粗
        span.setSpan(new ForegroundColorSpan(getColorId(R.color.primary_textcolor1)), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getColorId(R.color.primary_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Resolves a color resource through ContextCompat against the application context.
     */
    private int getColorId(int id) {
        return ContextCompat.getColor(this.getApplicationContext(), id);
    }

    /**
     * Builds two adapters over different lists: the strip over carList with its placeholder, and
     * the cards over wholeDayCars. The strip click handler later replaces the card adapter's
     * contents.
     */
    private void setAdapter() {
        //设置左右滑动适配器数据以及相关数据的绑定
        hlv_adapter = new QuickAdapter(YGFBaseApplication.getInstance(), R.layout.item_hlv_car_type, carList) {
            @Override
            protected void convert(BaseAdapterHelper helper, Object item) {
                WholeDayCarPrice.DataBean.QueryResultListBean data = (WholeDayCarPrice.DataBean.QueryResultListBean) item;
                ImageView carType = helper.getView(R.id.iv_car_pic);
                TextView carPrice = helper.getView(R.id.tv_car_price);
                RelativeLayout allCar = helper.getView(R.id.rl_allCar);
                ImageView carCheckFirst = helper.getView(R.id.iv_check_first);
                ImageView carCheck = helper.getView(R.id.iv_check);
                // Position 0 is the "all" placeholder. It shows its own layout, hides the
                // per-vehicle check, and clears the price text so a recycled view keeps no earlier
                // label.
                if (helper.getPosition() == 0) {
                    allCar.setVisibility(View.VISIBLE);
                    carCheck.setVisibility(View.INVISIBLE);
                    carPrice.setText("");
                } else {
                    allCar.setVisibility(View.GONE);
                }
                //判断该条目是否被选中
                if (data.isChecked) {
                    if (helper.getPosition() == 0) {
                        carCheckFirst.setVisibility(View.VISIBLE);
                    } else {
                        carCheck.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (helper.getPosition() == 0) {
                        carCheckFirst.setVisibility(View.INVISIBLE);
                    } else {
                        carCheck.setVisibility(View.INVISIBLE);
                    }
                }
                // Only entries with a vehicle name get the two-color name-and-price label built by
                // setFontColor.
                if (!TextUtils.isEmpty(data.VehicleName)) {
                    carPrice.setText(setFontColor(data.VehicleName, "￥" + data.Price));
                }
                Picasso.with(YGFBaseApplication.getInstance()).load(data.PicUrl).into(carType);
            }
        };
        hlv_car_type.setAdapter(hlv_adapter);

        //设置上下滑动适配器数据
        lv_adapter = new QuickAdapter(YGFBaseApplication.getInstance(), R.layout.item_lv_car, wholeDayCars) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Object item) {
                WholeDayCarPrice.DataBean.QueryResultListBean data = (WholeDayCarPrice.DataBean.QueryResultListBean) item;
                TextView carType = helper.getView(R.id.tv_car_type);
                TextView maxSeat = helper.getView(R.id.tv_maxSeats);
                TextView maxBags = helper.getView(R.id.tv_maxBags);
                TextView other = helper.getView(R.id.tv_vehicleRemark);
                ImageView carPic = helper.getView(R.id.iv_car_pic);
                TextView subPrice = helper.getView(R.id.tv_price_remark);
                TextView carPrice = helper.getView(R.id.tv_car_price);
                TextView orderCar = helper.getView(R.id.tv_car_order);
                TextView qi = helper.getView(R.id.name_is_qi);
                TextView yi_kou_jia = helper.getView(R.id.tv_yi_kou_jia);
                TextView coupon_remark = helper.getView(R.id.tv_you_hui_quan_remark);
                TextView discount_price = helper.getView(R.id.tv_car_no_coupon_price);
                LinearLayout ll_coupon = helper.getView(R.id.ll_coupon);
                carType.setText(data.VehicleName);
                // Limits read as upper bounds; e.g. MaxSeat 4 shows "≤4人" and MaxBags 2 shows
                // "≤2件".
                maxSeat.setText("≤" + data.MaxSeat + "人");
                maxBags.setText("≤" + data.MaxBags + "件");
                other.setText(data.VehicleRemark);
                subPrice.setText(data.PriceRemark);
                carPrice.setText(data.Price + "");
                Picasso.with(YGFBaseApplication.getInstance()).load(data.PicUrl).into(carPic);
                // The "起" marker is always shown on these cards and the fixed-price badge is
                // always hidden.
                qi.setVisibility(View.VISIBLE);
                yi_kou_jia.setVisibility(View.GONE);
                //判断是否存在优惠券面额
                if (data.Denomination != 0) {
                    discount_price.setVisibility(View.VISIBLE);
                    ll_coupon.setVisibility(View.VISIBLE);
                    discount_price.setText("￥" + data.Price);
                    discount_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中横线
                    carPrice.setText(data.AfterPrice + "");  //设置最终价格
                    //取出data.CouPonRemark中"]"后方的字符作为优惠券备注
                    String s = data.CouPonRemark;
                    // With no "]", indexOf returns -1 and substring(0) keeps the whole remark; for
                    // "[x]abc" the remark becomes "abc".
                    int location = s.indexOf("]");
                    String coupoRemark = s.substring(location + 1);
                    setText(coupoRemark, coupon_remark);
                } else {
                    // Both views are hidden explicitly because a recycled row may still show a
                    // previous coupon.
                    discount_price.setVisibility(View.GONE);
                    ll_coupon.setVisibility(View.GONE);
                }
                // The listener captures this row's item, so a recycled view books the vehicle it
                // currently shows.
                orderCar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isRequesting) {
                            if (YGUUserInfoStore.getInstance().isLogin()) {
                                orderCar((WholeDayCarPrice.DataBean.QueryResultListBean) item);
                            } else
                                NavHelper.toLoginRegisterActivity(WholeDayCarChooseActivity.this);//去登录
                        }
                    }
                });
            }
        };
        lv_car.setAdapter(lv_adapter);
    }

    /**
     * 去掉"{""}"并将其中的文字标为主题色
     */
    private void setText(String s, TextView tv) {
        // Highlighting happens only when both braces are present; otherwise the text is shown as
        // is.
        boolean result = s.contains("{") && s.contains("}");
        if (result) {
            int position_left = s.indexOf('{');
            String start = s.substring(0, position_left);
            int position_right = s.indexOf('}');
            // Only the first "{" and first "}" are removed. In "a{bc}d" left is 1 and right is 4,
            // giving "abcd".
            String center = s.substring(position_left + 1, position_right);
            String end = s.substring(position_right + 1, s.length());
            String str = start + center + end;
            SpannableString sp = new SpannableString(str);
            // The braced text now starts at position_left and is position_right - position_left -
            // 1 characters long, so it ends at position_right - 1. For "a{bc}d" the span covers
            // indices 1 to 3, which is "bc".
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_color)), position_left, position_right - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(sp);
        } else {
            tv.setText(s);
        }

    }

    /**
     * 下单
     */
    private void orderCar(final WholeDayCarPrice.DataBean.QueryResultListBean data) {
        // Loading stays visible across both the order request and the order check. Every exit path
        // dismisses it and clears isRequesting.
        this.showLoading();
        isRequesting = true;
        RequestTag tag = new RequestTag();
        tag.setCls(CarOrder.class);
        tag.setInfo("GetOrderInfo");
        // Sends the price mark of the whole price list with the chosen vehicle's type and the
        // logged-in user's mobile and name. The tag's class makes the response arrive as a
        // CarOrder.
        ApiRequests.getOrderId(tag,
                carInfo.Data.PriceMark,
                requestCarParams.getUserType(),
                requestCarParams.getPatternType(),
                requestCarParams.getCityId(),
                requestCarParams.getArriveCityId(),
                data.VehicleType,
                YGUUserInfoStore.getInstance().getmUserInfo().getMobile(),
                YGUUserInfoStore.getInstance().getmUserInfo().getName(),
                "订单备注内容",
                null,
                new BaseListener() {
                    @Override
                    public void onResponse(Object response, RequestTag tag) {
                        super.onResponse(response, tag);
                        CarOrder carOrder = (CarOrder) response;
                        // A null body or a status other than 200 ends quietly, with loading
                        // dismissed.
                        if (carOrder == null || carOrder.StatusCode != 200) {
                            WholeDayCarChooseActivity.this.dismissLoading();
                            isRequesting = false;
                            return;
                        }
                        // Loading and isRequesting are left set here; orderCheck clears them when
                        // the check finishes either way.
                        orderCheck(carOrder.Data.OrderId);
                    }
                }, new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, RequestTag tag) {
                        super.onErrorResponse(error, tag);
                        WholeDayCarChooseActivity.this.dismissLoading();
                        isRequesting = false;
                    }
                });
    }

    /**
     * 下单验证接口
     *
     */
    private void orderCheck(final int orderId) {
        CarRequest carRequest = new CarRequest(YGFBaseApplication.getInstance());
        // The check receives the new order id, the pickup flag and the original search parameters.
        carRequest.getCheckOrderInfo1(orderId, isPickup, requestCarParams);
        carRequest.setOnResponse(new CarRequest.OnResponse() {
            @Override
            public void onResponse(Object obj) {
                dismissLoading();
                isRequesting = false;
                // On success the screen is closed through the app manager, after loading and the
                // request flag have been cleared.
                YGFAppManager.getAppManager().killActivity(WholeDayCarChooseActivity.this);
            }

            @Override
            public void onErrorResponse() {
                dismissLoading();
                isRequesting = false;
            }
        });
    }

    /**
     * The strip handler reads carList and lv_adapter, which exist only after initData has run with
     * both extras present.
     */
    @Override
    public void setListener() {
        //设置左右滑动item点击监听事件
        hlv_car_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Strip positions index carList directly, with 0 being the "all" placeholder.
                WholeDayCarPrice.DataBean.QueryResultListBean item = carList.get(position);
                //防止连续点击同一条目
                if (item.isChecked) {
                    return;
                }
                // Only one entry is ever checked, so the loop stops at the first checked entry it
                // clears.
                for (WholeDayCarPrice.DataBean.QueryResultListBean m : carList) {
                    if (m.isChecked) {
                        m.isChecked = false;
                        break;
                    }
                }
                item.isChecked = true;
                //第一项显示全部车型
                if (position == 0) {
                    // "All" restores every real vehicle from the copy, while any other position
                    // leaves the card list holding just the tapped vehicle.
                    lv_adapter.clear();
                    lv_adapter.addAll(wholeDayCars);
                } else {
                    lv_adapter.clear();
                    lv_adapter.add(item);
                }
                //通知数据更新
                lv_adapter.notifyDataSetChanged();
                hlv_adapter.notifyDataSetChanged();

            }
        });
        tv_right_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_text:
                // The toolbar's right text opens the charter FAQ page in a web view.
                YGSStartActivityManager.openWebViewActivity("包车常见问题", YGSH5UrlPathConstant.H5_URL_BAO_CHE_PROBLEM);
                break;
        }
    }

}
