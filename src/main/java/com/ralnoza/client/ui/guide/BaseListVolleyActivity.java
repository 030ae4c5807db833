/*
 * Generic pull-to-refresh and load-more list screen. Subclasses supply the adapter, an optional
 * header, the request tag and a loadData call, while this class drives paging and fills the
 * adapter from responses. Refresh resets the page counter to 1 and loads page 1, and load-more
 * asks for the page after the counter. onResponse reads the layout's refreshing or loading-more
 * state to decide whether to clear the list or advance the counter, then stops both indicators.
 */
package com.ralnoza.client.ui.guide;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.android.volley.VolleyError;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ralnoza.client.R;
import com.ralnoza.client.network.volley.DataListGsonResult;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseVolleyActivity;
import com.ralnoza.client.util.LogUtil;
import com.ralnoza.client.zeus.YGAApplication;

import java.lang.reflect.Type;

/**
 *  列表基类
 *
 */

public abstract class BaseListVolleyActivity<E> extends BaseVolleyActivity implements OnRefreshListener
        ,OnLoadMoreListener, android.widget.AdapterView.OnItemClickListener {

    private SwipeToLoadLayout mSwipeToLoadLayout;

    protected ListView mListView;

    private QuickAdapter<E> mAdapter;

    protected RequestTag requestTag;

    /**
     * Last page shown; it only moves forward after a load-more reply brings at least one item.
     */
    private int page = 1;

    protected View mHeaderView;


    @Override
    public int setLayout() {
        return R.layout.activity_list_common;
    }

    @Override
    public void initView() {

        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);

        mListView = (ListView) findViewById(R.id.swipe_target);

        mAdapter = getAdapter();

        mHeaderView = getHeaderView();

        // The header is added before setAdapter, which older ListView versions require.
        if(mHeaderView!=null) mListView.addHeaderView(mHeaderView);

        mListView.setAdapter(mAdapter);

        // Read after getAdapter and getHeaderView; onResponse matches replies against this exact
        // object.
        requestTag = getRequestTag();
    }

    @Override
    public void initData() {

    }


    @Override
    public void setListener() {
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mListView.setOnItemClickListener(this);

        // Posted so it runs after the current setup pass, opening the screen in the refreshing
        // state.
        mSwipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onResponse(GsonResult response, RequestTag tag) {
        super.onResponse(response, tag);
        dismissLoading();
        if(response == null) {
            LogUtil.d(TAG, String.format("%s 数据异常",tag.getInfo()));
            mSwipeToLoadLayout.setRefreshing(false);
            mSwipeToLoadLayout.setLoadingMore(false);
            return;
        }

        // This is an identity comparison: only replies sent with this activity's tag fill the
        // list, and any other reply just stops the indicators.
        if(requestTag == tag) {
            DataListGsonResult<E> dataResult = (DataListGsonResult<E>) response;
            // These state checks must run before the indicators are turned off at the end, because
            // they decide between clearing and appending.
            if(mSwipeToLoadLayout.isRefreshing()){
                mAdapter.clear();
            }

            if(mSwipeToLoadLayout.isLoadingMore()){
                // Example: page is 1 and load-more requests page 2. A non-empty reply sets page to
                // 2, so the next load-more asks for page 3. An empty reply leaves page at 1.
                if(dataResult.getData()!=null && dataResult.getData().size()>0) page++;
            }

            mAdapter.addAll(dataResult.getData());
        }

        mSwipeToLoadLayout.setRefreshing(false);
        mSwipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onErrorResponse(VolleyError error, RequestTag tag) {
        super.onErrorResponse(error, tag);
        mSwipeToLoadLayout.setRefreshing(false);
        mSwipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        mSwipeToLoadLayout.setRefreshing(true);
        page = 1;
        loadData(page);
    }

    @Override
    public void onLoadMore() {
        mSwipeToLoadLayout.setLoadingMore(true);
        loadData(page+1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests sent with this tag once the screen is destroyed.
        YGAApplication.getAppInstance().cancelRequest(requestTag);
    }

    protected abstract RequestTag getRequestTag();

    protected abstract QuickAdapter<E> getAdapter();

    protected abstract Type getDateType();

    protected abstract void loadData(int page);

    protected abstract View getHeaderView();

    @Override
    public abstract void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id);


}
