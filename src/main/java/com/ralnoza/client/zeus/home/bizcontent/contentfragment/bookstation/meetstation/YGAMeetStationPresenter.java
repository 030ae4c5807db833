/*
 * Holds the station, drop-off address and start time chosen on the train-station screen, and turns
 * them into a car-list request. initData first restores these values from the shared booking
 * store, then clears the store. If no station results, it falls back to the first station of the
 * shown city. postMainPageChangeCity updates the global shown city and posts a sticky event. When
 * the city actually changes, it also exports the station and time and sets isChangeCity, which
 * stops onHide from exporting the time alone.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookstation.meetstation;

import android.text.TextUtils;

import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.entity.config.YGSTrainStation;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.ralnoza.client.model.RequestCarListBean;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.model.YGABizBookInfoStore;
import com.ralnoza.client.zeus.home.bizutils.YGAAppBizUtils;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;

import org.greenrobot.eventbus.EventBus;

public class YGAMeetStationPresenter extends
		YGAMeetStationContract.MeetPresenter {

	YGSTrainStation trainStation;
	private YGSAddress address;
	private String StartTime;
	/**
	 * Set once a chosen station's city differs from the shown city. It is never reset here, so
	 * every later onHide call exports nothing.
	 */
	boolean isChangeCity = false;

	public YGAMeetStationPresenter(
			YGAMeetStationContract.MeetView view) {
		attachView(view);
	}

	public void setTrainStation(YGSTrainStation trainStation){
		this.trainStation = trainStation;
	}

	public YGSAddress getEndAddress(){
		return address;
	}

	public void setAddress(YGSAddress address) {
		this.address = address;
	}

	@Override
	public void start() {

	}

	public void setStartTime(String time){
		StartTime = time;
	}

	public void initData(){
		// Stored values are used only when the stored service type is "train" and tab 1 is
		// selected. The store is cleared after reading, so the values are applied once.
		if("train".equals(YGABizBookInfoStore.getInstance().getServiceType())&&1 == YGABizBookInfoStore.getInstance().getTabSelected())
		{
			trainStation = YGABizBookInfoStore.getInstance().getStation();
			if(null != trainStation)
			{
				mvpBaseView.setStartAddressText(trainStation.getCityName()+" "+trainStation.getTrainStationName());
			}
			StartTime = YGABizBookInfoStore.getInstance().getDataTime();
			if(!TextUtils.isEmpty(StartTime))
			{
				mvpBaseView.setTimeText(YGAAppBizUtils.getStringFormatTime(StartTime));
			}
			address = YGABizBookInfoStore.getInstance().getDestinationAddress();
			if(null != address)
			{
				mvpBaseView.setEndAddressText(address.getName());
			}
			YGABizBookInfoStore.getInstance().clear();
		}
		// Falls back to the first station of the shown city when nothing was restored or the
		// restored station was null.
		if(null == trainStation)
		{
			YGSCityModel cityModel = YGAGlobalLbsStore.getInstance().getShowCity();
			trainStation = YGSCityDataManage.getInstance().queryFirstYGSTrainStation(cityModel.getCityId());
			if(null != trainStation)
			{
				mvpBaseView.setStartAddressText(trainStation.getCityName()+" "+trainStation.getTrainStationName());
			}
		}

	}

	@Override
	public void presenterResume() {

	}

	@Override
	public void presenterStart() {

	}

	@Override
	public void presenterStop() {

	}

	@Override
	public RequestCarListBean getBean() {
		// Needs trainStation and address to be set, because both are read without a null check.
		// The station's coordinates are stored as strings and parsed to doubles here.
		RequestCarListBean carListBean = new RequestCarListBean();
		carListBean.setServiceType(21);
		carListBean.setCityId((int)trainStation.getCityId());
		carListBean.setDuseLocationDetailAddress(trainStation.getTrainStationName());
		carListBean.setDuseDetailAdress(trainStation.getTrainStationName());
		carListBean.setDuseLocationLongitude(Double.parseDouble(trainStation.getLocLog()));
		carListBean.setDuseLocationLatitude(Double.parseDouble(trainStation.getLocLat()));
		carListBean.setAuseLocationDetailAddress(address.getAddressDes());
		carListBean.setAuseDetailAddress(address.getName());
		carListBean.setAuseLocationLongitude(address.getLng());
		carListBean.setAuseLocationLatitude(address.getLat());
		carListBean.setUseTime(StartTime);
		// For example, city "A" with station "B" gives the terminal "A-B".
		carListBean.setTerminal(trainStation.getCityName()+"-"+trainStation.getTrainStationName());
		return carListBean;
	}

	protected void postMainPageChangeCity(YGSCityModel cityModel) {
		if (null != cityModel) {
			YGSCityModel showCityModel = YGAGlobalLbsStore.getInstance().getShowCity();
			// Only a real city change exports the station together with the time and marks
			// isChangeCity. In every case the new city becomes the shown city.
			if (cityModel.getCityId() != showCityModel.getCityId()) {
				YGABizBookInfoStore.getInstance().exportBookStation(
						0,
						trainStation,
						null,
						StartTime);
				isChangeCity = true;
			}
			YGAGlobalLbsStore.getInstance().setShowCity(cityModel);
			// Posted as a sticky event, so subscribers that register later still receive the
			// latest city change.
			EventBus.getDefault().postSticky(new YGAGlobalLbsStore.CityChangeEvent());
		}
	}

	public void  onHide(){
		// Exports the time with no station, unless a city change has already exported the station.
		if(!isChangeCity){
			YGABizBookInfoStore.getInstance().exportBookStation(
				0,
				null,
				null,
				StartTime);
		}
	}
}
