/*
 * Shows address search results in a list and passes the address the user picks to a callback set
 * by the host. The host calls initAddressSearchData first, because initView reads that request to
 * choose map-search mode and, for end-address searches, to add a home/company header. initData,
 * becoming visible again and searchAddress each ask the presenter to load. The presenter reads the
 * request and key back through getYGASearchAddressRequest and getSearchKey, and answers through
 * showCommonAddress and then showSearchAddress. Tapping an unset home or company entry opens
 * AddressChooseActivity with request code 123 or 124.
 */
package com.ralnoza.client.zeus.searchaddress.fragment.searchaddress;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.address.YGSCommonAddress;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.provider.YGSUserProvider;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.mvp.YGFAbsBaseFragment;
import com.android.jryghq.framework.utils.YGFScreenUtil;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.common.AddressChooseActivity;
import com.ralnoza.client.zeus.searchaddress.YGASearchAddressRequest;
import com.ralnoza.client.zeus.searchaddress.fragment.adapter.YGASelectAddressAdapter;

import java.util.List;

public class YGAAddressSearchFragment extends YGFAbsBaseFragment<YGFSearchAddressPresenter> implements YGAFSearchAddressContract.FSearchAddressView, View.OnClickListener {

    ListView lv_addresses;

    View tv_empty;
    /**
     * Written by initAddressSearchData and searchAddress, and read by the presenter through
     * getSearchKey; it can be null or empty, and both start a search without keywords.
     */
    String searchkey;
    View ll_search_layout;

    YGASelectAddressAdapter mYGASelectAddressAdapter;
    /**
     * Must be set before initView runs, since the mode and the header are decided there; if it is
     * null there is no header and hasMapSearch stays false.
     */
    YGASearchAddressRequest mRequest;
    SearchAddressCallBack mSearchAddressCallBack;
    TextView tv_home;
    TextView tv_company;
    /**
     * Filled from the server's common-address list by setFrequenceAddress; while non-null, tapping
     * the matching header row returns it straight to the callback instead of opening the chooser.
     */
    YGSCommonAddress homeAddress;
    YGSCommonAddress companyAddress;
    private RelativeLayout rl_home;
    private RelativeLayout rl_company;
    private View headerView;
    /**
     * Set once in initView; it selects the tap handling in the item listener and the styling in
     * initSearchView.
     */
    boolean hasMapSearch;

