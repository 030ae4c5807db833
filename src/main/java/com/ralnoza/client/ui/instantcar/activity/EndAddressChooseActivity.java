/*
 * Lets the user pick a trip end address and returns it to the caller as a YGSAddress extra under
 * "ygs_address". Rows come either from an AMap POI keyword search limited to the chosen city, or
 * from server-sent recommended addresses plus saved home and company entries shown in a list
 * header. Tapping the city label swaps in a pinyin-sorted city list with a letter side bar and a
 * fuzzy filter; picking a city sets showCity and switches back. initData needs the views found in
 * initView, and setListener needs the adapters made in initData. The shared pois list backs both
 * the ListView adapter and its click handler.
 */
package com.ralnoza.client.ui.instantcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.entity.config.YGSServiceModel;
import com.android.jryghq.basicservice.provider.YGSUserProvider;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.common.AddressChooseActivity;
import com.ralnoza.client.ui.instantcar.RecyclerViewOnItemClickListener;
import com.ralnoza.client.ui.instantcar.adapter.CityAdapter;
import com.ralnoza.client.ui.instantcar.adapter.SearchCityAdapter;
import com.ralnoza.client.ui.instantcar.bean.BaseBean;
import com.ralnoza.client.ui.instantcar.bean.FrequentAddressModel;
import com.ralnoza.client.ui.instantcar.activity.HistroyDownCarBean;
import com.ralnoza.client.ui.instantcar.bean.RecommendAddress;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.ui.mine.more.FrequentAddressBean;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.view.dialog.AVLoadingIndicatorView;
import com.ralnoza.client.view.indexrecyclerview.adapter.expandRecyclerviewadapter.StickyRecyclerHeadersDecoration;
import com.ralnoza.client.view.indexrecyclerview.pinyin.PinyinComparator;
import com.ralnoza.client.view.indexrecyclerview.widget.SideBar;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.model.YGABizBookInfoStore;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own POI search callback and click listener; onClick dispatches on the view id.
 */
public class EndAddressChooseActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, View.OnClickListener {

    /**
     * onActivityResult reloads saved addresses when a result with data comes back under this
     * request code.
     */
    public static final int REQUEST_CODE_TO_LOGIN = 1;
    protected YGSServiceModel servicesBean;
    /**
     * Current search text. onPoiSearched compares each response against it, so it must be updated
     * before searchPoi runs.
     */
    private String keyWord = "";
    /**
     * Rows in the address list, filled either by POI search results or by recommended addresses
     * converted to PoiItem; the item click handler indexes into it.
     */
    private ArrayList<PoiItem> pois;
    /**
     * Only the first page is ever requested.
     */
    private static final int PAGE_NUM = 0;
    private static final int ITEM_COUNT_PER_PAGE = 12;
    private AVLoadingIndicatorView loading;

    private TextView tv_city;
    private TextView tv_cancel;
    private EditText et_search_city;
    private EditText et_search;
    private ImageView iv_delete_text;

    //限定搜索类型
    private String searchType = "交通设施服务";
    /**
     * City passed to AddressChooseActivity when setting home or company; a successful save
     * replaces it with the saved POI's city name.
     */
    private String defaultCity = "北京";

    public SharePreferenceUtil sp;

    private RelativeLayout rl_company;
    private RelativeLayout rl_home;
    private TextView tv_company;
    private TextView tv_home;
    private ListView listView_addresses;

    private View headerView;
    /**
     * Set by setFrequenceAddress from type 1 entries; when non-null, tapping the home row returns
     * it directly, and its id is sent with the next home save.
     */
    private FrequentAddressModel homeAddress;
    /**
     * Same as homeAddress but for type 2 entries and the company row.
     */
    private FrequentAddressModel companyAddress;
    private RequestQueue requestQueue;

    private RecyclerView cityRecyclerView;
    /**
     * Backing list of cityAdapter: sorted service cities with the current-location row at index 0.
     * It is cleared and refilled in place, then the adapter is notified, so it must not be
     * reassigned.
     */
    private List<YGSCityModel> cityListData = new ArrayList<>();
    /**
     * Backing list of searchAdapter holding the filtered cities; also mutated in place only.
     */
    private List<YGSCityModel> searchListData = new ArrayList<>();

