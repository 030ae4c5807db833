/*
 * Lets the user pick a pickup address, or first switch city, and hands the choice back through
 * setResult. initView reads the launch extras and views, then initData sets up the adapters and
 * calls setAddressListVisible(true). That call clears pois and loads nearby AMap POIs when logged
 * out, or server-recommended pickup points followed by nearby POIs when logged in. Typing in
 * et_search replaces the list with keyword results for showCity, while tapping tv_city swaps to an
 * indexed, filterable city list whose selection changes showCity and reloads addresses. Both
 * loaders share the poiSearchSeq counter, so callbacks started before the latest clear or newer
 * search are dropped.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.entity.config.YGSServiceModel;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.ui.toast.YGFToastManager;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.app.Constants;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.instantcar.RecyclerViewOnItemClickListener;
import com.ralnoza.client.ui.instantcar.adapter.CityAdapter;
import com.ralnoza.client.ui.instantcar.adapter.SearchCityAdapter;
import com.ralnoza.client.ui.instantcar.bean.HistroyUpCarBean;
import com.ralnoza.client.ui.instantcar.bean.RecommendAddress;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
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
 * Also acts as its own OnPoiSearchListener, but searchPoi registers a wrapper that forwards to
 * onPoiSearched only for the latest request.
 */
public class StartAddressChooseActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener,
    View.OnClickListener {

  private SearchCityAdapter searchAdapter;

  /**
   * Cities shown in the picker, sorted by PinyinComparator; after getInServiceCity a
   * current-location entry sits at index 0, and the click handlers rely on that index.
   */
  private List<YGSCityModel> cityListData = new ArrayList<>();
  /**
   * Filter results taken from cityListData; cleared and refilled in place, never reassigned, and
   * each change ends with searchAdapter.notifyDataSetChanged().
   */
  private List<YGSCityModel> searchListData = new ArrayList<>();
  private PinyinComparator pinyinComparator;
  protected YGSServiceModel servicesBean;
  /**
   * Rows of the address list: recommended points first, then AMap POIs; replaced wholesale by
   * keyword results, appended to when the search box is empty.
   */
  private ArrayList<PoiItem> pois;
  private ListView listView_addresses;

  private YGSCityModel showCity;
  /**
   * Page size of each POI query and also the cap on the rows baseAdapter reports.
   */
  private int ITEM_COUNT_PER_PAGE = 20;
  private EditText et_search;
  private RequestQueue requestQueue;
  public SharePreferenceUtil sp;
  private RecyclerView cityRecyclerView;
  private CityAdapter cityAdapter;

  private boolean isAspa;
  private boolean isSong;
  /**
   * Last text typed in et_search, used as the POI query keyword; empty for the nearby list.
   */
  private String keyWord = "";
  /**
   * Category passed to PoiSearch.Query; every assignment shown sets it to an empty string.
   */
  private String searchType = "";
  /**
   * Request generation counter. searchPoi increments it and captures the new value, list clears
   * increment it to invalidate pending callbacks, and getServerRecommendUpCarPoint captures it
   * without incrementing; any callback whose captured value differs is ignored.
   */
  private int poiSearchSeq;
  /**
   * Fallback center for the radius-bounded nearby search when getCityLatlng yields no latitude.
   */
  private LatLonPoint startPoint = new LatLonPoint(39.993743, 116.472995);
  private TextView tv_city;
  private TextView tv_cancel;
  private SideBar mSideBar;
  private AVLoadingIndicatorView loading;
  private ImageView iv_delete_text;
  private FrameLayout layout_city_list;
  private EditText et_search_city;
  private RecyclerView searchRecyclerViewCity;

  private TextView tv_empty;

  /**
   * Passes the service model and two flags as extras; activity is used when non-null, otherwise
   * fragment must be non-null, and code is the request code the caller later sees with the result.
   */
  public static void openStartAddressChooseActivity(Activity activity, Fragment fragment,
      YGSServiceModel servicesBean, boolean isAspa, boolean isSong, int code) {
    Intent intent =
        new Intent(YGFBaseApplication.getInstance(), StartAddressChooseActivity.class);
    intent.putExtra("servicesBean", servicesBean);
    intent.putExtra("isAspa", isAspa);
    intent.putExtra("isSong", isSong);
    if (activity != null) {
      activity.startActivityForResult(intent, code);
    } else {
      fragment.startActivityForResult(intent, code);
    }
  }

  /**
   * Android accepts requestWindowFeature only before content is added to the window, so it is done
   * here alongside supplying the layout id.
   */
  @Override public int setLayout() {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    return R.layout.activity_choose_start_address;
  }

  /**
   * The two flags default to false when absent; servicesBean may be null, which getInServiceCity
   * checks before use.
   */
  @Override public void initView() {
    servicesBean = (YGSServiceModel) getIntent().getSerializableExtra("servicesBean");
    isAspa = getIntent().getBooleanExtra("isAspa", false);
    isSong = getIntent().getBooleanExtra("isSong", false);
    et_search = (EditText) findViewById(R.id.et_search);
    listView_addresses = (ListView) findViewById(R.id.lv_addresses);
    layout_city_list = (FrameLayout) findViewById(R.id.layout_city_list);
    tv_city = (TextView) findViewById(R.id.tv_city);
    tv_cancel = (TextView) findViewById(R.id.tv_cancel);
    et_search_city = (EditText) findViewById(R.id.et_search_city);
    iv_delete_text = (ImageView) findViewById(R.id.iv_delete_cross);
    loading = (AVLoadingIndicatorView) findViewById(R.id.loading);
    cityRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_city);
    searchRecyclerViewCity = (RecyclerView) findViewById(R.id.search_recyclerView_city);
    mSideBar = (SideBar) findViewById(R.id.contact_sidebar);
    tv_empty = (TextView) findViewById(R.id.tv_empty);
  }

  /**
   * pois, the adapters and the views from initView must all exist before
   * setAddressListVisible(true), because that call clears pois and starts the first load.
   */
  @Override public void initData() {
    showCity = YGAGlobalLbsStore.getInstance().getShowCity();
    pois = new ArrayList<>();
    sp = SharePreferenceUtil.getInstance();
    listView_addresses.setAdapter(baseAdapter);
    searchType = "";

    requestQueue = GlobalVariable.getInstance().getRequestQueue();

    pinyinComparator = new PinyinComparator();
    setCityListAdapter();
    setSearchCityListAdapter();
    setAddressListVisible(true);
  }

  /**
   * Builds a city-limited, first-page query for showCity and starts it asynchronously; results
   * reach onPoiSearched only through the seq-checked listener below.
   */
  private void searchPoi() {
    tv_city.setText(showCity.getCityName());
    PoiSearch.Query query =
        new PoiSearch.Query(keyWord, searchType, showCity.getCityName());
    query.setCityLimit(true);
    query.setPageSize(ITEM_COUNT_PER_PAGE);// 设置每页返回多少条数据
    query.setPageNum(0);// 设置查第一页

    PoiSearch poiSearch = new PoiSearch(this, query);
    // Taking a new number makes every earlier search or recommendation request stale.
    final int seq = ++poiSearchSeq;
    poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
      @Override public void onPoiSearched(PoiResult result, int i) {
        // A result for an older query, e.g. "ab" arriving after "abc" was sent, is discarded here.
        if (seq == poiSearchSeq) {
          StartAddressChooseActivity.this.onPoiSearched(result, i);
        }
      }

      @Override public void onPoiItemSearched(PoiItem poiItem, int i) {
      }
    });
    // The list stays hidden until the current request answers; stale callbacks are filtered out
    // above, so they never hide the loader early.
    showTopLoading();
    // With no typed keyword the search is limited to a 5000 m radius around the city's point
    // (getCityLatlng), or startPoint when it has none. With a keyword the whole city is searched.
    if (TextUtils.isEmpty(et_search.getText().toString())) {
      // Index 0 is latitude and 1 longitude; null entries, as for the located city without an
      // origin address, also count as empty, so startPoint is used.
      String[] latLng = getCityLatlng();
      poiSearch.setBound(new PoiSearch.SearchBound(TextUtils.isEmpty(latLng[0]) ? startPoint
          : new LatLonPoint(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])), 5 * 1000, true));
    }
    poiSearch.searchPOIAsyn();// 异步搜索
  }

  @Override public void setListener() {
    tv_cancel.setOnClickListener(this);
    et_search.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      // Empty text resets to the default list: the clear plus the counter bump invalidates
      // in-flight keyword searches, then login state picks recommended points or nearby POIs as on
      // first load. Any other text runs a keyword search for showCity.
      @Override public void afterTextChanged(Editable s) {
        keyWord = s.toString();

        if (s.toString().length() == 0) {
          searchType = "";
          iv_delete_text.setVisibility(View.INVISIBLE);
          pois.clear();
          poiSearchSeq++;
          baseAdapter.notifyDataSetChanged();

          if (!YGUUserInfoStore.getInstance().isLogin()) {
            searchPoi();
          } else {
            getServerRecommendUpCarPoint();
          }
        } else {
          searchType = "";
          iv_delete_text.setVisibility(View.VISIBLE);
          searchPoi();
        }
      }
    });

    tv_city.setOnClickListener(this);
    // The row position maps straight into pois because getCount never exceeds pois.size(); the POI
    // is converted with showCity's id, which is also returned separately as "cityId".
    listView_addresses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("ygs_address",
            YGAGlobalLbsStore.transformToYGAAddress(pois.get(position), showCity.getCityId()));
        intent.putExtra("cityId", showCity.getCityId());
        StartAddressChooseActivity.this.setResult(Activity.RESULT_OK, intent);
        StartAddressChooseActivity.this.finish();
      }
    });
    et_search.setOnClickListener(this);
    iv_delete_text.setOnClickListener(this);
    mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
      @Override public void onTouchingLetterChanged(String s) {
        // getPositionForSection returns -1 when no city starts with the touched letter, and the
        // list is then left where it is.
        int position = cityAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
          LinearLayoutManager mLayoutManager =
              (LinearLayoutManager) cityRecyclerView.getLayoutManager();
          // Offset 0 puts the first city of that letter at the top of the view.
          mLayoutManager.scrollToPositionWithOffset(position, 0);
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

      @Override public void afterTextChanged(Editable s) {
        // Each edit refilters synchronously against the already loaded cityListData; no request is
        // made.
        search(s);
      }
    });
  }

  /**
   * A city matches when the query is a substring of its name or, upper-cased, of its pinyinFirst;
   * e.g. "b" is tried as "B". Empty input swaps back to the full city list.
   */
  private void search(Editable s) {
    if (searchListData != null && searchListData.size() > 0) {
      searchListData.clear();
    }
    if (s != null && s.length() > 0) {
      cityRecyclerView.setVisibility(View.GONE);
      searchRecyclerViewCity.setVisibility(View.VISIBLE);
      for (YGSCityModel cityModel : cityListData) {
        if (cityModel.getCityName().indexOf(s.toString()) != -1
            || (cityModel.getPinyinFirst() != null && cityModel.getPinyinFirst()
            .indexOf(s.toString().toUpperCase()) != -1)) {
          searchListData.add(cityModel);
        }
      }
      // Zero matches shows tv_empty and adds no location entry.
      if (searchListData.size() == 0) {
        tv_empty.setVisibility(View.VISIBLE);
      } else {
        tv_empty.setVisibility(View.GONE);
        // A current-location entry goes on top of non-empty results so position 0 can mean the
        // located city; it is skipped when the first match already carries the marker, as when
        // cityListData's own entry matched.
        YGSCityModel cityModel = new YGSCityModel();
        cityModel.setCityName(Constants.CURRENT_LOCATION_CITY + (YGAGlobalLbsStore.getInstance().getLocationCity() == null
            ? "" : YGAGlobalLbsStore.getInstance().getLocationCity().getCityName()));
        if (!searchListData.get(0).getCityName().contains(Constants.CURRENT_LOCATION_CITY)) {
          searchListData.add(0, cityModel);
        }
      }
    } else {
      cityRecyclerView.setVisibility(View.VISIBLE);
      searchRecyclerViewCity.setVisibility(View.GONE);
    }
    searchAdapter.notifyDataSetChanged();
  }

  /**
   * Address list adapter over pois; each row shows a POI's title and snippet.
   */
  BaseAdapter baseAdapter = new BaseAdapter() {
    @Override public int getCount() {
      if (pois == null) {
        return 0;
      } else {
        // At most ITEM_COUNT_PER_PAGE rows: after 3 recommended points plus 20 nearby POIs, pois
        // holds 23 but only the first 20 appear.
        return pois.size() >= ITEM_COUNT_PER_PAGE ? ITEM_COUNT_PER_PAGE : pois.size();
      }
    }

    @Override public Object getItem(int position) {
      return null;
    }

    @Override public long getItemId(int position) {
      return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {

      if (pois != null && pois.size() != 0) {
        PoiItem poiItem = pois.get(position);

        // A fresh row is inflated on every call; convertView is not reused.
        View itemview = View.inflate(context, R.layout.item_lv_address, null);
        TextView tv_place = (TextView) itemview.findViewById(R.id.tv_place);
        TextView tv_address = (TextView) itemview.findViewById(R.id.tv_address);
        tv_place.setText(poiItem.getTitle());
        tv_address.setText(poiItem.getSnippet());
        return itemview;
      }
      return null;
    }
  };

  @Override public void onPoiItemSearched(PoiItem poiItem, int i) {

  }

  /**
   * On success a non-empty trimmed keyword makes the new results the whole list; otherwise they
   * are appended after any recommended points already in pois. Any other status leaves pois as is,
   * and the loader is hidden either way.
   */
  @Override public void onPoiSearched(PoiResult result, int i) {
    if (i == AMapException.CODE_AMAP_SUCCESS) {
      // Text of only spaces counts as empty here although searchPoi treated it as a keyword, so
      // those results are appended.
      if (!TextUtils.isEmpty(et_search.getText().toString().trim())) {
        pois = result.getPois();
      } else {
        pois.addAll(result.getPois());
      }
      baseAdapter.notifyDataSetChanged();
    }
    cancelTopLoading();
  }

  /**
   * Cancel closes through the app manager without setting a result; the city label opens the
   * picker, the search box returns to addresses, and the cross clears the text, which fires the
   * watcher's empty-text branch.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_cancel:
        YGFAppManager.getAppManager().killActivity(this);
        break;
      case R.id.tv_city:
        setAddressListVisible(false);
        break;
      case R.id.et_search:
        setAddressListVisible(true);
        break;
      case R.id.iv_delete_cross:
        et_search.setText("");
        break;
    }
  }

  /**
   * true shows the address list for showCity and restarts its load from an empty pois with the
   * counter bumped; false shows the city picker and rebuilds the city list.
   */
  private void setAddressListVisible(boolean addAddress) {
    if (addAddress) {
      et_search_city.setVisibility(View.GONE);
      tv_city.setVisibility(View.VISIBLE);
      tv_city.setText(showCity.getCityName());
      listView_addresses.setVisibility(View.VISIBLE);
      layout_city_list.setVisibility(View.GONE);
      pois.clear();
      poiSearchSeq++;
      baseAdapter.notifyDataSetChanged();
      if (!YGUUserInfoStore.getInstance().isLogin()) {
        //还未登录展示附近地址
        searchPoi();
      } else {
        //登录展示推荐上车点
        getServerRecommendUpCarPoint();
      }
    } else {
      et_search_city.setVisibility(View.VISIBLE);
      tv_city.setVisibility(View.GONE);
      layout_city_list.setVisibility(View.VISIBLE);
      listView_addresses.setVisibility(View.GONE);
      getInServiceCity();
    }
  }

  /**
   * Requests recommended pickup points near getCityLatlng() for showCity and the service type,
   * then follows with searchPoi so nearby POIs are appended. It captures the counter without
   * incrementing, so the searchPoi it starts is what supersedes it.
   */
  private void getServerRecommendUpCarPoint() {
    showTopLoading();
    final int seq = poiSearchSeq;
    HashMap<String, String> params = new HashMap<>();
    params.put("longitude", getCityLatlng()[1]);
    params.put("latitude", getCityLatlng()[0]);
    params.put("cityId", "" + showCity.getCityId());
    params.put("serviceType",
        EndAddressChooseActivity.getServiceTyepByStringType(servicesBean.getServiceType(), isAspa) + "");
    String url = "https://app.example/v2" + UrlPatten.ON_REC_ADDR;
    JRYGRequestManager.getInstance()
        .requestNetwork(requestQueue, context, HistroyUpCarBean.class, url, UrlPatten.ON_REC_ADDR,
            params, new ResultListener<HistroyUpCarBean>() {
              @Override public void getData(HistroyUpCarBean object) {
                if (seq != poiSearchSeq) {
                  return;
                }
                cancelTopLoading();
                // With no data the nearby search alone fills the list.
                if (object == null || object.data == null) {
                  searchPoi();
                  return;
                }
                List<RecommendAddress> data = object.data;

                // The area code of showCity is set on every converted item.
                String cityCode = YGSCityDataManage.getInstance()
                    .queryYGSCityModel(showCity.getCityId())
                    .getAreaCode();
                for (RecommendAddress m : data) {
                  LatLonPoint point = new LatLonPoint(m.latitude, m.longitude);
                  // Null id, with location as title and detail as snippet, so these rows render
                  // like ordinary POIs.
                  PoiItem item = new PoiItem(null, point, m.location, m.detail);
                  item.setCityCode(cityCode);
                  pois.add(item);
                }
                baseAdapter.notifyDataSetChanged();
                searchPoi();
              }

              @Override public void error(VolleyError error) {
                if (seq != poiSearchSeq) {
                  return;
                }
                cancelTopLoading();
                // A failed request falls back to nearby POIs only.
                searchPoi();
              }
            });
  }

  /**
   * Picks the open cities by service type: for airport, taxi, chartered and train, isSong selects
   * all cities instead of those open for the type; for yueche, isAspa chooses between two
   * support-based queries. Other types or an empty result show a toast and keep the current list.
   */
  private void getInServiceCity() {
    List<YGSCityModel> list = new ArrayList<>();
    if (servicesBean == null) {
      return;
    }
    switch (servicesBean.getServiceType()) {
      case "airport":
      case "taxi":
      case "chartered":
      case "train":
        if (isSong) {
          list = YGSCityDataManage.getInstance().queryAllYGSCityModel();
        } else {
          list = YGSCityDataManage.getInstance().queryAllOpenYGSCityModel(servicesBean.getServiceType());
        }
        break;
      case "yueche":
        if (isAspa) {
          list = YGSCityDataManage.getInstance()
              .queryAllOpenYGSCityModelSupportNew(servicesBean.getServiceType());
        } else {
          list = YGSCityDataManage.getInstance()
              .queryAllOpenYGSCityModelSupportOrder(servicesBean.getServiceType());
        }
        break;

      default:
        break;
    }
    if (list == null || list.isEmpty()) {
      YGFToastManager.showToast("城市数据异常", this);
      return;
    }
    cityListData.clear();
    for (YGSCityModel cityModel : list) {
      // Cities without pinyin, or whose pinyin is the literal text "null", are left out of the
      // indexed list.
      if (!TextUtils.isEmpty(cityModel.getPinyin()) && !cityModel.getPinyin().equals("null")) {
        // Only the first comma-separated part is kept, upper-cased, e.g. "c,z" becomes "C", so
        // section lookup and filtering compare upper-case letters.
        cityModel.setPinyinFirst(cityModel.getPinyinFirst().toUpperCase().split(",")[0]);
        cityListData.add(cityModel);
      }
    }
    Collections.sort(cityListData, pinyinComparator);
    YGSCityModel cityModel = new YGSCityModel();
    cityModel.setCityName(Constants.CURRENT_LOCATION_CITY + (YGAGlobalLbsStore.getInstance().getLocationCity() == null
        ? "" : YGAGlobalLbsStore.getInstance().getLocationCity().getCityName()));
    // Added after sorting so it stays first whatever its name.
    cityListData.add(0, cityModel);
    cityAdapter.notifyDataSetChanged();
  }

  private void setCityListAdapter() {
    cityAdapter = new CityAdapter(this, cityListData);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    cityRecyclerView.setLayoutManager(layoutManager);
    cityRecyclerView.setAdapter(cityAdapter);
    // Each data change invalidates the sticky headers so they are recomputed for the new list.
    final StickyRecyclerHeadersDecoration headersDecor =
        new StickyRecyclerHeadersDecoration(cityAdapter);
    cityRecyclerView.addItemDecoration(headersDecor);
    cityAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override public void onChanged() {
        headersDecor.invalidateHeaders();
      }
    });
    cityAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        // Position 0 is the current-location entry, so the located city itself is taken instead of
        // that placeholder model.
        if (position == 0) {
          showCity = YGAGlobalLbsStore.getInstance().getLocationCity();
          setAddressListVisible(true);
          return;
        }
        if (cityListData == null || cityListData.get(position) == null) {
          return;
        }
        showCity = cityListData.get(position);
        setAddressListVisible(true);
      }
    });
  }

  private void setSearchCityListAdapter() {
    searchAdapter = new SearchCityAdapter(this, searchListData);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    searchRecyclerViewCity.setLayoutManager(layoutManager);
    searchRecyclerViewCity.setAdapter(searchAdapter);
    searchAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        if (searchListData == null || searchListData.get(position) == null) {
          return;
        }
        if (position == 0) {
          showCity = YGAGlobalLbsStore.getInstance().getLocationCity();
          setAddressListVisible(true);
          return;
        }
        showCity = searchListData.get(position);
        setAddressListVisible(true);
      }
    });
  }

  /**
   * Loader and address list are always toggled opposite each other.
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
   * Returns latitude and longitude as strings: for the located city the booking origin address,
   * else showCity's center point, else two empty strings. For the located city without an origin
   * address, both entries stay null.
   */
  public String[] getCityLatlng() {
    String[] strings = new String[2];
    if (showCity != null && YGAGlobalLbsStore.getInstance().getLocationCity() != null
        && showCity.getCityId() == YGAGlobalLbsStore.getInstance().getLocationCity().getCityId()) {
      if (YGABizBookInfoStore.getInstance().getOriginAddress() != null) {
        strings[0] = YGABizBookInfoStore.getInstance().getOriginAddress().getLat() + "";
        strings[1] = YGABizBookInfoStore.getInstance().getOriginAddress().getLng() + "";
      }
    } else if (showCity != null && showCity.getCityCenterPoint() != null) {
      strings[0] = showCity.getCityCenterPoint().getLocLat();
      strings[1] = showCity.getCityCenterPoint().getLocLon();
    } else {
      strings[0] = "";
      strings[1] = "";
    }
    return strings;
  }
}
