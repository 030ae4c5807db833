/*
 * Form for a car booking that collects a departure city, an optional destination city, a pickup
 * time and a pickup address, then builds a car-list request and passes it to searchCar. Each
 * choice is saved in sp as it is made, and getCache restores it into the fields and labels when
 * the fragment loads. Cities and the address come back through onActivityResult under request
 * codes 112, 113 and 121. The time comes from a picker callback. Picking a new departure city
 * resets the destination to that city and clears the saved address.
 */
package com.ralnoza.client.ui.car;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.ralnoza.client.model.City;
import com.ralnoza.client.model.RequestCarListBean;
import com.ralnoza.client.ui.BaseFragment;
import com.ralnoza.client.ui.common.AddressChooseActivity;
import com.ralnoza.client.ui.common.CityChooseActivity;
import com.ralnoza.client.ui.common.PickerViewOfCarTimeChoose;
import com.ralnoza.client.util.ToastUtil;

public class Quanri2Fragment extends BaseFragment implements View.OnClickListener
{

	private RelativeLayout rl_start_city, rl_end_city, rl_address, rl_time;
	private TextView tv_start_city, tv_end_city, tv_time, tv_address,tv_search;
	/**
	 * A null endCity means the destination follows startCity; getBean then sends the start city's
	 * id as the arrival id.
	 */
	private City startCity, endCity;
	private PoiItem poi;
	private String pickupTime;
	private String cityName;

	/**
	 * Preference keys: one for the flag saying the user picked a destination, and two for the
	 * pickup time as sent and as shown.
	 */
	private String IS_CHANGE_DESTINATION_QUAN_RI2 = "is_change_destination_quan_ri2";
	private String QUAN_RI2_PICKUPTIME = "quan_ri2_pickuptime";
	private String QUAN_RI2_TV_PICKUP_TIME = "quan_ri2_tv_pickup_time";

	@Override
	protected int setLayout()
	{
		return R.layout.fragment_quanri2;
	}

	@Override
	protected void initView()
	{
		rl_start_city = (RelativeLayout) view.findViewById(R.id.rl_starting);
		rl_end_city = (RelativeLayout) view.findViewById(R.id.rl_destination);
		rl_time = (RelativeLayout) view.findViewById(R.id.rl_time);
		rl_address = (RelativeLayout) view.findViewById(R.id.rl_address);

		tv_start_city = (TextView) view.findViewById(R.id.tv_starting);
		tv_end_city = (TextView) view.findViewById(R.id.tv_destination);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		
		tv_search = (TextView) view.findViewById(R.id.tv_search);
	}

	@Override
	protected void initData()
	{
		// Restores the saved choices so the form keeps the user's last entries.
		getCache();
	}

	private void getCache()
	{
		// Setting the destination label to the start city here serves as the default, which the
		// block below may overwrite.
		if (sp.getQuanRi2StartCity() != null)
		{
			startCity = sp.getQuanRi2StartCity();
			cityName = startCity.getName();
			tv_start_city.setText(startCity.getName());
			tv_end_city.setText(startCity.getName());
			tv_address.setText(null);
		}

		// The flag is set true only after a destination is picked and reset to false when the
		// start city changes, so a stored end city from an earlier start city is not restored.
		if (sp.getQuanRi2EndCity() != null && sp.getBooble(IS_CHANGE_DESTINATION_QUAN_RI2))
		{
			endCity = sp.getQuanRi2EndCity();
			tv_end_city.setText(endCity.getName());
		}

		
		
		// pickupTime keeps the upload format for the request, while the label shows the separate
		// display text.
		pickupTime = sp.getStar(QUAN_RI2_PICKUPTIME);
		String timeToShow = sp.getStar(QUAN_RI2_TV_PICKUP_TIME);
		tv_time.setText(timeToShow);
		
		
		
		// Runs after the start-city block, so a saved POI replaces the address text that block
		// cleared.
		poi = sp.getQuanRi2POI();
		if (poi != null)
		{
			tv_address.setText(poi.toString());
		}

	}