    private CityAdapter cityAdapter;
    private SearchCityAdapter searchAdapter;

    private SideBar mSideBar;

    private FrameLayout layout_city_list;

    private TextView tv_empty;

    private RecyclerView searchRecyclerViewCity;

    /**
     * City that drives the search city name, the city id in requests and getCityLatlng. searchPoi
     * and setAddressListVisible dereference it without a check, so it must be set before they run.
     */
    private YGSCityModel showCity;
    /**
     * When true, getServiceTyepByStringType sends service type 0 whatever the service model says.
     */
    private boolean isAspa;

    private PinyinComparator pinyinComparator;

    /**
     * Starts the screen for a result from the activity when it is non-null, otherwise from the
     * fragment, so the fragment must be non-null whenever activity is null. The result comes back
     * to whichever one started it.
     */
    public static void openEndAddressChooseActivity(Activity activity, Fragment fragment, YGSServiceModel servicesBean, boolean isAspa, int requestCode) {
        Intent intent = new Intent(YGFBaseApplication.getInstance(), EndAddressChooseActivity.class);
        intent.putExtra("servicesBean", servicesBean);
        intent.putExtra("isAspa", isAspa);
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public int setLayout() {
        // requestWindowFeature must run before any content view is set, so it sits in the hook
        // that supplies the layout id.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_choose_end_address;
    }

    @Override
    public void initView() {
        servicesBean = (YGSServiceModel) getIntent().getSerializableExtra("servicesBean");
        isAspa = getIntent().getBooleanExtra("isAspa", false);
        et_search = (EditText) findViewById(R.id.et_search);
        listView_addresses = (ListView) findViewById(R.id.lv_addresses);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        et_search_city = (EditText) findViewById(R.id.et_search_city);
        iv_delete_text = (ImageView) findViewById(R.id.iv_delete_cross);
        // The header takes list position 0 and shifts every POI row down by one, which the item
        // click handler undoes.
        headerView = getLayoutInflater().inflate(R.layout.header_home_company, null);
        rl_home = (RelativeLayout) headerView.findViewById(R.id.rl_home);
        rl_company = (RelativeLayout) headerView.findViewById(R.id.rl_company);
        tv_home = (TextView) headerView.findViewById(R.id.tv_home);
        tv_company = (TextView) headerView.findViewById(R.id.tv_company);
        listView_addresses.addHeaderView(headerView);
        loading = (AVLoadingIndicatorView) findViewById(R.id.loading);

        cityRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_city);
        searchRecyclerViewCity = (RecyclerView) findViewById(R.id.search_recyclerView_city);

        mSideBar = (SideBar) findViewById(R.id.contact_sidebar);

        layout_city_list = (FrameLayout) findViewById(R.id.layout_city_list);

        tv_empty = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    public void initData() {
        showCity = YGAGlobalLbsStore.getInstance().getShowCity();
        sp = SharePreferenceUtil.getInstance();
        searchType = "交通设施服务";
        requestQueue = GlobalVariable.getInstance().getRequestQueue();
        pinyinComparator = new PinyinComparator();
        // Adapters are bound once to the backing lists here; later updates only mutate those lists
        // and notify.
        setCityListAdapter();
        setSearchCityListAdapter();

        // Triggers the first load: with an empty search box this fetches history and saved
        // addresses.
        setAddressListVisible(true);
    }

    /**
     * Builds an AMap query from keyWord, searchType and the shown city name, limited to that city,
     * and fires it asynchronously. The reply arrives in onPoiSearched, which hides the loader that
     * is shown here.
     */
    private void searchPoi() {

        tv_city.setText(showCity.getCityName());
        //根据被选城市查找
        PoiSearch.Query query = new PoiSearch.Query(keyWord, searchType, showCity.getCityName());
        //keyWord表示搜索字符串，
        //searchType表示poi搜索类型
        //城市名表示搜索城市
        query.setCityLimit(true);
        // At most 12 results per page.
        query.setPageSize(ITEM_COUNT_PER_PAGE);
        //设置查询页码
        query.setPageNum(PAGE_NUM);

        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        showTopLoading();
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void setListener() {

        tv_cancel.setOnClickListener(this);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit fires a new request. For example, typing "a" then "ab" sends two
                // searches; the reply for "a" is dropped by onPoiSearched because keyWord is
                // already "ab".
                keyWord = s.toString();
                // Empty text restores the category filter, hides the clear icon and reloads
                // history; any other text clears the filter and searches.
                if(s.toString().length()  == 0) {
                    searchType = "交通设施服务";
                    iv_delete_text.setVisibility(View.INVISIBLE);
                    getHistroyDownCarAndFrequenceAddress();
                } else {
                    searchType = "";
                    iv_delete_text.setVisibility(View.VISIBLE);
                    searchPoi();
                }
            }
        });

