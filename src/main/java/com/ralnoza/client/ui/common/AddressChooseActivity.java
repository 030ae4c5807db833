/*
 * Lets the user pick a place from a point-of-interest search, then either hands the chosen item
 * back to the caller or saves it to the server as a common address. initView reads the launch
 * extras. initData picks up the request queue and the shown city, restyles the search bar when no
 * city picker is wanted, and runs the first search. Each later keystroke in the search box, and
 * each city picked in the city screen, runs searchPoi again. Results arrive asynchronously in
 * onPoiSearched, which stores them in pois and rebuilds the list, so item clicks index into
 * whatever list the last successful search returned.
 */
package com.ralnoza.client.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.instantcar.bean.BaseBean;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 地点选择页面
 */
public class AddressChooseActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, TextWatcher {

    private TextView tv_city;
    private YGSCityModel currentCity;
    private EditText et_search;
    private ListView lv_addresses;
    private ImageView iv_search,iv_delete_text;
    private RelativeLayout rl_search;
    /**
     * keyWord and searchType together form the query: with empty text the default category is
     * searched, and any typed text clears the category so the keyword is searched alone.
     */
    private String keyWord = "";
    private String searchType = "交通设施服务";
    private String cityName;
    /**
     * Only the first page of up to 20 results is ever requested; nothing here moves to a later
     * page.
     */
    private static final int ITEM_COUNT_PER_PAGE = 20;
    private static final int PAGE_NUM = 0;
    /**
     * Null until the first successful search, and replaced as a whole by each later one.
     */
    private ArrayList<PoiItem> pois;
    /**
     * When false, initData hides the city label and restyles the search bar, so the city cannot be
     * changed from this screen.
     */
    private boolean isCitySelected;
    private RequestQueue requestQueue;
    /**
     * When true, item clicks save the place to the server instead of returning it to the caller.
     */
    boolean addCommonAddress = false;
    /**
     * Chooses the saved address type: "1" when true and "2" otherwise.
     */
    boolean isHomeAddress = false;

    @Override
    public void initView() {
        // May be null if the caller sent no "city" extra; it goes straight into the search query
        // as the city.
        cityName = getIntent().getStringExtra("city");
        isCitySelected = getIntent().getBooleanExtra("isCitySelected", false);
        // The "Title" extra is read as a resource id and defaults to 0 when absent.
        setupToolbar(true, getIntent().getIntExtra("Title", 0));
        et_search = (EditText) findViewById(R.id.et_search);
        lv_addresses = (ListView) findViewById(R.id.lv_addresses);
        tv_city = (TextView) findViewById(R.id.tv_city);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        iv_delete_text = (ImageView) findViewById(R.id.iv_delete_cross);

    }

    @Override
    public void initData() {
        requestQueue = GlobalVariable.getInstance().getRequestQueue();
        currentCity = YGAGlobalLbsStore.getInstance().getShowCity();
        if (getIntent() != null) {
            addCommonAddress = getIntent().getBooleanExtra("add_common_address", false);
            isHomeAddress = getIntent().getBooleanExtra("is_home_address", false);
        }
        if (!isCitySelected) {
            tv_city.setVisibility(View.GONE);

            rl_search.setBackgroundColor(Color.WHITE);
            // These params replace the layout's own, giving the search bar full width and height
            // with 10-pixel top and bottom margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 10, 0, 10);
            rl_search.setLayoutParams(params);
            iv_search.setImageResource(R.drawable.ic_search_place);
        }
        // The first search has an empty keyword, so the list opens filled with default-category
        // places in cityName.
        searchPoi();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_choose_address;
    }

    private void searchPoi() {
        // The label is refreshed on every search so that it follows a city picked through
        // onActivityResult.
        tv_city.setText(cityName);
        // 第二个参数表示poi搜索类型，第三个参数表示城市区号或者城市名
        PoiSearch.Query query = new PoiSearch.Query(keyWord, searchType, cityName);
        query.setPageSize(ITEM_COUNT_PER_PAGE);// 设置每页最多返回多少条poiitem
        query.setPageNum(PAGE_NUM);// 设置查询页码
        // Each call builds a new search object, and every one of them reports back to this
        // activity through onPoiSearched.
        PoiSearch poiSearch = new PoiSearch(AddressChooseActivity.this, query);
        poiSearch.setOnPoiSearchListener(AddressChooseActivity.this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void setListener() {
        et_search.addTextChangedListener(this);

        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 112 is the one onActivityResult matches. "all" is the ResType that
                // makes the city screen list all open cities.
                NavHelper.toCityChooseActivty(AddressChooseActivity.this, 112,
                        "all");
            }
        });

