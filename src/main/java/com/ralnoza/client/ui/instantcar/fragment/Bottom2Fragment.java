/*
 * Runs the bottom panel where a rider picks a car type, sees an estimated fare and places a ride
 * request. initData fetches the city's car types. On success it fills the tabs and starts a
 * driving-route search between the global start and end points. The route callback stores distance
 * and duration, then requests a price for the selected tab. Later tab changes and the car-type
 * picker reuse those stored figures for new estimates. Calling a car posts the order and hands the
 * returned order id to the host activity, which must implement FragmentOnSelectedListener.
 */
package com.ralnoza.client.ui.instantcar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.bean.TabEntity;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.model.AssessPriceBean;
import com.ralnoza.client.model.AssessPriceModel;
import com.ralnoza.client.model.CallDriverBean;
import com.ralnoza.client.model.CityCarBean;
import com.ralnoza.client.model.CityCarModel;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.ui.base.BaseFragment;
import com.ralnoza.client.ui.dialog.CustomDialog;
import com.ralnoza.client.ui.instantcar.FragmentOnSelectedListener;
import com.ralnoza.client.ui.instantcar.activity.NewContactChooseActivity;
import com.ralnoza.client.ui.instantcar.activity.TranslucentCarTypeActivity;
import com.ralnoza.client.ui.instantcar.activity.TranslucentLoginActivity;
import com.ralnoza.client.ui.instantcar.activity.YuGuJiaActivity;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.util.CommonLog;
import com.ralnoza.client.util.NetUtils;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.util.Utils;
import com.ralnoza.client.view.dialog.AVLoadingIndicatorView;
import com.ralnoza.client.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Bottom2Fragment extends BaseFragment implements RouteSearch.OnRouteSearchListener, View.OnClickListener {
    private LinearLayout ll_derate;
    private CommonTabLayout mTab;
    /**
     * Tab titles are built from listData in the same order, so a tab index is also an index into
     * listData.
     */
    private ArrayList<CustomTabEntity> mTabEntities;
    private FragmentOnSelectedListener fragmentOnSelectedListener;
    private RequestQueue requestQueue;
    /**
     * Set from the call-driver response and sent to the host in the bundle built by
     * selectedFragment.
     */
    private int orderId;
    /**
     * Replaced as a whole by a successful car-type fetch; until then it is empty and any index
     * lookup into it would throw.
     */
    private List<CityCarModel> listData;
    /**
     * Route duration and distance from the first drive path, truncated to int; both stay 0 until a
     * route search succeeds.
     */
    private int costTime;
    private int distance;
    private final int ROUTE_TYPE_DRIVE = 2;

    private TextView tv_money;
    private TextView tv_all;
    private HorizontalScrollView scroll_view;
    private LinearLayout ll_price;
    private TextView tv_derate_fee;
    private TextView tv_change_people;
    private AVLoadingIndicatorView loading;
    /**
     * The chosen passenger; both fields stay null until the contact picker returns, and each is
     * sent only when non-empty.
     */
    private String selectedContactName;
    private String selectedContactMobile;
    /**
     * The last successful estimate; a failed estimate leaves the previous one here, and null
     * blocks the price detail screen.
     */
    private AssessPriceModel assessPriceModel;
    private CustomDialog dialog;
    private Button btn_call;

    /**
     * Distinguish the two results handled in onActivityResult.
     */
    private static final int REQUEST_CODE_CHANGE_PEOPLE = 9527;
    private static final int REQUEST_CODE_CAR_TYPE = 9528;

    @Override
    protected int setLayout() {
        return R.layout.fragment_bottom_second;
    }

    @Override
    protected void initView() {
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_all = (TextView) view.findViewById(R.id.tv_all);
        scroll_view = (HorizontalScrollView) view.findViewById(R.id.scroll_view);
        tv_derate_fee = (TextView) view.findViewById(R.id.tv_derate_fee);
        tv_change_people = (TextView) view.findViewById(R.id.tv_change_people);
        loading = (AVLoadingIndicatorView) view.findViewById(R.id.loading);
        ll_price = (LinearLayout) view.findViewById(R.id.ll_price);
        ll_derate = (LinearLayout) view.findViewById(R.id.ll_derate);
        btn_call = (Button) view.findViewById(R.id.btn_call);
    }

    @Override
    protected void initData() {
        requestQueue = GlobalVariable.getInstance().getRequestQueue();
        mTab = (CommonTabLayout) view.findViewById(R.id.button_tab);
        listData = new ArrayList<>();
        dialog = new CustomDialog(getActivity());
        // Starts the chain: car types, then tabs, then route search, then price estimate.
        getCityCarConfig();
    }

    @Override
    protected void setListener() {
        mTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Each selection requests a fresh estimate using the stored distance and costTime;
                // no new route search is made.
                getCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        tv_change_people.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        btn_call.setOnClickListener(this);
        ll_price.setOnClickListener(this);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails when the host activity does not implement the listener and is rethrown as a
            // ClassCastException with a fixed message.
            fragmentOnSelectedListener = (FragmentOnSelectedListener) activity;
        } catch (Exception e) {
            throw new ClassCastException("must implement RegisterFragmentOnSelectedListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page timing opened in onResume.
        MobclickAgent.onPageEnd("MainScreen");
    }

    private void getCityCarConfig() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cityId", "" + GlobalVariable.getInstance().cityId);
        String url = "https://api.ridehail.example" + UrlPatten.GET_CITY_CAR;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, getActivity(), CityCarBean.class, url,
                UrlPatten.GET_CITY_CAR, map, new ResultListener<CityCarBean>() {
                    @Override
                    public void getData(CityCarBean response) {
                        // On a null body nothing happens, so the tabs stay empty and no route
                        // search starts.
                        if (response != null && response.data != null) {
                            listData = response.data;
                            initTab();
                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                        PromptManager.showToast(YGAApplication.getInstance(), "未获取到车型,请重试");
                    }
                });
    }

    private void initTab() {
        mTabEntities = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            // Tabs carry only the car-type name; both icon arguments are 0.
            mTabEntities.add(new TabEntity(listData.get(i).carTypeName, 0, 0));
        }
        mTab.setTabData(mTabEntities);
        // Passes 0 as the drive mode. The first tab's estimate is not requested here but from
        // onDriveRouteSearched once a path arrives.
        searchRouteResult(0);
    }

    /**
     * Shows the spinner, hides the discount row and posts the route plus the car type at
     * currentTab for a price; currentTab must be a valid listData index.
     */
    private void getCurrentItem(int currentTab) {
        loading.show();
        ll_derate.setVisibility(View.GONE);
        // Zeros are written back as 1, so the server never gets 0; for example, after a failed
        // route search both fields become 1 and stay 1 until a path overwrites them.
        if (distance == 0) {
            distance = 1;
        }
        if (costTime == 0) {
            costTime = 1;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("cityId", "" + GlobalVariable.getInstance().cityId);
        // Prefixing "" turns numbers into text and a null value into the string "null".
        map.put("beginLocation", "" + GlobalVariable.getInstance().screenCenterLocation);
        map.put("beginLongitude", "" + GlobalVariable.getInstance().screenCenterLng);
        map.put("beginLatitude", "" + GlobalVariable.getInstance().screenCenterLat);
        map.put("endLocation", GlobalVariable.getInstance().endLocation);
        map.put("endLongitude", "" + GlobalVariable.getInstance().endLng);
        map.put("endLatitude", "" + GlobalVariable.getInstance().endLat);
        map.put("distance", "" + distance);
        map.put("costTime", "" + costTime);
        map.put("carType", listData.get(currentTab).carType);
        String url = "https://api.ridehail.example" + UrlPatten.ASSESSPRICE;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, getActivity(), AssessPriceBean.class, url,
                UrlPatten.ASSESSPRICE, map, new ResultListener<AssessPriceBean>() {
                    @Override
                    public void getData(AssessPriceBean response) {
                        loading.hide();
                        if (response != null && response.data != null) {
                            assessPriceModel = response.data;
                            // A zero fee is shown as the literal "0"; other values go through
                            // string concatenation.
                            if (assessPriceModel.realFee == 0) {
                                tv_money.setText("0");
                            } else {
                                tv_money.setText("" + assessPriceModel.realFee);
                            }
                            // The discount row is shown only for a positive derateFee; it was
                            // hidden when the request began.
                            if (assessPriceModel.derateFee > 0) {
                                ll_derate.setVisibility(View.VISIBLE);
                                tv_derate_fee.setText(assessPriceModel.derateFee + "元");
                            }
                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                        // A failure shows 0 but leaves assessPriceModel holding any earlier
                        // estimate.
                        tv_money.setText("0");
                        PromptManager.showToast(context, "预估价格失败,请重新获取预估价");
                        loading.hide();
                    }
                });
    }

    /**
     * The coordinate checks only show toasts; the search still runs even when a point is 0.
     */
    public void searchRouteResult(int routeType) {
        if (GlobalVariable.getInstance().screenCenterLat != 0 && GlobalVariable.getInstance().screenCenterLng != 0) {
            if (GlobalVariable.getInstance().endLat == 0 || GlobalVariable.getInstance().endLng == 0) {
                PromptManager.showToast(YGAApplication.getInstance(), "终点经纬度未获取到");
            }
        } else {
            PromptManager.showToast(YGAApplication.getInstance(), "起始点经纬度未获取到");
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(GlobalVariable.getInstance()
                .screenCenterLat, GlobalVariable.getInstance().screenCenterLng), new LatLonPoint(GlobalVariable
                .getInstance().endLat, GlobalVariable.getInstance().endLng));
        CommonLog.i("起点经度" + GlobalVariable.getInstance().screenCenterLng);
        CommonLog.i("终点经度" + GlobalVariable.getInstance().endLng);
        // Drive query with no waypoints, no avoid areas and an empty avoid-road string.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, routeType, null, null, "");
        // A new RouteSearch is made on each call with this fragment as listener; the result
        // arrives asynchronously in onDriveRouteSearched.
        RouteSearch mRouteSearch = new RouteSearch(getActivity());
        mRouteSearch.setRouteSearchListener(this);
        mRouteSearch.calculateDriveRouteAsyn(query);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // Only a success code with at least one path updates distance and costTime and requests a
        // price; other outcomes keep the old values silently.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    // The casts drop fractions, e.g. 1234.7 becomes 1234.
                    distance = (int) drivePath.getDistance();
                    costTime = (int) drivePath.getDuration();
                    // Uses the tab currently selected, so a tab the user chose during the search
                    // is respected.
                    getCurrentItem(mTab.getCurrentTab());
                }
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_call:
                //判断是否登录是登录
                UserData userData = SharePreferenceUtil.getInstance().getuserinformation();
                // A stored user with a non-zero login id counts as logged in.
                if (userData != null && userData.getLoginId() != 0) {
                    callCar();
                } else {
                    // Started without a request code, so coming back from login does not place the
                    // call; the rider must tap again.
                    Intent intent2 = new Intent(context, TranslucentLoginActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.ll_price:
                //预估价格
                Intent intent2 = new Intent(YGAApplication.getInstance(), YuGuJiaActivity.class);
                // The detail screen needs an estimate; the fee rule of the current tab is added
                // only when car types are loaded.
                if (assessPriceModel != null) {
                    intent2 = intent2.putExtra("assessPriceModel", assessPriceModel);
                    if (listData.size() != 0) {
                        intent2.putExtra("feeRule", listData.get(mTab.getCurrentTab()));
                    }
                    startActivity(intent2);
                } else {
                    PromptManager.showToast(YGAApplication.getInstance(), "获取预估价格失败");
                }
                break;
            case R.id.tv_all:
                //查看所有车型
                Intent intent1 = new Intent(YGAApplication.getInstance(), TranslucentCarTypeActivity.class);
                // Passes the car list and the stored route figures; the picker returns the chosen
                // index as "position" under REQUEST_CODE_CAR_TYPE.
                intent1.putExtra("CityCarModelList", ((Serializable) listData));
                intent1.putExtra("endLocation", GlobalVariable.getInstance().endLocation);
                intent1.putExtra("endLongitude", GlobalVariable.getInstance().endLng);
                intent1.putExtra("endLatitude", GlobalVariable.getInstance().endLat);
                intent1.putExtra("distance", distance);
                intent1.putExtra("costTime", costTime);
                startActivityForResult(intent1, REQUEST_CODE_CAR_TYPE);
                break;
            case R.id.tv_change_people:
                //更换乘车人
                Intent intent = new Intent();
                // Passes the current selection, which may be null before any choice.
                intent.putExtra("linkphone", selectedContactMobile);
                intent.putExtra("linkname", selectedContactName);
                intent.setClass(YGAApplication.getInstance(), NewContactChooseActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CHANGE_PEOPLE);
                break;
        }
    }

    /**
     * Places the order with the same zero-to-1 guard as the estimate, plus detail addresses,
     * device and network details, and the rider's present position.
     */
    private void callCar() {
        dialog.show();
        if (distance == 0) {
            distance = 1;
        }
        if (costTime == 0) {
            costTime = 1;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("cityId", "" + GlobalVariable.getInstance().cityId);
        map.put("beginLocation", "" + GlobalVariable.getInstance().screenCenterLocation);
        map.put("beginDetailAddress", "" + GlobalVariable.getInstance().screenCenterDetailLocation);
        map.put("beginLongitude", "" + GlobalVariable.getInstance().screenCenterLng);
        map.put("beginLatitude", "" + GlobalVariable.getInstance().screenCenterLat);
        map.put("endLocation", GlobalVariable.getInstance().endLocation);
        map.put("endDetailAddress", GlobalVariable.getInstance().endDetailLocation);
        map.put("endLongitude", "" + GlobalVariable.getInstance().endLng);
        map.put("endLatitude", "" + GlobalVariable.getInstance().endLat);
        map.put("distance", "" + distance);
        map.put("costTime", "" + costTime);
        // With no car types the dialog is closed and no request is sent.
        if (listData != null && listData.size() != 0) {
            map.put("carType", listData.get(mTab.getCurrentTab()).carType);
        } else {
            PromptManager.showToast(YGAApplication.getInstance(), "未获取到当前车型");
            dialog.dismiss();
            return;
        }
        // Passenger fields are omitted entirely when empty, rather than sent as empty strings.
        if (!TextUtils.isEmpty(selectedContactMobile)) {
            map.put("passengerMobile", selectedContactMobile);
        }
        if (!TextUtils.isEmpty(selectedContactName)) {
            map.put("passengerName", selectedContactName);
        }
        map.put("userNetType", NetUtils.getNetwordType(getContext()));
        map.put("userAppVersion", Utils.getVersion(getContext()));
        map.put("userMobileType", Utils.getSystemModel());
        map.put("userMobileVersion", Utils.getSystemVersion());
        map.put("presentLongitude", "" + GlobalVariable.getInstance().currentLng);
        map.put("presentLatitude", "" + GlobalVariable.getInstance().currentLat);
        String url = "https://api.ridehail.example" + UrlPatten.CALL_DRIVER;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, getContext(), CallDriverBean.class, url,
                UrlPatten.CALL_DRIVER, map, new ResultListener<CallDriverBean>() {

                    @Override
                    public void getData(CallDriverBean response) {
                        dialog.dismiss();
                        if (response != null && response.data != null) {
                            // Stored before selectedFragment so the bundle carries the new order
                            // id; selectId 2 is the value this method passes.
                            orderId = response.data.orderId;
                            //跳转到等待接单界面
                            selectedFragment(2);
                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                        // On failure the progress dialog is closed and a toast is shown.
                        dialog.dismiss();
                        PromptManager.showToast(YGAApplication.getInstance(), "叫车失败,请重试");
                    }
                });
    }

    /**
     * 切换为第几个fragment
     */
    public void selectedFragment(int selectId) {
        // The bundle always holds both "selectId" and the current orderId, which is 0 if no order
        // has succeeded yet.
        if (fragmentOnSelectedListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("selectId", selectId);
            bundle.putInt("orderId", orderId);
            fragmentOnSelectedListener.onSelected(bundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the current selection and tab are kept.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHANGE_PEOPLE:
                    if (data != null) {
                        selectedContactName = data.getStringExtra("linkname");
                        selectedContactMobile = data.getStringExtra("linkphone");
                        // Shows the name, falling back to the mobile number when the name is
                        // empty.
                        if (TextUtils.isEmpty(selectedContactName)) {
                            tv_change_people.setText(selectedContactMobile);
                        } else {
                            tv_change_people.setText(selectedContactName);
                        }
                    }
                    break;
                case REQUEST_CODE_CAR_TYPE:
                    if (data != null) {
                        // Defaults to the first car type when "position" is missing.
                        int itemPosition = data.getIntExtra("position", 0);
                        mTab.setCurrentTab(itemPosition);
                        // The estimate is requested explicitly for the returned index.
                        getCurrentItem(itemPosition);
                        // Scrolls by position times 80 dp converted to pixels, e.g. position 3
                        // scrolls 240 dp.
                        scroll_view.scrollTo(DensityUtil.dip2px(YGAApplication.getInstance(), itemPosition * 80), 0);
                    }
                    break;
            }
        }
    }
}
