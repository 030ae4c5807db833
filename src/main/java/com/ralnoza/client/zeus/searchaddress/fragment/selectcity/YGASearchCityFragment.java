/*
 * Shows a pickable city list with an alphabet side bar and an in-place filtered list, and hands
 * the chosen city to a callback. The host calls initSearchData first; initData then passes that
 * request to the presenter, which pushes the sorted list back through setCityListAdapter.
 * searchCity filters that stored list into the search list and switches which RecyclerView is
 * visible. In both lists row 0 is the current-location marker row, and a click on it returns the
 * global LBS city, not the row itself.
 */
package com.ralnoza.client.zeus.searchaddress.fragment.selectcity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.framework.mvp.YGFAbsBaseFragment;
import com.ralnoza.client.R;
import com.ralnoza.client.app.Constants;
import com.ralnoza.client.ui.instantcar.RecyclerViewOnItemClickListener;
import com.ralnoza.client.ui.instantcar.adapter.CityAdapter;
import com.ralnoza.client.ui.instantcar.adapter.SearchCityAdapter;
import com.ralnoza.client.view.indexrecyclerview.adapter.expandRecyclerviewadapter.StickyRecyclerHeadersDecoration;
import com.ralnoza.client.view.indexrecyclerview.widget.SideBar;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;
import com.ralnoza.client.zeus.searchaddress.YGASearchAddressRequest;

import java.util.ArrayList;
import java.util.List;

public class YGASearchCityFragment extends YGFAbsBaseFragment<YGASearchCityPresenter> implements YGASearchCityContract.SearchCityView {
    private TextView tv_empty;
    private RecyclerView cityRecyclerView, searchRecyclerViewCity;
    private SearchCityAdapter searchAdapter;
    private CityAdapter cityAdapter;
    private SideBar mSideBar;
    /**
     * Full list as last delivered by the presenter, with its marker row at index 0; searchCity
     * filters this.
     */
    List<YGSCityModel> currCityListData;
    /**
     * Filtered results; searchCity clears and refills this same list on each query, then passes it
     * back to setSearchCityListAdapter.
     */
    List<YGSCityModel> cuurSearchListData ;
    YGASearchAddressRequest searchRequest ;
    /**
     * Must run before initData; with no request stored the presenter returns without loading, and
     * the list stays empty.
     */
    public void initSearchData(YGASearchAddressRequest request){
        searchRequest = request;
    }
    SearchCityCallBack mSearchCityCallBack ;
    @Override
    protected YGASearchCityPresenter getImpPresenter() {
        return new YGASearchCityPresenter(this);
    }

    @Override
    protected void initView(View view) {
        cityRecyclerView = view.findViewById(R.id.recyclerView_city);
        searchRecyclerViewCity = view.findViewById(R.id.search_recyclerView_city);
        mSideBar = view.findViewById(R.id.contact_sidebar);
        tv_empty = view.findViewById(R.id.tv_empty);
    }

    @Override
    protected void initData() {
        mBasePresenter.initData(searchRequest);
    }