        tv_city.setOnClickListener(this);

        listView_addresses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps while there are no rows or no city, since the city id is needed to
                // build the address.
                if (pois == null || pois.size() == 0 || showCity == null) {
                    return;
                }
                // Undo the header offset: the first POI row is list position 1, which maps to
                // index 0. A tap on the header gives -1 and also returns the first POI.
                position = position - 1;
                Intent intent = new Intent();
                if (position == -1) {
                    intent.putExtra("ygs_address", YGAGlobalLbsStore.transformToYGAAddress(pois.get(0), showCity.getCityId()));
                } else {
                    intent.putExtra("ygs_address", YGAGlobalLbsStore.transformToYGAAddress(pois.get(position), showCity.getCityId()));
                }
                // The address goes back under "ygs_address" with RESULT_OK, then the screen
                // closes.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        et_search.setOnClickListener(this);

        iv_delete_text.setOnClickListener(this);
        rl_home.setOnClickListener(this);
        rl_company.setOnClickListener(this);

        // Jumps the city list to the first city filed under the touched letter.
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = cityAdapter.getPositionForSection(s.charAt(0));
                // The adapter gives -1 when no city falls under the letter, and the list is left
                // where it is.
                if (position != -1) {
                    LinearLayoutManager manager = (LinearLayoutManager) cityRecyclerView.getLayoutManager();
                    // A zero offset puts that city at the top of the view.
                    manager.scrollToPositionWithOffset(position, 0);
                }
            }
        });


        et_search_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the city filter box reruns the fuzzy match.
                search(s);
            }
        });
    }

    //模糊搜索
    private void search(Editable s) {
        // Clears earlier matches, then for non-empty text keeps each city whose name contains the
        // text or whose pinyinFirst contains it in upper case. For example, "bj" becomes "BJ" and
        // matches a city whose pinyinFirst is "BJ"; the null check skips models without
        // pinyinFirst.
        if (searchListData != null && searchListData.size() > 0) {
            searchListData.clear();
        }
        if (s != null && s.length() > 0) {
            cityRecyclerView.setVisibility(View.GONE);
            searchRecyclerViewCity.setVisibility(View.VISIBLE);

            for (YGSCityModel yGSCityModel : cityListData) {
                if (yGSCityModel.getCityName().indexOf(s.toString()) != -1
                        || (yGSCityModel.getPinyinFirst() != null && yGSCityModel.getPinyinFirst().indexOf(s.toString().toUpperCase()) != -1)) {
                    searchListData.add(yGSCityModel);
                }
            }
            // The empty-result label only changes while text is present; clearing the box leaves
            // it as it was.
            if (searchListData.size() == 0) {
                tv_empty.setVisibility(View.VISIBLE);
            } else {
                tv_empty.setVisibility(View.GONE);
            }

        } else {
            // Empty text brings back the full list and hides the match list.
            cityRecyclerView.setVisibility(View.VISIBLE);
            searchRecyclerViewCity.setVisibility(View.GONE);
        }
        // Needed because searchListData was changed in place under the adapter.
        searchAdapter.notifyDataSetChanged();

    }

    /**
     * Makes a new adapter over pois on each call, showing each item's title as the place and its
     * snippet as the address.
     */
    private void setAddressAdapter() {

        QuickAdapter adapter = new QuickAdapter(YGFBaseApplication.getInstance(), R.layout.item_lv_address, pois) {

            @Override
            protected void convert(BaseAdapterHelper helper, Object item) {
                PoiItem poiItem = (PoiItem) item;

                TextView tv_place = (TextView) helper.getView(R.id.tv_place);
                TextView tv_address = (TextView) helper.getView(R.id.tv_address);

                tv_place.setText(poiItem.getTitle());
                tv_address.setText(poiItem.getSnippet());
            }
        };

        listView_addresses.setAdapter(adapter);
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int resultCode) {
        // Keeps a reply only if it succeeded and its query string and city still match the current
        // keyWord and showCity. Replies from earlier keystrokes or another city are dropped, since
        // async replies can arrive out of order.
        if (resultCode == AMapException.CODE_AMAP_SUCCESS && poiResult != null && poiResult.getQuery() != null
                && keyWord.equals(poiResult.getQuery().getQueryString())
                && showCity != null && showCity.getCityName() != null
                && showCity.getCityName().equals(poiResult.getQuery().getCity())) {
            pois = poiResult.getPois();
            setAddressAdapter();
        }

        // The loader is hidden whatever the outcome, including dropped or failed replies.
        cancelTopLoading();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.tv_cancel:
                // Closes this screen through the app manager without setting a result.
                YGFAppManager.getAppManager().killActivity(this);
                break;
            case R.id.tv_city:
                // Switches to the city list, which is rebuilt from stored cities.
                setAddressListVisible(false);
                break;
            case R.id.et_search://跳转到输入框 同时加载历史录数据
                setAddressListVisible(true);
                break;
            case R.id.iv_delete_cross:
                // Setting empty text fires the search watcher's empty branch, which reloads
                // history.
                et_search.setText("");
                break;
            case R.id.rl_home:
                // Logged-out users are sent to login and nothing else happens.
                if(!YGUUserInfoStore.getInstance().isLogin()){
                    ARouter.getInstance().navigation(YGSUserProvider.class).startLoginActivity(activity);
                    return;
                }
                // A saved home address is returned at once. Without one, AddressChooseActivity is
                // opened and its result under 123 is saved as the home address in
                // onActivityResult.
                if (homeAddress != null) {

                    Intent intent = new Intent();
                    intent.putExtra("ygs_address", new YGSAddress(homeAddress.location, homeAddress.detail, homeAddress.latitude, homeAddress.longitude));
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                } else {
                    Intent intent = new Intent(YGFBaseApplication.getInstance(), AddressChooseActivity.class);

                    intent.putExtra("city", defaultCity);
                    intent.putExtra("Title", R.string.startAddress);
                    intent.putExtra("isCitySelected", true);
                    startActivityForResult(intent, 123);
                }
                break;
            case R.id.rl_company:
                if(!YGUUserInfoStore.getInstance().isLogin()){
                    ARouter.getInstance().navigation(YGSUserProvider.class).startLoginActivity(activity);
                    return;
                }

                // Mirrors the home case, with request code 124 saving a company address.
                if (companyAddress != null) {
                    Intent intent = new Intent();
                    intent.putExtra("ygs_address", new YGSAddress(companyAddress.location, companyAddress.detail, companyAddress.latitude, companyAddress.longitude));
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                } else {
                    Intent intent = new Intent(YGFBaseApplication.getInstance(), AddressChooseActivity.class);

                    intent.putExtra("city", defaultCity);
                    intent.putExtra("Title", R.string.endAddress);
                    intent.putExtra("isCitySelected", true);
                    startActivityForResult(intent, 124);
                }
                break;
        }

    }

    /**
     * true shows the address list for showCity and reloads it: a search if the trimmed keyword is
     * non-empty, otherwise history. false shows the city list with its filter box.
     */
    private void setAddressListVisible(boolean isVisible) {
        if (isVisible) {
            et_search_city.setVisibility(View.GONE);
            tv_city.setVisibility(View.VISIBLE);
            tv_city.setText(showCity.getCityName());
            listView_addresses.setVisibility(View.VISIBLE);
            layout_city_list.setVisibility(View.GONE);
            // Trimming means whitespace-only text loads history here instead of searching.
            if (!TextUtils.isEmpty(et_search.getText().toString().trim())) {
                searchPoi();
            } else {
                getHistroyDownCarAndFrequenceAddress();
            }
        } else {
            et_search_city.setVisibility(View.VISIBLE);
            tv_city.setVisibility(View.GONE);
            listView_addresses.setVisibility(View.GONE);
            layout_city_list.setVisibility(View.VISIBLE);
            getInServiceCity();

        }
    }

    /**
     * Loads saved addresses and recommended destinations around the current coordinates.
     * Logged-out users get no request, and the list keeps whatever it showed.
     */
    private void getHistroyDownCarAndFrequenceAddress() {
        if(!YGUUserInfoStore.getInstance().isLogin()){
            return;
        }
        showTopLoading();
        HashMap<String, String> params = new HashMap<>();
        // getCityLatlng returns latitude at index 0 and longitude at index 1.
        params.put("longitude", getCityLatlng()[1]);
        params.put("latitude", getCityLatlng()[0]);
        params.put("cityId", showCity.getCityId() + "");
        // servicesBean must be non-null here, and its service type non-null unless isAspa is set.
        params.put("serviceType", getServiceTyepByStringType(servicesBean.getServiceType(),isAspa) + "");

        final String url = "https://app.client.example/v2" + UrlPatten.OFF_REC_ADDR;

        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, HistroyDownCarBean.class, url, UrlPatten.OFF_REC_ADDR,
                params, new ResultListener<HistroyDownCarBean>() {

                    @Override
                    public void getData(HistroyDownCarBean bean) {
                        cancelTopLoading();

                        // A reply without data leaves both the header and the list unchanged.
                        if (bean == null || bean.data == null) {
                            return;
                        }
                        List<FrequentAddressModel> frequentAddress = bean.data.commonAddress;
                        // Updates the home and company header rows from the common addresses.
                        setFrequenceAddress(frequentAddress);

                        List<RecommendAddress> recommendAddressList = bean.data.recommendList;
                        List<PoiItem> poiItems = new ArrayList<>();
                        //服务城市的code
                        YGSCityModel cityModel = YGSCityDataManage.getInstance().queryYGSCityModel(showCity.getCityId());
                        // Area code of the shown city from the local city store, or null when that
                        // city is not stored.
                        String code = cityModel == null ? null : cityModel.getAreaCode();
                        for (RecommendAddress address : recommendAddressList) {
                            // Each recommendation becomes a PoiItem with a null id, its location
                            // as title and its detail as snippet, so the list shows location over
                            // detail.
                            PoiItem item = new PoiItem(null, new LatLonPoint(address.latitude, address.longitude), address.location, address.detail);
                            item.setCityCode(code);
                            poiItems.add(item);
                        }

                        // Replaces any earlier search results, so list taps now return recommended
                        // addresses.
                        pois = (ArrayList) poiItems;
                        setAddressAdapter();
                    }

                    @Override
                    public void error(VolleyError volleyError) {
                        cancelTopLoading();
                    }
                });

    }

    /**
     * Maps a service type string to the numeric code sent to the server; isAspa and any unknown
     * string give 0. For example, "taxi" gives 7 and "airport" gives 2. servicesType must be
     * non-null unless isAspa is true, since switching on a null String throws
     * NullPointerException.
     */
    public static int getServiceTyepByStringType(String servicesType,boolean isAspa) {
        if(isAspa){
            return 0;
        }
        switch (servicesType) {
            case "yueche":
                return 1;
            case "taxi":
                return 7;
            case "airport":
                return 2;
            case "chartered":
                return 3;
            case "train":
                return 4;
            case "guide":
                return 5;
            case "guideCar":
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Rebuilds the city list from the local city store. A null store result leaves the previous
     * list in place.
     */
    private void getInServiceCity() {
        List<YGSCityModel> serviceCityModelList = YGSCityDataManage.getInstance().queryAllYGSCityModel();
        if (serviceCityModelList == null) {
            return;
        }
        cityListData.clear();
        for (YGSCityModel yGSCityModel : serviceCityModelList) {
            // Skips cities whose pinyin is empty or the literal text "null", so every listed city
            // can be sorted and indexed.
            if (!TextUtils.isEmpty(yGSCityModel.getPinyin()) && !yGSCityModel.getPinyin().equals("null"))  {
                // Keeps the first comma-separated part in upper case, writing it back into the
                // stored model. For example, "bj,pj" becomes "BJ".
                yGSCityModel.setPinyinFirst(yGSCityModel.getPinyinFirst().toUpperCase().split(",")[0]);
                cityListData.add(yGSCityModel);
            }
        }
        // The location row is inserted after sorting so it always stays at index 0.
        Collections.sort(cityListData, pinyinComparator);
        YGSCityModel yGSCityModel = new YGSCityModel();
        // Placeholder model carrying only a label and the located city's name, or an empty name
        // when no location city is known.
        yGSCityModel.setCityName("当前定位城市：" + (YGAGlobalLbsStore.getInstance().getLocationCity() == null
                ? "" : YGAGlobalLbsStore.getInstance().getLocationCity().getCityName()));
        cityListData.add(0, yGSCityModel);
        // Refreshes the list, and through the observer below also rebuilds the sticky headers.
        cityAdapter.notifyDataSetChanged();
    }

    private void setCityListAdapter() {
        // The adapter keeps a reference to cityListData, which is why that list is only ever
        // changed in place.
        cityAdapter = new CityAdapter(this, cityListData);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        cityRecyclerView.setLayoutManager(manager);
        cityRecyclerView.setAdapter(cityAdapter);

        //为RecyclerView进行设置 RecyclerViewHeader
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(cityAdapter);
        cityRecyclerView.addItemDecoration(headersDecor);

         /*为headdecor注册数据变化监听事件 确再次调用headersDecor时 所有的头部视图都会被删除
         * 重新创建*/
        cityAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        cityAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Row 0 is the placeholder location row with no real city data, so the located
                // city is taken from the global store instead.
                if (position == 0) {
                    showCity = YGAGlobalLbsStore.getInstance().getLocationCity();
                    setAddressListVisible(true);
                } else {
                    if (cityListData != null && cityListData.get(position) != null) {
                        // Other rows are real city models and become the shown city directly.
                        showCity = cityListData.get(position);
                        setAddressListVisible(true);

                    }
                }
            }
        });

    }

    private void setSearchCityListAdapter() {
        searchAdapter = new SearchCityAdapter(this, searchListData);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        searchRecyclerViewCity.setLayoutManager(manager);
        searchRecyclerViewCity.setAdapter(searchAdapter);

        searchAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Picking a match sets the shown city and returns to the address list, which
                // reloads for it.
                if (searchListData != null && searchListData.get(position) != null) {
                    showCity = searchListData.get(position);
                    setAddressListVisible(true);
                }
            }
        });
    }

    /**
     * Fetches only the saved addresses, with no parameters, and updates the header rows. It uses
     * showLoading and dismissLoading rather than showTopLoading, so the address list's visibility
     * is not touched.
     */
    private void getFrequenceAddress() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();

        final String url = "https://app.client.example/v2" + UrlPatten.ADDRESS_SHOW;

        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, FrequentAddressBean.class, url, UrlPatten.ADDRESS_SHOW,
                params, new ResultListener<FrequentAddressBean>() {

                    @Override
                    public void getData(FrequentAddressBean bean) {
                        dismissLoading();

                        if (bean == null || bean.data == null) {
                            return;
                        }
                        List<FrequentAddressModel> frequentAddress = bean.data;
                        setFrequenceAddress(frequentAddress);
                    }

                    @Override
                    public void error(VolleyError volleyError) {
                        dismissLoading();
                    }
                });
    }

    /**
     * Expects a non-null list. Type 1 entries fill home and type 2 fill company; a later entry of
     * the same type overwrites an earlier one. Labels and fields are only ever set, so an entry
     * missing from a later reply keeps its earlier value.
     */
    private void setFrequenceAddress(List<FrequentAddressModel> frequentAddress) {

        for (FrequentAddressModel frequentAddressModel : frequentAddress) {
            if (frequentAddressModel.type == 1) {
                homeAddress = frequentAddressModel;
                tv_home.setText(frequentAddressModel.location);
            }
            if (frequentAddressModel.type == 2) {
                companyAddress = frequentAddressModel;
                tv_company.setText(frequentAddressModel.location);
            }
        }
        // A placeholder prompt is shown for whichever row received no address.
        if (TextUtils.isEmpty(tv_home.getText())) {
            tv_home.setText("设置家的地址");
        }
        if (TextUtils.isEmpty(tv_company.getText())) {
            tv_company.setText("设置公司的地址");
        }
    }

    //上传地址
    private void addOrUpdateAddress(final PoiItem poiItem, final boolean isHome) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("longitude", "" + poiItem.getLatLonPoint().getLongitude());
        params.put("latitude", "" + poiItem.getLatLonPoint().getLatitude());
        params.put("location", poiItem.toString());
        params.put("type", isHome ? "1" : "2");
        // An existing entry's id is sent along, so the save refers to that entry.
        if (isHome) {
            if (homeAddress != null) {
                params.put("id", homeAddress.id + "");
            }
        } else {
            if (companyAddress != null) {
                params.put("id", companyAddress.id + "");
            }
        }

        final String url = "https://app.client.example/v2" + UrlPatten.ADDRESS_SAVE;

        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, BaseBean.class, url, UrlPatten.ADDRESS_SAVE,
                params, new ResultListener<BaseBean>() {

                    @Override
                    public void getData(BaseBean bean) {
                        dismissLoading();

                        // Any non-null reply counts as success: saved addresses are reloaded and
                        // defaultCity becomes the POI's city for the next pick.
                        if (bean == null) {
                            return;
                        }
                        getFrequenceAddress();
                        defaultCity = poiItem.getCityName();
                        PromptManager.showToast(context, "设置成功");
                    }

                    @Override
                    public void error(VolleyError volleyError) {
                        dismissLoading();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Results without data, such as a cancelled pick, are ignored; resultCode is not checked.
        if (data != null) {

            // 123 came from the home row and 124 from the company row; both return the chosen
            // PoiItem under "poi".
            if (requestCode == 123) {
                addOrUpdateAddress((PoiItem) data.getParcelableExtra("poi"), true);
            } else if (requestCode == 124) {
                addOrUpdateAddress((PoiItem) data.getParcelableExtra("poi"), false);
            } else if (requestCode == REQUEST_CODE_TO_LOGIN) {
                getFrequenceAddress();
            }
        }
    }

    /**
     * Swaps the address list for the spinner. Each searchPoi and history request pairs this with
     * cancelTopLoading in its callback, on both success and error.
     */
    private void showTopLoading() {
        listView_addresses.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    private void cancelTopLoading() {
        loading.setVisibility(View.GONE);
        listView_addresses.setVisibility(View.VISIBLE);
    }


    /**
     * 获取充当地址数据的城市经纬度
     */
    public String[] getCityLatlng() {
        String[] latlngs = new String[2];
        if (showCity != null && YGAGlobalLbsStore.getInstance().getLocationCity() != null
                && showCity.getCityId() == YGAGlobalLbsStore.getInstance().getLocationCity().getCityId()) {
            if (YGABizBookInfoStore.getInstance().getOriginAddress() != null) {
                latlngs[0] = YGABizBookInfoStore.getInstance().getOriginAddress().getLat() + "";
                latlngs[1] = YGABizBookInfoStore.getInstance().getOriginAddress().getLng() + "";
            } else {
                latlngs[0] = YGAGlobalLbsStore.getInstance().getLocationLat() + "";
                latlngs[1] = YGAGlobalLbsStore.getInstance().getLocationLng() + "";
            }
            // Only this branch returns early; the others fall through to the shared return below.
            return latlngs;
        } else if (showCity != null && showCity.getCityCenterPoint() != null) {
            latlngs[0] = showCity.getCityCenterPoint().getLocLat();
            latlngs[1] = showCity.getCityCenterPoint().getLocLon();
        } else if (showCity != null) {
            YGSCityModel yGSCityModelNew = YGSCityDataManage.getInstance().queryYGSCityModel(showCity.getCityId());
            if (yGSCityModelNew != null && yGSCityModelNew.getCityCenterPoint() != null) {
                latlngs[0] = yGSCityModelNew.getCityCenterPoint().getLocLat();
                latlngs[1] = yGSCityModelNew.getCityCenterPoint().getLocLon();
            } else {
                latlngs[0] = "";
                latlngs[1] = "";
            }
        }else{
            latlngs[0] = "";
            latlngs[1] = "";
        }

        return latlngs;
    }
}
