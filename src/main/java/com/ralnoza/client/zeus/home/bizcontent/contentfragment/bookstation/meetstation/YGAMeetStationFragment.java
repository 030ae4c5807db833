/*
 * A fragment that collects a pickup time, a train station and a drop-off address, and then starts
 * a car search. Clicking a row opens one of three screens: a date picker, a station chooser
 * (request code 150) or an address search (request code 121). Each choice is stored in the
 * presenter and its text is shown in the row. clickSearch checks the rows' text and then hands the
 * presenter's request bean to the host activity. When the fragment is hidden or the main page
 * stops, the presenter saves the chosen time to the shared booking store.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookstation.meetstation;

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

public class YGAMeetStationFragment extends
		YGABizTabContentBaseItemFragment<YGAMeetStationPresenter> implements
		View.OnClickListener,
		YGAMeetStationContract.MeetView {

	@Override
	protected YGAMeetStationPresenter getImpPresenter() {
		return new YGAMeetStationPresenter(this);
	}

	/**
	 * clickSearch checks the text of these rows, not the presenter's fields, before it starts a
	 * search.
	 */
	YGACommonRowView rv_time;

	YGACommonRowView rv_start_address;

	YGACommonRowView rv_end_address;


	@Override
	protected void initView(View view) {
		rv_time = (YGACommonRowView) view.findViewById(R.id.rv_time);

		rv_start_address = (YGACommonRowView) view.findViewById(R.id.rv_start_address);

		rv_end_address = (YGACommonRowView) view.findViewById(R.id.rv_end_address);

	}

	@Override
	protected void initData() {
		// The presenter may fill all three rows from stored booking info, or fill only the start
		// row with a default station for the shown city.
		mBasePresenter.initData();
	}

	@Override
	protected void initAction() {

		rv_time.setOnClickListener(this);

		rv_start_address.setOnClickListener(this);

		rv_end_address.setOnClickListener(this);
	}

	@Override
	public void clickSearch() {
		MobclickAgent.onEvent(YGAApplication.getAppInstance(), "receiving_station_inquire");
		String endAddress = rv_end_address.getText().toString().trim();
		if(TextUtils.isEmpty(rv_time.getText().toString().trim())){
			ToastUtil.show("请选择接您时间");
		}else if(TextUtils.isEmpty(endAddress)){
			ToastUtil.show("请选择下车地点");
		}else if(TextUtils.isEmpty(rv_start_address.getText().toString().trim())){
			ToastUtil.show("请选择火车站");
		}else{
			Activity activity = getActivity();
			// The search is skipped when the fragment is detached or its activity is finishing.
			if(activity!=null&&!activity.isFinishing()) {
				if(mBasePresenter!=null){
					((YGAHomePageActivity) getActivity()).getBookOrderCarTypeList(mBasePresenter.getBean());
				}
			}
		}

	}

	@Override
	public void onMainStop() {
		// When the main page stops, the presenter gets the same chance to save the chosen time
		// that onHiddenChanged gives it.
		if(mBasePresenter!=null){
			mBasePresenter.onHide();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.rv_time:
				MobclickAgent.onEvent(YGAApplication.getAppInstance(), "receiving_station_time");
				YGFPickDateManager pickDateManager = new YGFPickDateManager(getActivity());
				pickDateManager.showPickDatePop(new YGFPickDateManager.OnChooseTime() {
					@Override
					public void onChoose(String time, String show) {
						// The raw time goes to the presenter for the request, while the row shows
						// the formatted display string.
						mBasePresenter.setStartTime(time);
						rv_time.setText(show);
					}
				});
				break;
			case R.id.rv_start_address:
				MobclickAgent.onEvent(YGAApplication.getAppInstance(), "receiving_station_boarding_location");
				Intent intent = new Intent(YGFBaseApplication.getInstance(),
						RailwayStationChooseActivity.class);
				// onActivityResult matches request code 150 to read the chosen station.
				startActivityForResult(intent,150);
				break;
			case R.id.rv_end_address:
				MobclickAgent.onEvent(YGAApplication.getAppInstance(), "receiving_station_getoff_location");
				String startAddress = rv_start_address.getText().toString().trim();
				// A drop-off place can only be picked once the start row shows a station.
				if(TextUtils.isEmpty(startAddress)){
					ToastUtil.show("请选择火车站");
				}else{
					openSelectEndAddress();
				}
				break;
		}
	}

	/**
	 * Opens the address search in drop-off mode for the "train" service, with the previously
	 * chosen address filled in. It uses request code 121 so that onActivityResult stores the
	 * result.
	 */
	public void openSelectEndAddress() {
		YGASearchAddressRequest yGASearchAddressRequest = new YGASearchAddressRequest();
		yGASearchAddressRequest.setSearchType(YGASearchAddressRequest.SEARCH_TYPE_END_ADDRESS);
		yGASearchAddressRequest.setServiceType("train");
		yGASearchAddressRequest.setSong(false);
		yGASearchAddressRequest.setYgaAddress(mBasePresenter.getEndAddress());
		YGAAddressSearchActivity.openYGASearchAddressActivity(null, this, yGASearchAddressRequest, 121);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A missing result Intent leaves all choices unchanged; resultCode itself is not checked.
		if(data==null){
			return;
		}
		switch (requestCode) {
			case 150:
				// The station comes back under the "airPort" extra. Its city is looked up so the
				// presenter can switch the main page's shown city to match.
				YGSTrainStation trainStation = (YGSTrainStation) data.getSerializableExtra("airPort");
				if(trainStation!=null){
					mBasePresenter.setTrainStation(trainStation);
					rv_start_address.setText(trainStation.getCityName()+" "+trainStation.getTrainStationName());
					YGSCityModel cityModel = YGSCityDataManage.getInstance().queryYGSCityModel(trainStation.getCityId());
					mBasePresenter.postMainPageChangeCity(cityModel);
				}

				break;
			case 121:
				YGSAddress ygsAddress = (YGSAddress) data.getSerializableExtra("ygs_address");
				if(ygsAddress!=null){
					// The row shows the address name, and the presenter keeps the full address for
					// the coordinates in the request.
					rv_end_address.setText(ygsAddress.getName());
					mBasePresenter.setAddress(ygsAddress);
				}
				break;

		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only hiding triggers the save; becoming visible again does nothing here.
		if(hidden){
			mBasePresenter.onHide();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setStartAddressText(String str) {
		rv_start_address.setText(str);
	}

	@Override
	public void setTimeText(String str) {
		rv_time.setText(str);
	}

	@Override
	public void setEndAddressText(String str) {
		rv_end_address.setText(str);
	}

	@Override
	protected int setLayout() {
		return R.layout.fragment_meet_station;
	}

}
