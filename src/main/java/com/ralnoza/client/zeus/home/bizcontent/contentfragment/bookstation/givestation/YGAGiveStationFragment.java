/*
 * Collects a pickup time, a train station and a start address for the give-station page, using a
 * date picker, a station-chooser activity and an address-search activity. Each choice is stored in
 * the presenter and its display text is put in a row. clickSearch checks that the three rows are
 * filled, then searchCar hands the presenter's request bean to the home activity. onMainStop lets
 * the presenter save the chosen time back to the shared store.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookstation.givestation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.entity.config.YGSTrainStation;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.ui.timepicker.YGFPickDateManager;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.common.RailwayStationChooseActivity;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.zeus.home.YGAHomePageActivity;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.YGABizTabContentBaseItemFragment;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.rowview.YGACommonRowView;
import com.ralnoza.client.zeus.searchaddress.YGAAddressSearchActivity;
import com.ralnoza.client.zeus.searchaddress.YGASearchAddressRequest;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能描述 : 送站
 */

public class YGAGiveStationFragment extends YGABizTabContentBaseItemFragment<YGAGiveStationPresenter> implements View.OnClickListener, YGAGiveStationContract.GiveView {


    /**
     * The Rv time.
     */
    YGACommonRowView rv_time;

    /**
     * The Rv start address.
     */
    YGACommonRowView rv_start_address;

    /**
     * The Rv end address.
     */
    YGACommonRowView rv_end_address;


    @Override
    protected YGAGiveStationPresenter getImpPresenter() {
        // The presenter's constructor attaches this fragment as its view, so it can write into the
        // rows.
        return new YGAGiveStationPresenter(this);
    }

    @Override
    protected void initView(View view) {
        rv_time = (YGACommonRowView) view.findViewById(R.id.rv_time);
        rv_start_address = (YGACommonRowView) view.findViewById(R.id.rv_start_address);
        rv_end_address = (YGACommonRowView) view.findViewById(R.id.rv_end_address);
        rv_end_address.setTextHint("请选择车站");

    }

    @Override
    protected void initData() {
        // The presenter fills the rows through the view setters, so the row fields bound in
        // initView must already be set when this runs.
        mBasePresenter.initData();
    }

    @Override
    protected void initAction() {
        rv_time.setOnClickListener(this);
        rv_start_address.setOnClickListener(this);
        rv_end_address.setOnClickListener(this);
    }


    /**
     * 开始搜索
     */
    @Override
    public void clickSearch() {
        // The event is logged before validation, so it counts rejected taps too.
        MobclickAgent.onEvent(YGAApplication.getAppInstance(), "receiving_station_boarding_location");

        String startAddress = rv_start_address.getText().toString().trim();
        String endAddress = rv_end_address.getText().toString().trim();
        // The checks run in the order time, station, start address; only the first empty row gets
        // a toast. They test the row text, not the presenter's fields.
        if (TextUtils.isEmpty(rv_time.getText().toString().trim())) {
            showToast("请选择接您时间");
        } else if (TextUtils.isEmpty(endAddress)) {
            showToast("请选择火车站");
        } else if (TextUtils.isEmpty(startAddress)) {
            showToast("请选择下车地点");
        } else {
            searchCar();
        }
    }

    public void searchCar() {
        Activity activity = getActivity();
        // getBean dereferences the presenter's station and address, so both must be set before
        // this call. The cast requires the host activity to be YGAHomePageActivity, or it throws
        // ClassCastException.
        if (activity != null && !activity.isFinishing() && mBasePresenter != null) {
            ((YGAHomePageActivity) getActivity()).getBookOrderCarTypeList(mBasePresenter.getBean());
        }

    }

    @Override
    public void onMainStop() {
        // The presenter decides whether the time gets written back to the shared store.
        if (mBasePresenter!=null){
            mBasePresenter.onHide();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_time:
                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "send_station_time");
                // The presenter keeps the raw time string that getBean sends, while the row shows
                // the separate display string.
                YGFPickDateManager chooseTimer = new YGFPickDateManager(getActivity());
                chooseTimer.showPickDatePop(new YGFPickDateManager.OnChooseTime() {
                    @Override
                    public void onChoose(String time, String showTime) {
                        mBasePresenter.setStartTime(time);
                        rv_time.setText(showTime);
                    }
                });
                break;
            case R.id.rv_end_address://目的地
                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "send_station_getoff location");
                Intent intent;
                intent = new Intent(YGFBaseApplication.getInstance(), RailwayStationChooseActivity.class);
                // Request code 151 links this launch to the station branch of onActivityResult.
                startActivityForResult(intent, 151);
                break;
            case R.id.rv_start_address://出发地点
                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "send_station_boarding_location");
                // A start address can be picked only after the station row has text.
                if (TextUtils.isEmpty(rv_end_address.getText().toString().trim())) {
                    ToastUtil.show("请选择火车站");
                    return;
                }
                selectStartAddress();
                break;
            default:
                break;
        }
    }

    /**
     * 选择出发地点
     */
    public void selectStartAddress() {
        /**
         * 开始地址的参数配置
         */
        YGASearchAddressRequest ygsRequestAddress = new YGASearchAddressRequest();
        ygsRequestAddress.setServiceType("train");
        ygsRequestAddress.setSong(true);

        // The current start address is passed in so the search opens with it preselected.
        ygsRequestAddress.setYgaAddress(mBasePresenter.getAddress());
        //地址选择
        YGAAddressSearchActivity.openYGASearchAddressActivity(null, this, ygsRequestAddress, 121);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data is ignored, so the earlier choices stay.
        if (data == null) {
            return;
        }
        if (requestCode == 151) {
            // The chosen station arrives under the "airPort" extra key.
            YGSTrainStation mTrainStation = (YGSTrainStation) data.getSerializableExtra("airPort");
            if (mTrainStation == null) {
                return;
            }
            mBasePresenter.setTrainStation(mTrainStation);
            rv_end_address.setText(mTrainStation.getCityName() + " " + mTrainStation.getTrainStationName());

            // update city
            YGSCityModel ygsCityModel = YGSCityDataManage.getInstance().queryYGSCityModel(mTrainStation.getCityId());
            // The city is looked up by the station's city id; the presenter does nothing when the
            // lookup returns null.
            mBasePresenter.postMainPageChangeCity(ygsCityModel);

        } else if (requestCode == 121) {
            YGSAddress mYGAAddress = (YGSAddress) data.getSerializableExtra("ygs_address");
            // A missing address leaves the previous one in place.
            if (mYGAAddress != null) {
                mBasePresenter.setYGAAddress(mYGAAddress);
                rv_start_address.setText(mYGAAddress.getName());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Nothing is added to the base teardown.
        super.onDestroy();
    }

    @Override
    public void setStartAddressText(String text) {
        rv_start_address.setText(text);
    }

    @Override
    public void setTimeText(String text) {
        rv_time.setText(text);
    }

    @Override
    public void setEndAddressText(String text) {
        rv_end_address.setText(text);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_give_station;
    }


}