    @Override
    protected void initAction() {
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Letters touched before the first list arrives are ignored, since the adapter is
                // built only then.
                if (cityAdapter == null) {
                    return;
                }
                // A result of -1 is treated as no matching section, and the list is then left
                // where it is.
                int position = cityAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) cityRecyclerView.getLayoutManager();
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }
    @Override
    public void setCityListAdapter(List<YGSCityModel> currCityListData) {
        // A null list is ignored and the previous list stays on screen.
        if (currCityListData == null) {
            return;
        }
        this.currCityListData = currCityListData ;
        // The first call builds the adapter, layout manager, sticky headers and click listener;
        // later calls only swap the data and refresh.
        if (cityAdapter == null) {
            cityAdapter = new CityAdapter(getContext(), this.currCityListData);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            cityRecyclerView.setLayoutManager(mLayoutManager);
            cityRecyclerView.setAdapter(cityAdapter);

            final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(cityAdapter);
            cityRecyclerView.addItemDecoration(headersDecor);
            // The decoration invalidates its headers on each onChanged, which the later
            // notifyDataSetChanged calls trigger, so headers follow new data.
            cityAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headersDecor.invalidateHeaders();
                }
            });
            // Add touch listeners
            cityAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Row 0 is the marker row, which carries only a display name, so the located
                    // city is returned instead.
                    if(position  == 0){
                        backSelectCity(YGAGlobalLbsStore.getInstance().getLocationCity());
                        return ;
                    }
                    // Reads the field rather than the parameter, so clicks use whatever list the
                    // latest call stored.
                    if(YGASearchCityFragment.this.currCityListData == null || YGASearchCityFragment.this.currCityListData.get(position) == null){
                        return ;
                    }
                    backSelectCity(YGASearchCityFragment.this.currCityListData.get(position));
                }
            });
        } else {
            cityAdapter.setListData(this.currCityListData);
            cityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setSearchCityListAdapter(List<YGSCityModel> cuurSearchListData) {
        if (cuurSearchListData == null) {
            return;
        }
        this.cuurSearchListData = cuurSearchListData ;
        if (searchAdapter == null) {
            searchAdapter = new SearchCityAdapter(getContext(), this.cuurSearchListData);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            searchRecyclerViewCity.setLayoutManager(mLayoutManager);
            searchRecyclerViewCity.setAdapter(searchAdapter);
            // Add touch listeners
            searchAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (YGASearchCityFragment.this.cuurSearchListData == null || YGASearchCityFragment.this.cuurSearchListData.get(position) == null) {
                        return;
                    }
                    if (position == 0) { // index = 0 为当前定位城市
                        backSelectCity(YGAGlobalLbsStore.getInstance().getLocationCity());
                        return;
                    }
                    backSelectCity(YGASearchCityFragment.this.cuurSearchListData.get(position));
                }
            });
        } else {
            searchAdapter.setListData(this.cuurSearchListData);
            searchAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Null models are dropped, e.g. a marker-row click before any city has been located.
     */
    public void backSelectCity(YGSCityModel model) {
        if(mSearchCityCallBack != null && model != null){
            mSearchCityCallBack.backSelectCity(model);
        }
    }

    /**
     * Empty text restores the full list; otherwise it filters the full list, shows either the
     * empty hint or the results, and redraws the search list.
     */
    public void searchCity(String text){
        if(cuurSearchListData == null){
            cuurSearchListData = new ArrayList<>() ;
        }else{
            cuurSearchListData.clear();
        }
        if (!TextUtils.isEmpty(text)) {
            cityRecyclerView.setVisibility(View.GONE);
            searchRecyclerViewCity.setVisibility(View.VISIBLE);
            // Matches nothing until the full city list has been delivered.
            for (YGSCityModel model : currCityListData == null ? new ArrayList<YGSCityModel>() : currCityListData) {
                // Names match case-sensitively as substrings; pinyin initials, stored upper-case
                // by the presenter, match the upper-cased query, so "ab" finds initials "XAB". The
                // null check covers the marker row, which has only a name.
                if (model.getCityName().indexOf(text) != -1 || (model.getPinyinFirst() != null && model.getPinyinFirst().indexOf(text.toUpperCase()) != -1)) {
                    cuurSearchListData.add(model);
                }
            }
            if (cuurSearchListData.size() == 0) {
                tv_empty.setVisibility(View.VISIBLE);
            } else {
                tv_empty.setVisibility(View.GONE);
                // A marker row is rebuilt here from the current LBS city so the search list also
                // offers the located city at row 0.
                YGSCityModel model  = new YGSCityModel();
                YGSCityModel locationCity = YGAGlobalLbsStore.getInstance().getLocationCity();
                model.setCityName(Constants.CURRENT_LOCATION_CITY + (locationCity == null ? "" : locationCity.getCityName()));
                // The full list already holds the presenter's marker row at index 0, so a query
                // matching it puts it first in the results; the contains check then keeps a second
                // marker row from being added.
                if(!(cuurSearchListData.get(0).getCityName().contains(Constants.CURRENT_LOCATION_CITY))){
                    cuurSearchListData.add(0 ,model);
                }
            }

            // Called even on zero matches, so the search list is cleared behind the empty hint.
            setSearchCityListAdapter(cuurSearchListData);
        } else {
            tv_empty.setVisibility(View.GONE);
            cityRecyclerView.setVisibility(View.VISIBLE);
            searchRecyclerViewCity.setVisibility(View.GONE);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_search_city;
    }
    public void setSearchCityCallBack(SearchCityCallBack searchCityCallBack){
        this.mSearchCityCallBack = searchCityCallBack ;
    }
    public interface SearchCityCallBack{
        void backSelectCity(YGSCityModel model);
    }
}
