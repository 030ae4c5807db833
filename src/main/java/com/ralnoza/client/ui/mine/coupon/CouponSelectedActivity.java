/*
 * Lets the user pick at most one coupon for an order and returns the choice to the caller through
 * the activity result. Four static launchers fill an Intent with either an existing order id or
 * the order details (guide objects, or price, use time, city and car type). initData reads these
 * back and calls one of two list requests. Both requests go through requestWithParams, which
 * appends the results and pre-selects the coupon matching the incoming code. Tapping an item
 * toggles it and clears the others, and the confirm button returns the selected model under the
 * key "coupon".
 */
package com.ralnoza.client.ui.mine.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.model.Guide;
import com.ralnoza.client.model.GuideOrder;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.instantcar.RecyclerViewOnItemClickListener;
import com.ralnoza.client.ui.instantcar.bean.CouponListModel;
import com.ralnoza.client.ui.instantcar.bean.CouponListNewBean;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.view.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 优惠券选择页面
 */

public class CouponSelectedActivity extends BaseActivity implements View.OnClickListener {
    private ImageView view_header_back;
    private TextView view_header_content;
    private TextView view_header_right_txt;
    private RecyclerView recyclerView;
    private TextView empty;
    private TextView tv_user_rule;

    /**
     * Passed to the adapter in initData; every change made here is followed by
     * notifyDataSetChanged so the list redraws.
     */
    private CouponListSelectedAdapter couponListSelectedAdapter;
    private List<CouponListModel> listData;

    private GuideOrder guideOrder;
    private Guide guide;
    private RequestQueue requestQueue;

    /**
     * Code of the coupon the caller already applied; items whose couponCode equals it start out
     * selected after loading.
     */
    private String couponCode;
    private int orderType;
    private int orderId;

    /**
     * Static, so it is shared by all instances; each launcher sets it before building its Intent,
     * and initData then overrides it with the Intent extra when present.
     */
    public static boolean isHasOrderId;

    @Override
    public int setLayout() {
        return R.layout.activity_coupon_selected;
    }