        lv_addresses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes pois directly; this holds because the adapter is built over
                // that same list.
                if (addCommonAddress) {
                    addOrUpdateAddress(pois.get(position));
                } else {
                    Intent intent = new Intent();
                    String cityName = pois.get(position).getCityName();
                    intent.putExtra("poi", (Parcelable) pois.get(position));
                    // CityId comes from currentCity, which is the shown city or the last one
                    // picked in the city screen, not from the chosen place.
                    intent.putExtra("CityId", currentCity.getCityId());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        iv_delete_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which restores the default category
                // and searches again.
                et_search.setText("");
            }
        });


    }

    /**
     * A fresh adapter is set for every result, built on the application context over the current
     * pois list.
     */
    private void setAdapter() {
        lv_addresses.setAdapter(new QuickAdapter<PoiItem>(YGFBaseApplication.getInstance(), R.layout.item_lv_address, pois) {
            @Override
            protected void convert(BaseAdapterHelper helper, PoiItem item) {
                TextView tv_place = (TextView) helper.getView(R.id.tv_place);
                TextView tv_address = (TextView)helper.getView(R.id.tv_address);
                // The place line shows the item's toString, the same text the save request sends
                // as "location".
                tv_place.setText(item.toString());
                tv_address.setText(item.getSnippet());
            }
        });
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only result code 1000 updates the list; any other code leaves the previous results
        // showing.
        if (rCode == 1000) {
            pois = result.getPois();

            setAdapter();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked; only a non-null intent sent back for request 112 is
        // used.
        if (data != null && requestCode == 112) {
            // -1 marks a missing CityId. An id with no stored city is ignored as well, keeping the
            // current city.
            int cityId = data.getIntExtra("CityId", -1);
            if (cityId != -1) {
                YGSCityModel city = YGSCityDataManage.getInstance().queryYGSCityModel(cityId);
                if (city != null) {
                    currentCity = city;
                    cityName = currentCity.getCityName();
                    searchPoi();
                }
            }
        }


    }

    /**
     * Sends the place's coordinates, display text and type flag to the save endpoint, showing a
     * loading indicator until either callback runs.
     */
    private void addOrUpdateAddress(final PoiItem poiItem) {
        showLoading();
        Map<String, String> addressParams = new HashMap<String, String>();
        // Coordinates become text by appending an empty string, so a longitude of 116.397 is sent
        // as "116.397".
        addressParams.put("longitude",  poiItem.getLatLonPoint().getLongitude() + "");
        addressParams.put("latitude",  poiItem.getLatLonPoint().getLatitude() + "");
        addressParams.put("location", poiItem.toString());
        addressParams.put("type", isHomeAddress?"1":"2");
        String url = "https://app.example/v2" + UrlPatten.ADDRESS_SAVE;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, BaseBean.class, url,
                UrlPatten.ADDRESS_SAVE, addressParams, new ResultListener<BaseBean>() {
                    @Override
                    public void getData(BaseBean data) {
                        dismissLoading();
                        // Only a non-null response closes the screen, with RESULT_OK and an empty
                        // intent. A null response or a network error just hides the loading
                        // indicator and leaves the list open.
                        if (data != null) {
                            Intent addressIntent = new Intent();
                            setResult(Activity.RESULT_OK, addressIntent);
                            finish();
                        }
                    }

                    @Override
                    public void error(VolleyError errorDes) {
                        dismissLoading();
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every change, including deleting text, starts a new search.
        if(s.toString().length()==0){
            searchType = "交通设施服务";
            iv_delete_text.setVisibility(View.INVISIBLE);
        }else{
            searchType = "";
            iv_delete_text.setVisibility(View.VISIBLE);
        }
        keyWord = s.toString();
        searchPoi();
    }
}
