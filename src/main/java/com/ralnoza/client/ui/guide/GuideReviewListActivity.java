/*
 * Shows a paged list of reviews for the guide passed in the "Guide" extra, inside a swipe-to-load
 * layout. A refresh clears the list, resets to page 1 and requests it. A load-more requests page +
 * 1, and the page counter advances only when that reply brings rows. Every request shares one tag,
 * and onResponse uses the layout's refreshing and loading flags to decide whether to replace or
 * append rows. Every reply path, including errors and null data, clears both indicators.
 */
package com.ralnoza.client.ui.guide;

import android.widget.ListView;

import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.android.jryghq.framework.utils.YGFViewUtil;
import com.android.volley.VolleyError;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.gson.reflect.TypeToken;
import com.ralnoza.client.R;
import com.ralnoza.client.model.Guide;
import com.ralnoza.client.model.GuideReview;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.DataGsonResult;
import com.ralnoza.client.network.volley.DataListGsonResult;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseVolleyActivity;
import com.ralnoza.client.util.LogUtil;
import com.ralnoza.client.zeus.YGAApplication;

/**
 * 导游点评列表
 *
 */

public class GuideReviewListActivity extends BaseVolleyActivity implements OnRefreshListener, OnLoadMoreListener {

    private QuickAdapter<GuideReview> mAdapter;
    private ListView mListView;
    /**
     * One tag is reused for every page request, so onDestroy can cancel whichever request is
     * pending.
     */
    final RequestTag requestTag = new RequestTag();
    private Guide guide;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * The last page loaded successfully. It starts at 1 and is reset by onRefresh.
     */
    private int page = 1;

    @Override
    public int setLayout() {
        return R.layout.activity_guide_review_list;
    }

    @Override
    public void initView() {
        setupToolbar(true, R.string.toolbar_title_guide_review_list);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mListView = (ListView) findViewById(R.id.swipe_target);
        mAdapter = new QuickAdapter<GuideReview>(this, R.layout.item_guide_detail_reviews) {
            @Override
            protected void convert(BaseAdapterHelper helper, GuideReview item) {
                RoundedImageView riv = (RoundedImageView) helper.getView(R.id.riv_review_head);
                YGFViewUtil.setUserHead(GuideReviewListActivity.this, riv, item.getUserIcon());
                helper.setText(R.id.tv_review_phone, item.getMobile());
                helper.setText(R.id.tv_review_text, item.getContent());
                helper.setText(R.id.tv_review_time, item.getCreateTime());
                // The score is shown with one decimal, e.g. 4 becomes "4.0分".
                helper.setText(R.id.tv_guide_score, String.format("%.1f分", item.getScore()));
            }
        };

        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        guide = (Guide) getIntent().getSerializableExtra("Guide");
        // Without a Guide extra the list stays empty. Otherwise only the refreshing state is set
        // here, and the page-1 request is sent from onRefresh.
        if (guide == null) return;
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void setListener() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onResponse(GsonResult response, RequestTag requestTag) {
        super.onResponse(response, requestTag);
        dismissLoading();
        // A null reply still ends both indicators, so the spinner does not stick.
        if (response == null) {
            LogUtil.d(TAG, String.format("%s 数据异常", requestTag.getInfo()));
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
            return;
        }

        // This cast depends on the DataListGsonResult type token set in getGuideReviewList.
        DataListGsonResult<GuideReview> dataListGsonResult = (DataListGsonResult<GuideReview>) response;
        // A refresh reply replaces the rows instead of appending to them.
        if (swipeToLoadLayout.isRefreshing()) {
            mAdapter.clear();
        }

        // For example, after page 2 a load-more asks for 3. If the reply is empty, page stays 2,
        // so the next load-more asks for 3 again.
        if (swipeToLoadLayout.isLoadingMore() && dataListGsonResult.getData() != null && dataListGsonResult.getData().size() > 0) {
            page++;
        }

        if (dataListGsonResult.getData() != null) {
            mAdapter.addAll(dataListGsonResult.getData());
        }

        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);

    }

    @Override
    public void onErrorResponse(VolleyError volleyError, RequestTag requestTag) {
        super.onErrorResponse(volleyError, requestTag);
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    private void getGuideReviewList(Guide guide, int pageNum) {
        // Without a guide no request is sent, and both indicators are cleared.
        if (guide == null) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
            return;
        }
        requestTag.setCls(DataGsonResult.class);
        requestTag.setInfo("getGuideReviewList");
        TypeToken<DataListGsonResult<GuideReview>> typeToKen = new TypeToken<DataListGsonResult<GuideReview>>() {};
        requestTag.setDataType(typeToKen.getType());

        // The tag's data type drives parsing into a list of GuideReview.
        ApiRequests.getGuideReviewList(requestTag, guide.getGuideId(), pageNum, this, this);
    }


    @Override
    public void onRefresh() {
        swipeToLoadLayout.setRefreshing(true);
        // The adapter is null-checked and page is reset before requesting, so a refresh always
        // starts again from page 1.
        if (mAdapter != null) mAdapter.clear();
        page = 1;
        getGuideReviewList(guide, page);
    }

    @Override
    public void onLoadMore() {
        swipeToLoadLayout.setLoadingMore(true);
        // page is not changed here. onResponse increments it only after rows arrive.
        getGuideReviewList(guide, page + 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the shared tag stops a pending page reply from reaching a destroyed screen.
        YGAApplication.getAppInstance().cancelRequest(requestTag);
    }
}
