/*
 * Lets the user confirm a taxi trip and send a call-car request between the pickup and drop-off
 * held in the shared GlobalTaxiOrderAddress singleton. When data is set up, it starts an
 * asynchronous driving-route search, and the search callback stores the first route's distance and
 * duration in fields. Tapping the contact row opens a contact picker, and its result sets the
 * passenger name and mobile. Tapping the call button either opens login or posts the order fields,
 * including those stored values, to the server. A returned order id is handed to the host activity
 * through the listener captured in onAttach.
 */
package com.ralnoza.client.ui.taxi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.android.jryghq.basicservice.provider.YGSUserProvider;
import com.android.jryghq.basicservice.utils.Utils;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalTaxiOrderAddress;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.model.CallDriverBean;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.ui.base.BaseFragment;
import com.ralnoza.client.ui.dialog.CustomDialog;
import com.ralnoza.client.ui.instantcar.FragmentOnSelectedListener;
import com.ralnoza.client.ui.instantcar.activity.NewContactChooseActivity;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.util.NetUtils;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;

import java.util.HashMap;

public class TaxiBottom1CallCarFragment extends BaseFragment implements View.OnClickListener, RouteSearch.OnRouteSearchListener {
    private LinearLayout ll_change_people;
    private TextView tv_change_people;
    private Button btn_call;
    //选择乘车联系人的请求码
    private static final int REQUEST_CODE_CHANGE_PEOPLE = 9527;
    /**
     * Filled by onDriveRouteSearched from the first route's path. Both stay 0 until a search
     * succeeds, and callCar replaces 0 with 1 before sending.
     */
    private int distance, costTime;
    /**
     * Set only from the contact picker's result. Either may be null or empty, and in that case
     * callCar leaves out the matching passenger field.
     */
    private String selectedContactName;
    private String selectedContactMobile;
    /**
     * The host activity, cast in onAttach. selectedFragment reports the created order to it.
     */
    private FragmentOnSelectedListener fragmentOnSelectedListener;
    /**
     * Loading dialog shown during the call-car request and dismissed in both the success and the
     * error callback.
     */
    private CustomDialog dialog;
    private RequestQueue requestQueue;


    @Override
    protected void initView() {
        ll_change_people = (LinearLayout) view.findViewById(R.id.ll_change_people);
        tv_change_people = (TextView) view.findViewById(R.id.tv_change_people);
        btn_call = (Button) view.findViewById(R.id.btn_call);
    }

    @Override
    protected void initData() {
        // callCar uses both dialog and requestQueue, so they must exist before the call button is
        // used.
        dialog = new CustomDialog(activity);
        requestQueue = GlobalVariable.getInstance().getRequestQueue();
        // Starts the route search right away so distance and costTime are usually filled before
        // the user taps call. If the user taps first, the placeholder value 1 is sent for both.
        searchRouteResult(RouteSearch.DrivingDefault);
    }

