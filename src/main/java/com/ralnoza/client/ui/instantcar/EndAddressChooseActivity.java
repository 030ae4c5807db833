/*
 * Lets the user pick a destination from an address list topped by a home and company header, or
 * switch to a city list to change the search area. With an empty search box it loads recommended
 * addresses and the saved home and company from the server. With text it runs an AMap POI search
 * limited to the current city, and pois backs whichever result is shown. Picking a row, or a saved
 * home or company, returns a PoiItem under "poi" with RESULT_OK and finishes; an unset home or
 * company opens AddressChooseActivity and saves its result to the server. initView must run before
 * initData, which already reads the search box.
 */
package com.ralnoza.client.ui.instantcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.ralnoza.client.app.GlobalBizStore;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.manager.ActivityManager;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.model.City;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.common.AddressChooseActivity;
import com.ralnoza.client.ui.dialog.CustomDialog;
import com.ralnoza.client.ui.instantcar.activity.HistroyDownCarBean;
import com.ralnoza.client.ui.instantcar.bean.BaseBean;
import com.ralnoza.client.ui.instantcar.bean.FrequentAddressModel;
import com.ralnoza.client.ui.instantcar.bean.RecommendAddress;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.ui.mine.more.FrequentAddressBean;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EndAddressChooseActivity extends BaseActivity implements
		PoiSearch.OnPoiSearchListener, TextWatcher, View.OnClickListener {
	private EditText et_search;
	private ListView listView_addresses;
	private ListView listView_city;
	private TextView tv_cancel,tv_city;
	/**
	 * Text currently in the search box; onPoiSearched compares it with each reply's query string
	 * to drop replies to older text.
	 */
	private String keyWord = "";
	/**
	 * POI category passed to the query; afterTextChanged sets it to empty before each typed
	 * search, so typed searches are not narrowed to this category.
	 */
	private String searchType = "交通设施服务";
	/** 每页默认数据 */
	private static final int ITEM_COUNT_PER_PAGE = 12;
	/** 第几页 */
	private static final int PAGE_NUM = 0;
	private LatLonPoint startPoint = new LatLonPoint(39.993743, 116.472995); // 北京市经纬度
	private String defaultCity="北京";
	private String cityName;
	/**
	 * Rows of the address list, from either a POI search or the server's recommendations. List
	 * positions are one higher than indexes here because of the header view.
	 */
	private ArrayList<PoiItem> pois;
	/**
	 * City list rows; index 0 is a synthetic entry naming the current city, and the rest are the
	 * cities in service.
	 */
	private List<City> cityListData;
	/**
	 * Chooses which service city list getInServiceCity loads.
	 */
	private boolean isAspa;
	private View headerView;
	private RelativeLayout rl_home,rl_company;
	private TextView tv_home,tv_company;
	private RequestQueue requestQueue;
	/**
	 * Both stay null until the server returns a saved entry of type 1 or 2. While null, the header
	 * row opens the chooser instead of returning an address; once set, the entry supplies the id
	 * so a save updates it.
	 */
	private FrequentAddressModel homeAddress,companyAddress;

	private RelativeLayout rl_search_city;
    private CustomDialog dialog;
    private ImageView iv_delete_text;
    private LoadingDialog loadingDialog;
	public SharePreferenceUtil sp;
    /**
     * Coordinates of the search area. They start at the global screen-center values and are
     * replaced by the location of a city picked from the list.
     */
    private double lng,lat;

	@Override
	public int setLayout() {
		// Window features must be requested before content is added, so this runs before the
		// layout id is returned.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.activity_choose_end_address;
	}

	@Override
	public void initView() {
		isAspa = getIntent().getBooleanExtra("isAspa", false);
		cityName = getIntent().getStringExtra("city");
		et_search = (EditText) findViewById(R.id.et_search);
		listView_addresses = (ListView) findViewById(R.id.lv_addresses);
		listView_city = (ListView) findViewById(R.id.lv_city);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		rl_search_city =(RelativeLayout) findViewById(R.id.rl_search_city);
		iv_delete_text = (ImageView) findViewById(R.id.iv_delete_cross);

		headerView = getLayoutInflater().inflate(
				R.layout.header_home_company, null);
		rl_home = (RelativeLayout) headerView.findViewById(R.id.rl_home);
		rl_company = (RelativeLayout) headerView.findViewById(R.id.rl_company);
		tv_home = (TextView) headerView.findViewById(R.id.tv_home);
		tv_company = (TextView) headerView.findViewById(R.id.tv_company);
		// This header takes position 0, so item clicks on the address list subtract one to index
		// pois.
		listView_addresses.addHeaderView(headerView);

        loadingDialog=getLodingDialog();
	}

	@Override
	public void initData() {

		sp=SharePreferenceUtil.getInstance();
		searchType = "交通设施服务";
        dialog= new CustomDialog(this);
		requestQueue = GlobalVariable.getInstance().getRequestQueue();
		cityListData =new ArrayList<City>();

        lng=GlobalVariable.getInstance().screenCenterLng;
        lat=GlobalVariable.getInstance().screenCenterLat;
		// Opens on the address list; with an empty box this loads the recommendations and saved
		// addresses.
		setAddressListVisible(true);
	}

	/**
	 * 按关键字在当前城市内搜索地址
	 */
	private void searchPoi() {
		tv_city.setText(cityName);

		// Searches keyWord within searchType in cityName. setCityLimit keeps results inside that
		// city, and only the first page of 12 is fetched, with no further paging.
		PoiSearch.Query query = new PoiSearch.Query(keyWord, searchType,
				cityName);
		query.setCityLimit(true);
		query.setPageSize(ITEM_COUNT_PER_PAGE);
		query.setPageNum(PAGE_NUM);
		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
        // The loading dialog shown here is closed in onPoiSearched, whatever the result code.
        loadingDialog.show();
        startPoint.setLatitude(lat);
        startPoint.setLongitude(lng);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void setListener() {
		tv_cancel.setOnClickListener(this);
		et_search.addTextChangedListener(this);
		tv_city.setOnClickListener(this);
		listView_addresses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent data =new Intent();
				// Subtracts the header row: position 1 is pois index 0.
				data.putExtra("poi",(Parcelable) pois.get(position-1));
				setResult(Activity.RESULT_OK,data);
				finish();
			}
		});
		listView_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the synthetic current-city entry, so tapping it keeps the city
				// list open and changes nothing.
				if (position==0){
				}else if (cityListData!=null&&cityListData.get(position)!=null){
					cityName=cityListData.get(position).getName();
					lat=cityListData.get(position).getLocation().getLat();
					lng=cityListData.get(position).getLocation().getLon();

					// Switching back re-runs the search, or reloads recommendations, for the newly
					// chosen city.
					setAddressListVisible(true);
				}
			}
		});
		 et_search.setOnClickListener(this);
		 iv_delete_text.setOnClickListener(this);
		 rl_home.setOnClickListener(this);
		 rl_company.setOnClickListener(this);
	}

	/**
	 * 设置地址列表Adapter
	 */
	private void setAddressAdapter() {
		// Each call sets a new adapter, so every change to pois needs this call to reach the
		// screen; each row shows the POI title and snippet.
		listView_addresses.setAdapter(new QuickAdapter(YGAApplication.getInstance(),
				R.layout.item_lv_address, pois) {
			@Override
			protected void convert(BaseAdapterHelper helper, Object item) {
				PoiItem poi = (PoiItem) item;
				TextView tv_place = helper.getView(R.id.tv_place);
				TextView tv_address = helper.getView(R.id.tv_address);
				tv_place.setText(poi.getTitle());
				tv_address.setText(poi.getSnippet());
			}
		});
	}

	@Override
	public void onPoiSearched(PoiResult poiResult, int resultCode) {
		// 1000 is the success code of the AMap search SDK. On other codes the previous results
		// stay shown, as they do for results of text no longer in the box.
		if (resultCode == AMapException.CODE_AMAP_SUCCESS && poiResult != null && poiResult.getQuery() != null
				&& keyWord.equals(poiResult.getQuery().getQueryString())) {
			pois = poiResult.getPois();
			setAddressAdapter();
		}
        // This close pairs with the show in searchPoi, even when the reply is dropped.
        loadingDialog.cancel();
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each edit triggers a new search, and replies may arrive out of order. Typing "ab" fires
		// queries for "a" and "ab"; if "a" returns last, its query string no longer equals
		// keyWord, so onPoiSearched ignores it.
		keyWord = s.toString();
		// An empty box restores the category, hides the clear icon and shows recommendations
		// instead of searching.
		if (s.toString().length() == 0) {
			searchType = "交通设施服务";
            iv_delete_text.setVisibility(View.INVISIBLE);
			getHistroyDownCarAndFrequenceAddress();
		} else {
            iv_delete_text.setVisibility(View.VISIBLE);
			searchType = "";
			searchPoi();
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.et_search:
			setAddressListVisible(true);
			break;
		case R.id.tv_cancel:
			ActivityManager.getInstance().removeActivity(this);
			break;
        case R.id.iv_delete_cross:
            // Clearing the text fires afterTextChanged with an empty string, which reloads
            // recommendations.
            et_search.setText("");
            break;
		case R.id.tv_city:
			setAddressListVisible(false);
			break;
		case R.id.rl_home:
			// A saved home is returned at once. Its location becomes the POI title and its detail
			// the snippet, the same fields the list rows display, and the POI id is left null.
			if (homeAddress!=null){
				Intent data =new Intent();
				data.putExtra("poi",new PoiItem(null,new LatLonPoint(homeAddress.latitude,homeAddress.longitude),homeAddress.location,homeAddress.detail));
				setResult(Activity.RESULT_OK,data);
				finish();
			} else {
				intent=new Intent(YGAApplication.getInstance(),AddressChooseActivity.class);
				intent.putExtra("city",defaultCity);
				intent.putExtra("Title",R.string.startAddress);
				intent.putExtra("isCitySelected",true);
				// Request code 123 marks a home choice and 124 a company choice; onActivityResult
				// uses them to pick the address type to save.
				startActivityForResult(intent,123);
			}
			break; case R.id.rl_company:
			if (companyAddress!=null){
				Intent data =new Intent();
				data.putExtra("poi",new PoiItem(null,new LatLonPoint(companyAddress.latitude,companyAddress.longitude),companyAddress.location,companyAddress.detail));
				setResult(Activity.RESULT_OK,data);
				finish();
			} else {
				intent=new Intent(YGAApplication.getInstance(),AddressChooseActivity.class);
				intent.putExtra("city",defaultCity);
				intent.putExtra("Title",R.string.endAddress);
				intent.putExtra("isCitySelected",true);
				startActivityForResult(intent,124);
			}
			break;
		}
	}

	/**
	 * 切换显示地址列表或城市列表
	 */
	private void setAddressListVisible(boolean isAddressVisible){
		if (isAddressVisible){
			rl_search_city.setVisibility(View.GONE);
			tv_city.setVisibility(View.VISIBLE);
			tv_city.setText(cityName);
			listView_addresses.setVisibility(View.VISIBLE);
			listView_city.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(et_search.getText().toString().trim())){
				searchPoi();
			} else{
				getHistroyDownCarAndFrequenceAddress();
			}

		} else{
			rl_search_city.setVisibility(View.VISIBLE);
			tv_city.setVisibility(View.GONE);
			listView_city.setVisibility(View.VISIBLE);
			listView_addresses.setVisibility(View.GONE);
			getInServiceCity();
		}
	}

	/**
	 * Runs only when user information is stored. It sends the global screen-center coordinates
	 * rather than lat and lng, and the reply fills both the home and company header and the
	 * address list.
	 */
	private void getHistroyDownCarAndFrequenceAddress(){
		UserData userData=	sp.getuserinformation();
		if (userData!=null){
			showLoading();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("longitude",""+GlobalVariable.getInstance().screenCenterLng);
			params.put("latitude",""+GlobalVariable.getInstance().screenCenterLat);
			String url = "https://api.travel-app.example" + UrlPatten.OFF_REC_ADDR;
			JRYGRequestManager.getInstance().requestNetwork(requestQueue, context,
                    HistroyDownCarBean.class, url, UrlPatten.OFF_REC_ADDR, params,
					new ResultListener<HistroyDownCarBean>() {
						@Override
						public void getData(HistroyDownCarBean response) {
							dismissLoading();
							if (response!=null&&response.data!=null){
								List<FrequentAddressModel> listData=response.data.commonAddress;
								// The reply's commonAddress and recommendList must be non-null
								// whenever data is, since both are iterated without checks.
								setFrequenceAddress(listData);

								List<RecommendAddress> recommendList=response.data.recommendList;
								ArrayList<PoiItem> poiItems= new ArrayList<PoiItem>();
								for (RecommendAddress recommendAddress:recommendList){
									poiItems.add(new PoiItem(null, new LatLonPoint(recommendAddress.latitude, recommendAddress.longitude),recommendAddress.location,recommendAddress.detail));
								}

                                // Recommendations replace any earlier search results as the list
                                // content.
                                pois =poiItems;
								setAddressAdapter();
							}
						}

						@Override
						public void error(VolleyError error) {
							// On failure only the loading dialog is closed, so the previous list
							// and header stay as they were.
							dismissLoading();
						}
					});
		}
	}

	/**
	 * 获取城市列表
	 */
	private void getInServiceCity(){
		// The list is rebuilt on every switch, so the first entry names the city that is current
		// at that moment.
		cityListData.clear();
		if(isAspa) {
			cityListData.addAll(GlobalBizStore.getInstance().getAsapCitys());
		}
		else {
			cityListData.addAll(GlobalBizStore.getInstance().getBookCarCitys());
		}
		City city =new City();
		city.setName("当前城市："+cityName);
		cityListData.add(0,city);
		setCityListAdapter();

	}

	private void setCityListAdapter(){
		listView_city.setAdapter(new QuickAdapter(YGAApplication.getInstance(),
				R.layout.item_lv_city, cityListData) {
			@Override
			protected void convert(BaseAdapterHelper helper, Object item) {
				City city = (City) item;
				TextView tv_city = helper.getView(R.id.tv_city);
				if (city!=null){
					tv_city.setText(city.getName());
				}
			}
		});
	}

	/**
	 * Reloads only the saved addresses; it runs after a save so the header shows the new entry.
	 */
	private void getFrequenceAddress(){
		showLoading();
		HashMap<String, String> params = new HashMap<String, String>();
		String url = "https://api.travel-app.example" + UrlPatten.ADDRESS_SHOW;
		JRYGRequestManager.getInstance().requestNetwork(requestQueue, context,
				FrequentAddressBean.class, url, UrlPatten.ADDRESS_SHOW, params,
				new ResultListener<FrequentAddressBean>() {
					@Override
					public void getData(FrequentAddressBean response) {
						dismissLoading();
						if (response!=null&&response.data!=null){
							List<FrequentAddressModel> listData=response.data;
							setFrequenceAddress(listData);
						}
					}

					@Override
					public void error(VolleyError error) {
						dismissLoading();
					}
				});
	}

	/**
	 * Type 1 is home and type 2 is company, and if several entries share a type the last one wins.
	 * Placeholders are set only on labels still empty, so a label filled by an earlier load keeps
	 * its text when a later list lacks that type.
	 */
	private void setFrequenceAddress(List<FrequentAddressModel> listData){
		for (FrequentAddressModel model:listData){
			if (model.type==1){
				homeAddress=model;
				 tv_home.setText(model.location);
			}
			if (model.type==2){
				companyAddress=model;
				tv_company.setText(model.location);
			}
		}
		if (TextUtils.isEmpty(tv_home.getText())){
			tv_home.setText("设置家的地址");
		}
		if (TextUtils.isEmpty(tv_company.getText())){
			tv_company.setText("设置公司的地址");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A returned Intent is handled whatever the result code: request 123 saves the returned
		// POI as home and 124 as company.
		if (data!=null){
			 if (requestCode==123){
				PoiItem homeAddress=data.getParcelableExtra("poi");
				addOrUpdateAddress(homeAddress, true);
			}  else if (requestCode==124){
				PoiItem companyAddress=data.getParcelableExtra("poi");
				addOrUpdateAddress(companyAddress, false);
				}
		}
			}

	/**
	 * Sends the POI coordinates and text with type 1 for home or 2 for company. When that address
	 * already exists, its id is added so the server is asked to update it rather than add one.
	 */
	private void addOrUpdateAddress(final PoiItem poiItem,boolean isHomeAddress){
		showLoading();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("longitude",""+poiItem.getLatLonPoint().getLongitude());
		params.put("latitude",""+poiItem.getLatLonPoint().getLatitude());
		params.put("location",poiItem.toString());
		if (isHomeAddress){
			params.put("type","1");
			if (homeAddress!=null){
				params.put("id",""+homeAddress.id);
			}
		}else{
			params.put("type","2");
			if (companyAddress!=null){
				params.put("id",""+companyAddress.id);
			}
		}

		String url = "https://api.travel-app.example" + UrlPatten.ADDRESS_SAVE;
		JRYGRequestManager.getInstance().requestNetwork(requestQueue, context,
				BaseBean.class, url, UrlPatten.ADDRESS_SAVE, params,
				new ResultListener<BaseBean>() {
					@Override
					public void getData(BaseBean response) {
						dismissLoading();
						if (response!=null){
							// On success the saved addresses are reloaded, and defaultCity becomes
							// the chosen POI's city, which is the city passed to the next chooser.
							getFrequenceAddress();
							defaultCity=poiItem.getCityName();
							PromptManager.showToast(context, "设置成功");
						}
					}

					@Override
					public void error(VolleyError error) {
						dismissLoading();
					}
				});
	}

}
