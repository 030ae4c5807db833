/*
 * Item tab form that collects the day count, pickup time, start address and, for cross-city only,
 * a destination city. Each row click opens a picker or an activity, and the result is written to
 * both the row text and the presenter. clickSearch checks the row texts and then passes the
 * presenter's bean to the host activity. Activity results come back under request code 121 for the
 * address search and 113 for the city chooser.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.packagecar;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.ui.timepicker.YGFPickDateManager;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.common.CityChooseActivity;
import com.ralnoza.client.util.ResUtil;
import com.ralnoza.client.view.dialog.WheelDialogFragment;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.zeus.home.YGAHomePageActivity;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.YGABizTabContentBaseItemFragment;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.rowview.YGACommonRowView;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;
import com.ralnoza.client.zeus.searchaddress.YGAAddressSearchActivity;
import com.ralnoza.client.zeus.searchaddress.YGASearchAddressRequest;
import com.umeng.analytics.MobclickAgent;

public class YGAPackageCarItemFragment extends YGABizTabContentBaseItemFragment<YGAPackageCarItemPresenter> implements YGAPackageCarItemContract.CrossCityView, View.OnClickListener {

    YGACommonRowView rv_time;
    YGACommonRowView rv_day;
    YGACommonRowView rv_start_address;
    YGACommonRowView rv_endcity;
    View v_same_line;

    /**
     * The parent sets this before the fragment shows. It decides whether the destination row is
     * visible and which analytics names are sent.
     */
    boolean isCrossCity = false;

    @Override
    protected int setLayout() {
        return R.layout.fragment_yga_cross_city_layout;
    }

    @Override
    protected YGAPackageCarItemPresenter getImpPresenter() {
        return new YGAPackageCarItemPresenter(this);
    }

    @Override
    public void clickSearch() {
        MobclickAgent.onEvent(YGAApplication.getAppInstance(), isCrossCity ? "crosscity_selection" : "samecity_selection");
        String useDay = rv_day.getText().toString().trim();
        String useTime = rv_time.getText().toString().trim();
        String address = rv_start_address.getText().toString().trim();
        String toCity = rv_endcity.getText().toString().trim();
        // Fields are checked in the order day, address, time, destination, and only the first
        // empty one gets a toast. An empty destination blocks the search only in cross-city mode.
        // Same-city searches go ahead without one.
        if (TextUtils.isEmpty(useDay)) {
            showToast("请输入用车日期");
        } else if (TextUtils.isEmpty(address)) {
            showToast("请输入接您地址");
        } else if (TextUtils.isEmpty(useTime)) {
            showToast("请选择接您时间");
        } else if (TextUtils.isEmpty(toCity)) {
            if (isCrossCity) {
                showToast("请选择目的地城市");
            } else {
                searchCar();
            }
        } else {
            searchCar();
        }
    }

    public void searchCar() {
        Activity ac = getActivity();
        // The search is skipped when the activity is gone or finishing. The cast assumes the host
        // is YGAHomePageActivity.
        if (ac != null && !ac.isFinishing() && mBasePresenter != null) {
            ((YGAHomePageActivity) (getActivity())).getBookOrderCarTypeList(mBasePresenter.getBean());
        }
    }

    /**
     * Lets the presenter copy its unsaved form state into YGABizBookInfoStore.
     */
    @Override
    public void onMainStop() {
        if (mBasePresenter != null) {
            mBasePresenter.onHide();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs initData again each time the tab becomes visible, so values left in the store are
        // applied to the rows.
        if (!hidden) {
            initData();
        }
    }

    public void setIsCrossCity(boolean flag) {
        this.isCrossCity = flag;
    }


    @Override
    protected void initView(View view) {
        rv_time = view.findViewById(R.id.rv_time);
        rv_day = view.findViewById(R.id.rv_day);
        rv_start_address = view.findViewById(R.id.rv_start_address);
        rv_endcity = view.findViewById(R.id.rv_endcity);
        v_same_line = view.findViewById(R.id.v_same_line);
    }

    @Override
    protected void initData() {
        if (mBasePresenter != null) {
            mBasePresenter.initData();
        }
        // In same-city mode the destination row and its divider are hidden.
        if (!isCrossCity) {
            rv_endcity.setVisibility(View.GONE);
            v_same_line.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initAction() {
        rv_time.setOnClickListener(this);
        rv_day.setOnClickListener(this);
        rv_start_address.setOnClickListener(this);
        rv_endcity.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rv_time:
                MobclickAgent.onEvent(YGAApplication.getAppInstance(), isCrossCity ? "crosscity_days" : "samecity_days");
                YGFPickDateManager pickDateManager = new YGFPickDateManager(getActivity(), 240, 10, 60);
                pickDateManager.showPickDatePop(new YGFPickDateManager.OnChooseTime() {
                    @Override
                    public void onChoose(String time, String showTime) {
                        // The presenter keeps the raw time string, while the row shows the display
                        // form.
                        if (mBasePresenter != null) {
                            mBasePresenter.setStartTime(time);
                        }
                        rv_time.setText(showTime);
                    }
                });
                break;
            case R.id.rv_day:
                MobclickAgent.onEvent(YGAApplication.getAppInstance(), isCrossCity ? "crosscity_time" : "samecity_time");
                final WheelDialogFragment wheelViewDialogFragment = WheelDialogFragment.newInstance(
                        new String[]{"0.5", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"},
                        ResUtil.getString(R.string.app_cancel), ResUtil.getString(R.string.confirm),
                        true, false, true);
                wheelViewDialogFragment.setWheelDialogListener(new WheelDialogFragment.OnWheelDialogListener() {
                    @Override
                    public void onClickLeft(String currentVal) {
                        wheelViewDialogFragment.dismiss();
                    }

                    @Override
                    public void onClickRight(String currentVal) {
                        wheelViewDialogFragment.dismiss();
                        // Only confirm changes state, updating both the row and the presenter.
                        // Cancel just dismisses the dialog.
                        setDayCountText(currentVal);
                        if (mBasePresenter != null) {
                            // For example, "0.5" becomes 0.5f, which getBean maps to service type
                            // 3.
                            mBasePresenter.setDayCount(Float.parseFloat(currentVal));
                        }
                    }

                    @Override
                    public void onValueChanged(String currentVal) {
                        Log.i("", "current value: " + currentVal);
                    }
                });
                wheelViewDialogFragment.show(getActivity().getSupportFragmentManager(), "");
                break;
            case R.id.rv_start_address:
                MobclickAgent.onEvent(YGAApplication.getAppInstance(), isCrossCity ? "crosscity_boarding_location" : "samecity_boarding_location");
                selectStartAddress();
                break;
            case R.id.rv_endcity:
                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "crosscity_getoff_location");
                Intent intent = new Intent(YGFBaseApplication.getInstance(), CityChooseActivity.class);
                intent.putExtra("ResType", "all_has_not_open");
                // The answer arrives in onActivityResult with code 113 and a "CityId" extra.
                startActivityForResult(intent, 113);
                break;
        }
    }

    public void selectStartAddress() {
        YGASearchAddressRequest request = new YGASearchAddressRequest();
        request.setServiceType("chartered");
        request.setSong(false);
        // The presenter's current address is passed in as the starting value of the search.
        request.setYgaAddress(mBasePresenter.getStartAddress());
        YGAAddressSearchActivity.openYGASearchAddressActivity(null,this, request, 121);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent is ignored for both request codes, so nothing changes.
        if (data == null) {
            return;
        }
        if (requestCode == 121) {
            YGSAddress address = (YGSAddress) data.getSerializableExtra("ygs_address");
            if (mBasePresenter != null) {
                mBasePresenter.setAddress(address);
                // -1 is the default when there is no "cityId" extra. A known city is passed on to
                // the presenter, which may switch the shown city.
                int cityId = data.getIntExtra("cityId", -1);
                if (cityId != -1) {
                    YGSCityModel cityModel = YGSCityDataManage.getInstance().queryYGSCityModel(cityId);
                    if (cityModel != null) {
                        mBasePresenter.postMainPageChangeCity(cityModel);
                    }
                }
            }
            // The row text changes even when there is no presenter.
            if (address != null) {
                rv_start_address.setText(address.getName());
            }
        } else if (requestCode == 113) {
            int cityId = (Integer) data.getSerializableExtra("CityId");
            // A destination equal to the currently shown city is refused with a toast, and the
            // presenter is left unchanged.
            if (cityId == YGAGlobalLbsStore.getInstance().getShowCity().getCityId()) {
                showToast("请选择其他城市");
                return;
            }
            if (mBasePresenter != null) {
                mBasePresenter.setCityId(cityId);
            }
        }
    }

    @Override
    public void setTextCityName(String s) {
        rv_endcity.setText(s);
    }

    @Override
    public void setStartAddressText(String address) {
        rv_start_address.setText(address);
    }

    @Override
    public void setStartTimeText(String startTime) {
        rv_time.setText(startTime);
    }

    @Override
    public void setDayCountText(String dayCount) {
        // Values below 1 keep their text, so "0.5" shows "0.5天". Values of 1 or more are cut to an
        // integer, so "2.0" shows "2天".
        if (Float.parseFloat(dayCount) < 1) {
            rv_day.setText(dayCount + "天");
        } else {
            float days = Float.parseFloat(dayCount);
            rv_day.setText((int) days + "天");
        }
    }

    @Override
    public boolean isCrossCity() {
        return this.isCrossCity;
    }
}
