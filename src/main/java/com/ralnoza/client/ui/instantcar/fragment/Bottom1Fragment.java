/*
 * Bottom panel of the instant-car screen for choosing pickup and destination. The pickup comes
 * from reverse-geocoding the map centre held in GlobalVariable; a server call then checks whether
 * that city offers the service and stores the answer in canCurrentCityUseCar, while
 * selectedCityName keeps the geocoded city. Both values go to the address picker activities, whose
 * results return through onActivityResult. That method writes the chosen point into GlobalVariable
 * and, once both address views hold real text, asks the host through selectedFragment(1) to
 * advance. The host must implement FragmentOnSelectedListener and is also cast to
 * RightNowUseCarActivity.
 */
package com.ralnoza.client.ui.instantcar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.model.IsServiceBean;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.ui.base.BaseFragment;
import com.ralnoza.client.ui.instantcar.EndAddressChooseActivity;
import com.ralnoza.client.ui.instantcar.FragmentOnSelectedListener;
import com.ralnoza.client.ui.instantcar.activity.RightNowUseCarActivity;
import com.ralnoza.client.ui.instantcar.activity.StartAddressChooseActivity;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Bottom1Fragment extends BaseFragment implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Only a holder: setStartAddress overwrites both coordinates before each geocode.
     */
    private LatLonPoint latLonPoint = new LatLonPoint(39.90865, 116.39751);
    private GeocodeSearch geocoderSearch;

    private FragmentOnSelectedListener fragmentOnSelectedListener;

    private TextView tv_start_address;
    private TextView tv_end_address;
    private RelativeLayout rl_start_address;
    private RelativeLayout rl_end_address;

    /**
     * Default city name, used until the first successful reverse geocode replaces it.
     */
    private String selectedCityName = "\u5317\u4eac";
    private RequestQueue requestQueue;

    //  定义当前区县(或城市)是否可以用车
    private boolean canCurrentCityUseCar;

    @Override
    protected int setLayout() {
        return R.layout.fragment_bottom;
    }

    @Override
    protected void initView() {
        rl_start_address = (RelativeLayout) view.findViewById(R.id.rl_start_address);
        rl_end_address = (RelativeLayout) view.findViewById(R.id.rl_end_address);
        tv_start_address = (TextView) view.findViewById(R.id.tv_start_address);
        tv_end_address = (TextView) view.findViewById(R.id.tv_end_address);
    }

    @Override
    protected void initData() {
        // Registering this fragment sends reverse-geocode results to onRegeocodeSearched.
        geocoderSearch = new GeocodeSearch(getContext());
        geocoderSearch.setOnGeocodeSearchListener(this);
        requestQueue = GlobalVariable.getInstance().getRequestQueue();
    }

    @Override
    protected void setListener() {
        rl_start_address.setOnClickListener(this);
        rl_end_address.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            fragmentOnSelectedListener = (FragmentOnSelectedListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(
                    "must implement RegisterFragmentOnSelectedListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen"); //统计页面，"MainScreen"为页面名称，可自定义
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_start_address:
                // Each picker gets the current city and service flag; codes 112 and 113 tell the
                // two results apart in onActivityResult.
                intent = new Intent(YGAApplication.getInstance(), StartAddressChooseActivity.class);
                intent.putExtra("city", selectedCityName);
                intent.putExtra("isAspa", canCurrentCityUseCar);
                startActivityForResult(intent, 112);
                break;

            case R.id.rl_end_address:
                intent = new Intent(YGAApplication.getInstance(), EndAddressChooseActivity.class);
                intent.putExtra("city", selectedCityName);
                intent.putExtra("isAspa", canCurrentCityUseCar);
                startActivityForResult(intent, 113);
                break;
        }
    }

    /**
     * Copies the map centre from GlobalVariable into latLonPoint and starts the async lookup; the
     * pickup text shows the loading prompt until the callback and service check finish.
     */
    public void setStartAddress() {
        latLonPoint.setLongitude(GlobalVariable.getInstance().screenCenterLng);
        latLonPoint.setLatitude(GlobalVariable.getInstance().screenCenterLat);
        getAddress(latLonPoint);
    }

    /**
     * Sets the pickup directly, with no geocode and no service check, so canCurrentCityUseCar and
     * selectedCityName keep their earlier values.
     */
    public void setStartAddress(String address) {
        GlobalVariable.getInstance().screenCenterLocation = address;
        tv_start_address.setText(address);
    }

    public void setEndAddressNull() {
        tv_end_address.setText("");
    }

    /**
     * 响应逆地理编码
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        // This loading text is one of the strings onActivityResult treats as "no pickup yet".
        tv_start_address.setText("\u6b63\u5728\u83b7\u53d6\u4e0a\u8f66\u5730\u70b9");
        // Searches within 200 m of the point in the AMAP coordinate system.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Any non-success code goes to the instantcar ToastUtil.showerror with the raw code.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // Only the first POI is used; with no POIs the global location keeps its earlier
                // value, which the service check later shows anyway.
                if (result.getRegeocodeAddress().getPois().size()>0) {
                    GlobalVariable.getInstance().screenCenterLocation =result.getRegeocodeAddress().getPois().get(0).getTitle() ;
                    GlobalVariable.getInstance().screenCenterDetailLocation =result.getRegeocodeAddress().getPois().get(0).getSnippet() ;
                }
                //  保存当前所选城市的名称(空间定位的结果)
                String cityCode = result.getRegeocodeAddress().getCityCode();
                // The city name is stored before the request, so the pickers get it even if the
                // service check fails.
                this.selectedCityName = result.getRegeocodeAddress().getCity();
                isCityCanUseCar(cityCode);
            } else {
                ToastUtil.show("\u5bf9\u4e0d\u8d77\uff0c\u6ca1\u6709\u641c\u7d22\u5230\u76f8\u5173\u6570\u636e\uff01");
            }
        } else {
            com.ralnoza.client.ui.instantcar.ToastUtil.showerror(getContext(), rCode);
        }
    }

    /**
     * 根据城市code 判断城市是否开通了即时用车
     *
     * @param cityCode
     */
    private void isCityCanUseCar(String cityCode) {

        HashMap<String, String> map = new HashMap<>();
        // The geocoder's city code is sent as areaCode.
        map.put("areaCode", cityCode);
        String url = "http://api.example" + UrlPatten.GET_CITY_BYCODE;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, getActivity(), IsServiceBean.class, url, UrlPatten.GET_CITY_BYCODE, map, new ResultListener<IsServiceBean>() {
            @Override
            public void getData(IsServiceBean response) {
                // A null response or null data leaves the flag and the pickup text unchanged.
                if (response != null && response.data != null) {
                    // In service, the pickup view shows the stored location and cityId is saved;
                    // otherwise a toast is shown and clearCar is called on the host activity.
                    if (response.data.inService) {
                        tv_start_address.setText(GlobalVariable.getInstance().screenCenterLocation);
                        GlobalVariable.getInstance().cityId = response.data.cityId;
                    } else {
                        PromptManager.showToast(getContext(),"\u5f53\u524d\u57ce\u5e02\u672a\u5f00\u901a\u5373\u65f6\u7528\u8f66\u670d\u52a1");
                        ((RightNowUseCarActivity) getActivity()).clearCar();
                    }
                    // Set in both branches, so the pickers always receive the latest answer.
                    canCurrentCityUseCar = response.data.inService;//  是否在服务区
                }
            }

            @Override
            public void error(VolleyError error) {
                // Resets the flag and the pickup text to the prompt string, which onActivityResult
                // also rejects as a pickup.
                canCurrentCityUseCar = false;
                tv_start_address.setText("\u4f60\u4ece\u54ea\u4e0a\u8f66");
                PromptManager.showToast(getContext(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            }
        });
    }

    /**
     * 接收从其他页面返回的结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker that returns no intent is ignored for both request codes.
        if (data != null) {
            if (requestCode == 112) {
                // Both pickers return a PoiItem under the "poi" key.
                PoiItem item = (PoiItem) data.getParcelableExtra("poi");
                String address = item.getTitle();
                tv_start_address.setText(item.getTitle());
                GlobalVariable.getInstance().screenCenterLocation = item.getTitle();
                GlobalVariable.getInstance().screenCenterDetailLocation=item.getSnippet();
                GlobalVariable.getInstance().screenCenterLng = item.getLatLonPoint().getLongitude();
                GlobalVariable.getInstance().screenCenterLat = item.getLatLonPoint().getLatitude();
                // Marks the start as picked by hand, then moves the host's map camera to the
                // chosen point.
                GlobalVariable.getInstance().isSelecteddingStartAddress=true;
                ((RightNowUseCarActivity) getActivity()).moveCamera(GlobalVariable.getInstance().screenCenterLat, GlobalVariable.getInstance().screenCenterLng);
            } else if (requestCode == 113) {
                PoiItem item = (PoiItem) data.getParcelableExtra("poi");
                tv_end_address.setText(item.getTitle());
                GlobalVariable.getInstance().endLng = item.getLatLonPoint().getLongitude();
                GlobalVariable.getInstance().endLat = item.getLatLonPoint().getLatitude();
                // The end location stores the PoiItem's toString form, while the start stores only
                // its title.
                GlobalVariable.getInstance().endLocation = item.toString();
                GlobalVariable.getInstance().endDetailLocation=item.getSnippet();
                // Advances only when the pickup is neither empty, the prompt nor the loading text,
                // and the destination is neither empty nor its prompt; e.g. picking a destination
                // while the pickup still reads the loading text updates the globals but stays on
                // this panel.
                if (!TextUtils.isEmpty(tv_start_address.getText()) && !tv_start_address.getText().equals("\u4f60\u4ece\u54ea\u4e0a\u8f66") && !tv_start_address.getText().equals("\u6b63\u5728\u83b7\u53d6\u4e0a\u8f66\u5730\u70b9")) {
                    if (!TextUtils.isEmpty(tv_end_address.getText()) && !tv_end_address.getText().equals("\u4f60\u8981\u53bb\u54ea")) {
                        selectedFragment(1);
                    }
                }
            }
        }
    }

    //根据id选择fragment
    public void selectedFragment(int selectId) {
        // Unlike the finished-order panel, only selectId is sent.
        if (fragmentOnSelectedListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("selectId", selectId);
            fragmentOnSelectedListener.onSelected(bundle);
        }
    }

}