    /**
     * @param activity
     * @param orderType 订单类型
     * @param olderId   订单ID
     * @param couponId  当前优惠券ID
     */
    public static void openCouponSelectedActivityHasOrderIdForResult(Activity activity, int orderType, int olderId, String couponId, int requestCode) {
        // The order-id variant carries only type, id and current coupon, so initData routes to
        // requestCouponList.
        isHasOrderId = true;
        Intent intent = new Intent(activity, CouponSelectedActivity.class);
        intent.putExtra("isHasOrderId", true);
        intent.putExtra("OrderType", orderType);
        intent.putExtra("OrderId", olderId);
        intent.putExtra("couponCode", couponId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Carries price, use time, city and car type as plain extras instead of guide objects, so
     * requestCouponNoOrderId takes its else branch.
     */
    public static void openCouponSelectedAcitivtyyNoOrderIdForResult(Activity activity, int orderType, String couponId, float price, String useTime, int cityId, int carTypeId, int requestCode) {
        isHasOrderId = false;
        Intent intent = new Intent(activity, CouponSelectedActivity.class);
        intent.putExtra("isHasOrderId", false);
        intent.putExtra("OrderType", orderType);
        intent.putExtra("couponCode", couponId);
        intent.putExtra("orderPrice", price);
        intent.putExtra("userTime", useTime);
        intent.putExtra("cityId", cityId);
        intent.putExtra("car_type_id", carTypeId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param fragment
     * @param activity
     * @param orderType 订单类型
     * @param olderId   订单ID
     * @param couponId  当前优惠券ID
     */

    public static void openCouponSelectedFragmentHasOrderIdForResult(Fragment fragment, Activity activity, int orderType, int olderId, String couponId, int requestCode) {
        // Same extras as the activity launcher, but the result is delivered to the fragment's
        // onActivityResult because the fragment starts the activity.
        isHasOrderId = true;
        Intent intent = new Intent(activity, CouponSelectedActivity.class);
        intent.putExtra("isHasOrderId", true);
        intent.putExtra("OrderType", orderType);
        intent.putExtra("OrderId", olderId);
        intent.putExtra("couponCode", couponId);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * @param activity
     * @param orderType  订单类型
     * @param guideOrder guideOrder
     * @param guide      guide
     * @param couponId   当前优惠券ID
     */
    public static void openCouponSelectedActivityNoOrderIdForResult(Activity activity, int orderType, GuideOrder guideOrder, Guide guide, String couponId, int requestCode) {
        // GuideOrder and Guide go in as serializable extras and are read back with
        // getSerializableExtra in initData.
        isHasOrderId = false;
        Intent intent = new Intent(activity, CouponSelectedActivity.class);
        intent.putExtra("isHasOrderId", false);
        intent.putExtra("OrderType", orderType);
        intent.putExtra("guideOrder", guideOrder);
        intent.putExtra("guide", guide);
        intent.putExtra("couponCode", couponId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initView() {
        view_header_back = (ImageView) findViewById(R.id.view_header_back);
        view_header_content = (TextView) findViewById(R.id.view_header_content);
        view_header_right_txt = (TextView) findViewById(R.id.view_header_right_txt);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        empty = (TextView) findViewById(R.id.pulltorefresh_empty);
        tv_user_rule = (TextView) findViewById(R.id.tv_user_rule);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to the static flag when the extra is missing.
            isHasOrderId = intent.getBooleanExtra("isHasOrderId", isHasOrderId);
            // Missing extras give 0 for type and id and null for couponCode.
            orderType = intent.getIntExtra("OrderType", 0);
            couponCode = intent.getStringExtra("couponCode");
            orderId = intent.getIntExtra("OrderId", 0);
            guideOrder = (GuideOrder) intent.getSerializableExtra("guideOrder");
            guide = (Guide) intent.getSerializableExtra("guide");
        }
        view_header_content.setText("我的优惠券");
        view_header_right_txt.setText("确定");
        view_header_right_txt.setVisibility(View.VISIBLE);
        requestQueue = GlobalVariable.getInstance().getRequestQueue();
        listData = new ArrayList<>();
        couponListSelectedAdapter = new CouponListSelectedAdapter(context, listData, couponCode);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(getResColor(R.color.app_bg)).size(getResources().getDimensionPixelSize(R.dimen.font_20)).build());
        recyclerView.setAdapter(couponListSelectedAdapter);
        // The flag chooses the request: listing by order id, or by order details before an order
        // exists.
        if (isHasOrderId) {
            requestCouponList();
        } else {
            requestCouponNoOrderId();
        }
    }

    @Override
    public void setListener() {
        view_header_back.setOnClickListener(this);
        view_header_right_txt.setOnClickListener(this);

        couponListSelectedAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only one item can be selected; with item 1 selected, tapping 1 leaves none
                // selected, while tapping 2 selects only 2.
                for (int i = 0; i < listData.size(); i++) {
                    CouponListModel model = listData.get(i);
                    if (i == position) {
                        model.isSelected = model.isSelected == 1 ? 0 : 1;
                    } else {
                        model.isSelected = 0;
                    }
                }
                couponListSelectedAdapter.notifyDataSetChanged();
            }
        });
        tv_user_rule.setOnClickListener(CouponSelectedActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_header_back:
                finish();
                break;
            case R.id.view_header_right_txt:
                // Returns the first selected coupon and stops the loop.
                for (CouponListModel couponListModel : listData) {
                    if (couponListModel.isSelected == 1) {
                        finishToLastPage(couponListModel);
                        return;
                    }
                }
                // With nothing selected the caller still gets RESULT_OK, carrying a freshly
                // created CouponListModel.
                finishToLastPage(new CouponListModel());
                break;
            case R.id.tv_user_rule:
                YGSStartActivityManager.openWebViewActivity("使用规则", YGSH5UrlPathConstant.H5_URL_COUPON_USE_RULE_PATH);
                break;
        }
    }

    //finish掉当前界面，并带值返回上个界面
    private void finishToLastPage(CouponListModel couponListModel) {
        // Reuses the launching Intent, so the original extras go back together with "coupon".
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("coupon", couponListModel);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void requestCouponList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderID", orderId + "");
        params.put("orderType", orderType + "");
        requestWithParams(params, "https://api.app.example/coupon/listForOrder");
    }

    /**
     * 请求订单之前的优惠券列表
     */
    public void requestCouponNoOrderId() {
        // Defaults of 0 act as "unknown" and are checked below before any request is sent.
        float price = 0;
        int cityId = 0;
        int carTypeId = 0;
        String useTime = "";

        if (guideOrder != null && guide != null) {
            // Guide price wins unless it is 0; for example, a guide price of 0 with an order price
            // of 120 sends 120.
            price = guide.getPrice() == 0 ? guideOrder.getOrderPrice() : guide.getPrice();
            // carTypeId stays 0 on this branch, so no carTypeId parameter is sent.
            cityId = guideOrder.cityId;
            useTime = guideOrder.startDate;
        } else {
            price = getIntent().getFloatExtra("orderPrice", 0);
            useTime = getIntent().getStringExtra("userTime");
            cityId = getIntent().getIntExtra("cityId", 0);
            carTypeId = getIntent().getIntExtra("car_type_id", 0);
        }

        // With no city or no price the method returns without a request, so no loading is shown
        // and the list and empty view stay as they are.
        if (cityId == 0) {
            return;
        }
        if (price == 0) {
            return;
        }
        requestCouponListNoOrderId(price, orderType, cityId, useTime, carTypeId);
    }

    /**
     * 请求订单之前的优惠券列表
     */
    private void requestCouponListNoOrderId(float price, int orderType, int cityId, String useTime, int carTypeId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("money", price + "");
        params.put("orderType", orderType + "");
        params.put("cityID", cityId + "");
        params.put("terminal", "4");
        params.put("carOrderType", "1");
        params.put("useTime", useTime);
        // A car type of 0 is left out of the request entirely.
        if (carTypeId != 0) {
            params.put("carTypeId", carTypeId + "");
        }
        requestWithParams(params, "https://api.app.example/coupon/listBeforeOrder");
    }

    private void requestWithParams(HashMap<String, String> parmas, String url) {
        // Each callback below calls dismissLoading, so the indicator closes on both success and
        // error.
        showLoading();
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, CouponListNewBean.class, url, "/coupon/list",parmas, new ResultListener<CouponListNewBean>() {
            @Override
            public void getData(CouponListNewBean couponListNewBean) {
                dismissLoading();
                if (couponListNewBean != null && couponListNewBean.data != null) {
                    if (couponListNewBean.data.size() > 0) {
                        // Results are appended to the existing list, not used to replace it.
                        listData.addAll(couponListNewBean.data);
                        for (CouponListModel couponListModel : listData) {
                            // The equals is called on the server's code; for example, an incoming
                            // code that matches one returned coupon marks just that item as
                            // selected.
                            if (couponListModel.couponCode.equals(couponCode)) {
                                couponListModel.isSelected = 1;
                            }
                        }
                        couponListSelectedAdapter.notifyDataSetChanged();
                    } else {
                        // An empty list shows the empty view, while a null body or null data
                        // leaves the screen unchanged.
                        empty.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void error(VolleyError error) {
                //响应失败
                dismissLoading();
            }
        });
    }
}