    @Override
    protected YGFSearchAddressPresenter getImpPresenter() {
        return new YGFSearchAddressPresenter(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_send_address_search;
    }

    @Override
    protected void initView(View view) {
        ll_search_layout = view.findViewById(R.id.ll_search_layout);
        lv_addresses = (ListView) view.findViewById(R.id.lv_addresses);
        tv_empty = view.findViewById(R.id.tv_empty);

        if (mYGASelectAddressAdapter == null) {
            mYGASelectAddressAdapter = new YGASelectAddressAdapter(getContext(), false);
            lv_addresses.setAdapter(mYGASelectAddressAdapter);
            lv_addresses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // In map-search mode the position is shifted by the header count, and taps on
                    // a header give a negative index and are ignored. For example, with one
                    // header, position 3 becomes index 2. The adapter records the selection, and
                    // the callback receives the adapter's selected address rather than the raw
                    // list item.
                    if (YGAAddressSearchFragment.this.hasMapSearch) {
                        int index = position - ((ListView) parent).getHeaderViewsCount();
                        if (index < 0) {
                            return;
                        }
                        mYGASelectAddressAdapter.setSelect(index);
                        if (mSearchAddressCallBack != null) {
                            mSearchAddressCallBack.backSearchAddress(mYGASelectAddressAdapter.getSelectAddrsss());
                        }
                    } else {
                        if (mSearchAddressCallBack != null) {
                            // Start and near searches never get the header, so the position
                            // indexes the POI list directly.
                            if (YGASearchAddressRequest.SEARCH_TYPE_START_ADDRESS == mRequest.getSearchType() ||
                                    YGASearchAddressRequest.SEARCH_TYPE_NEAR_ADDRESS == mRequest.getSearchType()) {
                                mSearchAddressCallBack.backSearchAddress(mYGASelectAddressAdapter.getPois().get(position));
                            } else if (mYGASelectAddressAdapter.getPois() != null && position - 1 >= 0 && position - 1 < mYGASelectAddressAdapter.getPois().size()) {
                                // the list has a home/company header, so the first item sits at position 1
                                mSearchAddressCallBack.backSearchAddress(mYGASelectAddressAdapter.getPois().get(position - 1));
                            }
                        }
                    }
                }
            });
        }

        if (mRequest != null) {
            // Airport or train service with isSong set turns map search on. Otherwise only
            // chartered service or a near-address search does, so "airport" with isSong false and
            // an end-address search ends up false.
            if (("airport".equals(mRequest.getServiceType()) || "train".equals(mRequest.getServiceType())) && mRequest.isSong()) {
                hasMapSearch = true;
            } else {
                hasMapSearch = "chartered".equals(mRequest.getServiceType()) || mRequest.getSearchType() == YGASearchAddressRequest.SEARCH_TYPE_NEAR_ADDRESS;
            }
            // Only end-address searches get the home/company header, so tv_home, tv_company and
            // their rows stay null in every other mode.
            if (mRequest.getSearchType() == YGASearchAddressRequest.SEARCH_TYPE_END_ADDRESS) {
                headerView = getLayoutInflater().inflate(R.layout.header_home_company, null);
                rl_home = (RelativeLayout) headerView.findViewById(R.id.rl_home);
                rl_company = (RelativeLayout) headerView.findViewById(R.id.rl_company);
                tv_home = (TextView) headerView.findViewById(R.id.tv_home);
                tv_company = (TextView) headerView.findViewById(R.id.tv_company);
                lv_addresses.addHeaderView(headerView);
                rl_home.setOnClickListener(this);
                rl_company.setOnClickListener(this);
            }
        }
        initSearchView();
    }

    @Override
    protected void initAction() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBasePresenter != null) {
            mBasePresenter.onPresenterDestory();
        }
    }

    /**
     * Map mode gets a white background, zero side margins and no elevation; the other mode gets a
     * grey background, 13dp margins and elevation 10. The cast requires the list to sit in a
     * LinearLayout, otherwise a ClassCastException is thrown.
     */
    public void initSearchView() {
        if (hasMapSearch) {
            ll_search_layout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lv_addresses.getLayoutParams();
            layoutParams.leftMargin = YGFScreenUtil.dip2px(getContext(), 0);
            layoutParams.rightMargin = YGFScreenUtil.dip2px(getContext(), 0);
            lv_addresses.setLayoutParams(layoutParams);
            //阴影
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                lv_addresses.setElevation(0);
            }
        } else {
            ll_search_layout.setBackgroundColor(getContext().getResources().getColor(R.color.color_f3f3f3));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lv_addresses.getLayoutParams();
            layoutParams.leftMargin = YGFScreenUtil.dip2px(getContext(), 13);
            layoutParams.rightMargin = YGFScreenUtil.dip2px(getContext(), 13);
            lv_addresses.setLayoutParams(layoutParams);
            //阴影
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                lv_addresses.setElevation(10);
            }
        }
    }

    //数据初始化
    @Override
    protected void initData() {
        // Runs the first load; the presenter does nothing if the request is still null.
        if (mBasePresenter != null) {
            mBasePresenter.initSearchAddress();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment is shown again, so the home/company labels and results
        // are fetched fresh from the server.
        if (!hidden) {//resume
            if (mBasePresenter != null) {
                mBasePresenter.initSearchAddress();
            }
        }
    }

    //设置地址查询的参数
    public void initAddressSearchData(YGASearchAddressRequest request, String key) {
        // Only stores the values and starts no request; the next initData, searchAddress or
        // un-hide picks them up.
        mRequest = request;
        this.searchkey = key;
    }

    /**
     * Stores the new key and reloads; the presenter cancels any request still in flight under the
     * same tag, so only the latest key gets an answer.
     */
    public void searchAddress(String key) {
        this.searchkey = key;
        if (mBasePresenter != null) {
            mBasePresenter.initSearchAddress();
        }
    }

    public void setSendSearchAddressCallBack(SearchAddressCallBack callBack) {
        this.mSearchAddressCallBack = callBack;
    }


    //选择地址回调
    public interface SearchAddressCallBack {
        public void backSearchAddress(YGSAddress address);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_home:
                // A logged-out user is sent to login through the routed user provider, and nothing
                // else happens for this tap.
                if (!YGUUserInfoStore.getInstance().isLogin()) {
                    ARouter.getInstance().navigation(YGSUserProvider.class).startLoginActivity(getActivity());
                    return;
                }
                if (homeAddress != null) {
                    mSearchAddressCallBack.backSearchAddress(homeAddress);
                } else {
                    // No saved address yet, so the chooser opens. The city name is added only when
                    // the request has an address and the city lookup finds its id.
                    Intent intent = new Intent(YGFBaseApplication.getInstance(), AddressChooseActivity.class);
                    if (mRequest.getYgaAddress() != null) {
                        YGSCityModel cityModel = YGSCityDataManage.getInstance().queryYGSCityModel(mRequest.getYgaAddress().getCityId());
                        if (cityModel != null) {
                            intent.putExtra("city", cityModel.getCityName());
                        }
                    }
                    // The title is passed as a string resource id, not as text.
                    intent.putExtra("Title", R.string.startAddress);
                    intent.putExtra("is_home_address", true);
                    intent.putExtra("isCitySelected", true);
                    intent.putExtra("add_common_address", true);
                    // Request code 123 marks home and 124 marks company; onActivityResult checks
                    // for both.
                    startActivityForResult(intent, 123);
                }
                break;
            case R.id.rl_company:
                if (!YGUUserInfoStore.getInstance().isLogin()) {
                    ARouter.getInstance().navigation(YGSUserProvider.class).startLoginActivity(getActivity());
                    return;
                }
                if (companyAddress != null) {
                    mSearchAddressCallBack.backSearchAddress(companyAddress);
                } else {
                    Intent intent = new Intent(YGFBaseApplication.getInstance(), AddressChooseActivity.class);
                    if (mRequest.getYgaAddress() != null) {
                        YGSCityModel cityModel = YGSCityDataManage.getInstance().queryYGSCityModel(mRequest.getYgaAddress().getCityId());
                        if (cityModel != null) {
                            intent.putExtra("city", cityModel.getCityName());
                        }
                    }
                    intent.putExtra("Title", R.string.endAddress);
                    intent.putExtra("isCitySelected", true);
                    intent.putExtra("is_home_address", false);
                    intent.putExtra("add_common_address", true);
                    startActivityForResult(intent, 124);
                }
                break;
        }
    }

    /**
     * With a non-null list, both addresses and labels are cleared and then filled by commonType, 1
     * for home and 2 for company. A later entry of the same type overwrites an earlier one. With a
     * null list, as sent on failure, the previous values stay. Any label still empty then gets a
     * prompt to set that address.
     */
    private void setFrequenceAddress(List<YGSCommonAddress> list) {
        if (list != null) {
            homeAddress = null;
            companyAddress = null;
            tv_home.setText("");
            tv_company.setText("");
            for (YGSCommonAddress address : list) {
                if (address.getCommonType() == 1) {
                    homeAddress = address;
                    tv_home.setText(address.getName());
                }
                if (address.getCommonType() == 2) {
                    companyAddress = address;
                    tv_company.setText(address.getName());
                }
            }
        }
        if (TextUtils.isEmpty(tv_home.getText())) {
            tv_home.setText("设置家的地址");
        }

        if (TextUtils.isEmpty(tv_company.getText())) {
            tv_company.setText("设置公司的地址");
        }
    }

    @Override
    public void showCommonAddress(List<YGSCommonAddress> addresses) {
        // The header views exist only for end-address searches, so the guard keeps
        // setFrequenceAddress from touching null TextViews.
        if (mRequest != null&&YGASearchAddressRequest.SEARCH_TYPE_END_ADDRESS == mRequest.getSearchType()) {
            setFrequenceAddress(addresses);
        }
    }

    @Override
    public void showSearchAddress(List<YGSAddress> addresses) {
        // On an empty or null result, a null request or an end-address search still hands the list
        // to the adapter, which keeps the header visible. Other searches hide the list and show
        // the empty view.
        if (addresses == null || addresses.size() == 0) {
            if (mRequest == null ||YGASearchAddressRequest.SEARCH_TYPE_END_ADDRESS == mRequest.getSearchType()) {
                mYGASelectAddressAdapter.setPois(addresses);
                mYGASelectAddressAdapter.notifyDataSetChanged();
            } else {
                tv_empty.setVisibility(View.VISIBLE);
                lv_addresses.setVisibility(View.GONE);
            }
        } else {
            tv_empty.setVisibility(View.GONE);
            lv_addresses.setVisibility(View.VISIBLE);
            mYGASelectAddressAdapter.setPois(addresses);
            mYGASelectAddressAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public YGASearchAddressRequest getYGASearchAddressRequest() {
        return mRequest;
    }

    @Override
    public String getSearchKey() {
        return searchkey;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned intent for code 123 or 124 shows a success toast; the resultCode is not
        // checked.
        if (data != null && (requestCode == 123 || requestCode == 124)) {
            showToast("设置成功");
        }
    }
}
