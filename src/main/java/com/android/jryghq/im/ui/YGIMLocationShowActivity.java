package com.android.jryghq.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.android.jryghq.im.R;

/**
 * 在地图上查看位置消息的位置
 */
public class YGIMLocationShowActivity extends YGFAbsBaseActivity<YGFIPresenter> {
    private static final String KEY_LAT = "latitude";
    private static final String KEY_LNG = "longitude";
    private static final String KEY_DETAIL = "detail";

    private MapView mapView;

    public static void lanuchLocationAct(Activity activity, double latitude, double longitude, String detail) {
        Intent intent = new Intent(activity, YGIMLocationShowActivity.class);
        intent.putExtra(KEY_LAT, latitude);
        intent.putExtra(KEY_LNG, longitude);
        intent.putExtra(KEY_DETAIL, detail);
        activity.startActivity(intent);
    }

    @Override
    protected void getSaveBundle(Bundle savedInstanceState) {
        mapView = findViewById(R.id.map_location);
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.ygim_activity_location_show;
    }

    @Override
    protected void initView() {
        setupToolbar(true, R.string.ygim_location_title);
    }

    @Override
    protected void initData() {
        LatLng latLng = new LatLng(getIntent().getDoubleExtra(KEY_LAT, 0), getIntent().getDoubleExtra(KEY_LNG, 0));
        ((TextView) findViewById(R.id.tv_location_detail)).setText(getIntent().getStringExtra(KEY_DETAIL));
        mapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        mapView.getMap().addMarker(new MarkerOptions().position(latLng));
    }

    @Override
    protected void initAction() {
    }

    @Override
    protected YGFIPresenter getImpPresenter() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
