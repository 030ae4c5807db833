/*
 * Shows the airport drop-off form with three rows: pickup time, boarding address and destination
 * terminal. Row clicks open a time picker, an address search or an airport chooser. Results come
 * back through the picker callback or onActivityResult and are pushed into the presenter, which
 * keeps the real values while the rows show display text. clickSearch checks the rows in order
 * and, if all are filled, searchCar asks the home activity for car types using the presenter's
 * request. onMainStop lets the presenter save the chosen time for later.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookplane.giveplane;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.config.YGSAirport;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.ui.timepicker.YGFPickDateManager;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.common.AirportChooseActivity;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.zeus.home.YGAHomePageActivity;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.YGABizTabContentBaseItemFragment;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.rowview.YGACommonRowView;
import com.ralnoza.client.zeus.searchaddress.YGAAddressSearchActivity;
import com.ralnoza.client.zeus.searchaddress.YGASearchAddressRequest;
import com.umeng.analytics.MobclickAgent;

public class YGAGivePlaneFragment extends YGABizTabContentBaseItemFragment<YGAGivePlanePresenter> implements View.OnClickListener, YGAGivePlaneContract.GiveView {
    YGACommonRowView rv_time;
    YGACommonRowView rv_start_address;
    YGACommonRowView rv_end_address;

    @Override
    protected YGAGivePlanePresenter getImpPresenter() {
        return new YGAGivePlanePresenter(this);
    }

    @Override
    protected void initView(View v) {
        rv_time = (YGACommonRowView) v.findViewById(R.id.rv_time);
        rv_start_address = (YGACommonRowView) v.findViewById(R.id.rv_start_address);
        rv_end_address = (YGACommonRowView) v.findViewById(R.id.rv_end_address);
        // The terminal row starts empty with a hint, until the presenter fills it from the store
        // or the city's first airport.
        rv_end_address.setTextHint("请选择航站楼");
    }

    @Override
    protected void initData() {
        // The presenter restores saved or default values and writes them back through the GiveView
        // setters below.
        mBasePresenter.initData();
    }

    @Override
    protected void initAction() {
        rv_time.setOnClickListener(this);
        rv_start_address.setOnClickListener(this);
        rv_end_address.setOnClickListener(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_give_plane;
    }

    @Override
    public void clickSearch() {
        MobclickAgent.onEvent(YGAApplication.getAppInstance(), "send_inquire");
        // Validation reads the row texts, not the presenter fields; checks run time, terminal,
        // then boarding address, so with only a time set the user sees the terminal toast.
        String startAddressStr = rv_start_address.getText().toString().trim();
        String toAddressStr = rv_end_address.getText().toString().trim();
        String timeText = rv_time.getText().toString().trim();

        if (TextUtils.isEmpty(timeText)) {
            showToast("请选择接您时间");
        } else if (TextUtils.isEmpty(toAddressStr)) {
            showToast("请选择机场航站楼");
        } else if (TextUtils.isEmpty(startAddressStr)) {
            showToast("请选择下车地点");
        } else {
            searchCar();
        }
    }

    public void searchCar() {
        Activity activity = getActivity();
        // The request is built from presenter state, so it needs a live activity and an attached
        // presenter.
        if (activity != null && !activity.isFinishing() && mBasePresenter != null) {
            ((YGAHomePageActivity) getActivity()).getBookOrderCarTypeList(mBasePresenter.getBean());
        }
    }

    @Override
    public void onMainStop() {
        if (mBasePresenter != null) {
            // Lets the presenter export the chosen time when the main page stops.
            mBasePresenter.onHide();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        int requestCode = 0;
        // Read before the switch because a boarding address may only be picked once a terminal is
        // shown.
        String toAddressStr = rv_end_address.getText().toString().trim();
        switch (v.getId()) {
            case R.id.rv_time:
                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "send_time");
                YGFPickDateManager dateManager = new YGFPickDateManager(getActivity());
                dateManager.showPickDatePop(new YGFPickDateManager.OnChooseTime() {
                    @Override
                    public void onChoose(final String stringTime, final String str) {
                        // The presenter keeps the raw time string for the request, while the row
                        // shows the display form.
                        mBasePresenter.setStartTime(stringTime);
                        rv_time.setText(str);
                    }
                });


                break;
            case R.id.rv_start_address:
                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "send_boarding_location");
                // Without a terminal only a toast is shown and no search opens.
                if (!TextUtils.isEmpty(toAddressStr)) {
                    selectStartAddress();
                } else {
                    showToast("请选择机场航站楼");
                }
                break;
            case R.id.rv_end_address:
                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "send_getoff_location");
                intent = new Intent(YGFBaseApplication.getInstance(), AirportChooseActivity.class);
                // Must match the terminal branch in onActivityResult.
                requestCode = 107;
                break;
        }
        // Only the terminal case sets an intent; the time and address cases handle their own UI.
        if (intent != null) {
            startActivityForResult(intent, requestCode);
        }

    }

    /**
     * 选择起点地址
     */
    public void selectStartAddress() {
        YGASearchAddressRequest ygsSearchAddressRequest = new YGASearchAddressRequest();
        // Marks the search as an airport drop-off and pre-fills it with the current boarding
        // address.
        ygsSearchAddressRequest.setServiceType("airport");
        ygsSearchAddressRequest.setSong(true);
        ygsSearchAddressRequest.setYgaAddress(mBasePresenter.getAddress());
        // Passing this fragment with code 121 routes the chosen address back to this fragment's
        // onActivityResult.
        YGAAddressSearchActivity.openYGASearchAddressActivity(null, this, ygsSearchAddressRequest, 121);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser or search returns no data and leaves the form unchanged.
        if (data == null) {
            return;
        }

        if (requestCode == 107) {
            YGSAirport airport = (YGSAirport) data.getSerializableExtra("airPort");
            if (airport != null) {
                // Uses the same "city airport" text format as the presenter's initData.
                rv_end_address.setText(airport.getCityName() + " " + airport.getAirPortName());
                mBasePresenter.setAirport(airport);
                // Choosing an airport in another city switches the home page's shown city through
                // the presenter.
                YGSCityModel cityModel = YGSCityDataManage.getInstance().queryYGSCityModel(airport.getCityId());
                mBasePresenter.postMainPageChangeCity(cityModel);

            }
        } else if (requestCode == 121) {
            // The search returns the chosen address under "ygs_address"; it is stored in the
            // presenter and only its name is shown.
            YGSAddress startAddress = (YGSAddress) data.getSerializableExtra("ygs_address");
            mBasePresenter.setYGAAddress(startAddress);
            rv_start_address.setText(startAddress.getName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setEndAddress(String endAddress) {
        // Called by the presenter to show the terminal text.
        rv_end_address.setText(endAddress);
    }

    @Override
    public void setStartAddressText(String startAddressText) {
        // Called by the presenter to show the boarding address name.
        rv_start_address.setText(startAddressText);
    }

    @Override
    public void setTimeText(String timeText) {
        // Called by the presenter with an already formatted time.
        rv_time.setText(timeText);
    }
}