	@Override
	protected void setListener()
	{
		rl_start_city.setOnClickListener(this);
		rl_end_city.setOnClickListener(this);
		rl_time.setOnClickListener(this);
		rl_address.setOnClickListener(this);
		
		tv_search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Stays null for the time picker and search branches, so only the city and address
		// branches start an activity below.
		Intent intent = null;
		int requestCode = 0;

		// This local shadows the startCity field and holds only the label text, which the address
		// and search checks test for emptiness.
		String startCity = tv_start_city.getText().toString().trim();
		tv_end_city.getText().toString().trim();

		String address = tv_address.getText().toString().trim();

		switch (v.getId())
		{
		case R.id.rl_starting:
			// Each request code here must match a branch in onActivityResult.
			requestCode = 112;
			intent = new Intent(YGAApplication.getInstance(), CityChooseActivity.class);
			intent.putExtra("ResType", "3");
			break;
		case R.id.rl_destination:
			requestCode = 113;
			intent = new Intent(YGAApplication.getInstance(), CityChooseActivity.class);
			intent.putExtra("ResType", "3");
			break;
		
		case R.id.rl_time:
			PickerViewOfCarTimeChoose pickerViewOfCarTimeChoose = new PickerViewOfCarTimeChoose(getActivity(), null, true);
			pickerViewOfCarTimeChoose.setOnChooseTime(new PickerViewOfCarTimeChoose.OnChooseTime()
			{
				@Override
				public void onChoose(String timeToUpload, String timeToShow)
				{
					// Both strings are saved so getCache can restore the upload value and the
					// display text separately.
					pickupTime = timeToUpload;
					tv_time.setText(timeToShow);
					sp.setStar(QUAN_RI2_PICKUPTIME, pickupTime);
					sp.setStar(QUAN_RI2_TV_PICKUP_TIME, timeToShow);
				}
			});
			break;
		case R.id.rl_address:
			// The address chooser is limited to a city, so a departure city must be chosen first;
			// cityName is what it receives.
			if (TextUtils.isEmpty(startCity))
			{
				ToastUtil.show("请输入出发城市");
			}
			else
			{
				intent = new Intent(YGAApplication.getInstance(), AddressChooseActivity.class);
				intent.putExtra("city", cityName);
				intent.putExtra("Title", R.string.address_on);
				intent.putExtra("isCitySelected", true);
				requestCode = 121;
			}
			break;
		case R.id.tv_search:
			String time = tv_time.getText().toString().trim();
			// Checks run in order: start city, then time, then address; the first empty one shows
			// a toast and no search is made.
			if (TextUtils.isEmpty(startCity))
			{
				ToastUtil.show("请输入出发城市");
			}
			else if (TextUtils.isEmpty(time))
			{
				ToastUtil.show("请选择接您时间");
			}
			else if (TextUtils.isEmpty(address))
			{
				ToastUtil.show("请输入接您地址");
			}
			else
			{
				searchCar(getBean(), false);
			}
			break;
		}

		if (intent != null)
		{
			startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A result with no data is ignored; the branch is chosen by requestCode alone.
		if (data != null)
		{
			if (requestCode == 112)
			{
				// 出发城市
				startCity = CarUtils.cityOf(data);
				cityName = startCity.getName();
				tv_start_city.setText(startCity.getName());

				tv_end_city.setText(startCity.getName());
				// A new start city makes the old address and destination stale, so both are
				// cleared on screen, in the fields and in sp.
				tv_address.setText(null);
				endCity = null;
				poi = null;
				sp.setQuanRi2POI(null);

				sp.setQuanRi2StartCity(startCity);
				// With the flag false, the next getCache shows the start city as the destination.
				sp.setBooble(IS_CHANGE_DESTINATION_QUAN_RI2, false);

			}
			else if (requestCode == 113)
			{
				// 抵达城市
				endCity = CarUtils.cityOf(data);
				tv_end_city.setText(endCity.getName());
				sp.setQuanRi2EndCity(endCity);
				// Marks the destination as chosen so getCache restores it.
				sp.setBooble(IS_CHANGE_DESTINATION_QUAN_RI2, true);
			}
			else if (requestCode == 121)
			{
				// 接您地址
				poi = data.getParcelableExtra("poi");
				tv_address.setText(poi.toString());
				sp.setQuanRi2POI(poi);
			}
		}
	}

	/**
	 * 获取参数
	 */
	private RequestCarListBean getBean()
	{
		// Relies on the checks in onClick: the start city and address labels only get text from
		// startCity and poi, so non-empty labels mean both are set.
		RequestCarListBean requestCarListBean = new RequestCarListBean();

		requestCarListBean.setUserType(3);

		requestCarListBean.setCityId(startCity.getId());

		// With only a start city whose id is 5 chosen, both cityId and arriveCityId become 5.
		if (endCity != null)
		{
			requestCarListBean.setArriveCityId(endCity.getId());
		}
		else{
			requestCarListBean.setArriveCityId(startCity.getId());
		}

		// Sends the POI text with its snippet in brackets, so a POI "Station" with snippet "Road
		// 1" becomes "Station(Road 1)".
		requestCarListBean.setDuseLocationDetailAddress(poi.toString() + "(" + poi.getSnippet() + ")");
		requestCarListBean.setDuseLocationLongitude(poi.getLatLonPoint().getLongitude());
		requestCarListBean.setDuseLocationLatitude(poi.getLatLonPoint().getLatitude());

		requestCarListBean.setUseTime(pickupTime);
		return requestCarListBean;
	}
}