    @Override
    protected void setListener() {
        ll_change_people.setOnClickListener(this);
        btn_call.setOnClickListener(this);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement FragmentOnSelectedListener. Any failure of the cast is
        // rethrown as ClassCastException, so attaching to another activity fails at once.
        try {
            fragmentOnSelectedListener = (FragmentOnSelectedListener) activity;
        } catch (Exception e) {
            throw new ClassCastException("must implement RegisterFragmentOnSelectedListener");
        }
    }


    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int mode) {
        // Only warns by toast when a coordinate is 0, and the search below still runs with
        // whatever values are stored. If the start latitude or longitude is 0 the start warning
        // shows, and the end check is reached only when both start values are non-zero.
        if (GlobalTaxiOrderAddress.getInstance().upAddress.getLat() != 0 && GlobalTaxiOrderAddress.getInstance().upAddress.getLng() != 0) {
            if (GlobalTaxiOrderAddress.getInstance().downAddress.getLat() == 0 || GlobalTaxiOrderAddress.getInstance().downAddress.getLng() == 0) {
                PromptManager.showToast(YGFBaseApplication.getInstance(), "终点经纬度未获取到");
            }
        } else {
            PromptManager.showToast(YGFBaseApplication.getInstance(), "起始点经纬度未获取到");
        }
        final LatLonPoint startPoint = new LatLonPoint(GlobalTaxiOrderAddress.getInstance().upAddress.getLat(), GlobalTaxiOrderAddress.getInstance().upAddress.getLng());
        final LatLonPoint endPoint = new LatLonPoint(GlobalTaxiOrderAddress.getInstance().downAddress.getLat(), GlobalTaxiOrderAddress.getInstance().downAddress.getLng());

        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode,
                null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // A new RouteSearch is built on each call with this fragment as listener, so the result
        // arrives in onDriveRouteSearched. The other three route callbacks stay empty because only
        // driving queries are issued.
        RouteSearch routeSearch = new RouteSearch(getActivity());
        routeSearch.setRouteSearchListener(this);
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }


    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // Any error code, null result or empty path list leaves distance and costTime unchanged.
        // Only the first returned path is used, and its values are cast to int, dropping any
        // fraction: a distance of 1234.7 becomes 1234.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    final DrivePath drivePath = driveRouteResult.getPaths()
                            .get(0);
                    distance = (int) drivePath.getDistance();
                    costTime = (int) drivePath.getDuration();
                }
            }
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

    }

    /**
     * Packs selectId and orderId into a Bundle for the host activity, and does nothing when no
     * listener was attached. callCar passes selectId 1 with the new order id.
     */
    public void selectedFragment(int selectId, int orderId) {
        if (fragmentOnSelectedListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("selectId", selectId);
            bundle.putInt("orderId", orderId);
            fragmentOnSelectedListener.onSelected(bundle);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_taxi_call_car;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_change_people:
                // Passes the current contact to the picker. Both extras are null before the first
                // pick.
                Intent intent = new Intent();
                intent.putExtra("linkphone", selectedContactMobile);
                intent.putExtra("linkname", selectedContactName);
                intent.setClass(YGFBaseApplication.getInstance(), NewContactChooseActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CHANGE_PEOPLE);
                break;
            case R.id.btn_call:
                // A user who is not logged in is sent to the login screen instead, and no request
                // is made from this tap.
                if (YGUUserInfoStore.getInstance().isLogin()) {
                    //发起叫车
                    callCar();
                } else {
                    ARouter.getInstance().navigation(YGSUserProvider.class).startLoginActivity(activity);
                }
                break;
        }
    }


    private void callCar() {
        // The dialog stays up until one of the two request callbacks dismisses it.
        dialog.show();
        // A zero means no route search has succeeded yet. For example, distance 0 and costTime 0
        // go out as "1" and "1".
        if (distance == 0) {
            distance = 1;
        }
        if (costTime == 0) {
            costTime = 1;
        }
        // All values are sent as strings, and numbers are turned into text by concatenating an
        // empty string, so a latitude of 31.2 is sent as "31.2".
        HashMap<String, String> fields = new HashMap<>();
        fields.put("cityId", YGAGlobalLbsStore.getInstance().getShowCity().getCityId() + "");
        fields.put("beginLocation", GlobalTaxiOrderAddress.getInstance().upAddress.getName());
        fields.put("beginDetailAddress", GlobalTaxiOrderAddress.getInstance().upAddress.getAddressDes());
        fields.put("beginLongitude", GlobalTaxiOrderAddress.getInstance().upAddress.getLng() + "");
        fields.put("beginLatitude", GlobalTaxiOrderAddress.getInstance().upAddress.getLat() + "");
        fields.put("endLocation", GlobalTaxiOrderAddress.getInstance().downAddress.getName());
        fields.put("endDetailAddress", GlobalTaxiOrderAddress.getInstance().downAddress.getAddressDes());
        fields.put("endLongitude", GlobalTaxiOrderAddress.getInstance().downAddress.getLng() + "");
        fields.put("endLatitude", GlobalTaxiOrderAddress.getInstance().downAddress.getLat() + "");
        fields.put("distance", distance + "");
        fields.put("costTime", costTime + "");
        // Passenger fields are added only for a picked, non-empty value; otherwise the request
        // carries neither key.
        if (!TextUtils.isEmpty(selectedContactMobile)){
            fields.put("passengerMobile", selectedContactMobile);
        }
        if (!TextUtils.isEmpty(selectedContactName)){
            fields.put("passengerName", selectedContactName);
        }
        fields.put("userNetType", NetUtils.getNetwordType(context));
        fields.put("userAppVersion", Utils.getVersion(context));
        fields.put("userMobileType", Utils.getSystemModel());
        fields.put("userMobileVersion", Utils.getSystemVersion());
        // The device's current location is sent next to the trip's start point, and the two can
        // differ.
        fields.put("presentLongitude", YGAGlobalLbsStore.getInstance().getLocCoordinate().getLng() + "");
        fields.put("presentLatitude", YGAGlobalLbsStore.getInstance().getLocCoordinate().getLat() + "");

        String url = "https://app.client.example/v2" + UrlPatten.TAXI_CALL_DRIVER;
        // The response is parsed into CallDriverBean. When both the body and its data part are
        // non-null, the orderId goes to the host activity as selection 1; otherwise the dialog is
        // just closed.
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, getContext(), CallDriverBean.class, url, UrlPatten.TAXI_CALL_DRIVER, fields, new ResultListener<CallDriverBean>() {

            @Override
            public void getData(CallDriverBean data) {
                dialog.dismiss();
                if (data != null && data.data != null) {
                    int orderId = data.data.orderId;
                    selectedFragment(1, orderId);
                }
            }

            @Override
            public void error(VolleyError error) {
                // Errors only dismiss the dialog, and no message is shown here.
                dialog.dismiss();
            }
        });
    }


    /**
     * 接收返回的选中联系人
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, leave the previous contact and
        // label unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQUEST_CODE_CHANGE_PEOPLE) {
            if (data == null) return;
            selectedContactName = data.getStringExtra("linkname");
            selectedContactMobile = data.getStringExtra("linkphone");
            // The label prefers the name and falls back to the mobile. If the name is empty,
            // whatever the mobile holds is shown, even when it is empty too.
            if (TextUtils.isEmpty(selectedContactName)) {
                tv_change_people.setText(selectedContactMobile);
            } else {
                tv_change_people.setText(selectedContactName);
            }
        }
    }
}
