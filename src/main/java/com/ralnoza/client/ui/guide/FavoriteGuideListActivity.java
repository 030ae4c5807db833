/*
 * Shows the user's favorite guides in a list that reloads from page 1 every time the screen
 * resumes. Each reload makes a fresh request tag and calls the favorite-guide API. onResponse
 * drops replies that are null, whose code is not 200, or that carry an older tag. It then clears
 * the adapter on a refresh and appends the returned guides. An empty-state text appears when page
 * 1 yields no rows. Load-more only stops its indicator and requests nothing, and tapping a row
 * opens the guide detail screen.
 */
package com.ralnoza.client.ui.guide;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.android.jryghq.framework.utils.YGFViewUtil;
import com.android.volley.VolleyError;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.ralnoza.client.R;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.model.Guide;
import com.ralnoza.client.model.Search;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.DataListGsonResult;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseVolleyActivity;
import com.ralnoza.client.util.LogUtil;
import com.ralnoza.client.util.TextSpanBuilder;

import java.util.List;

/**
 * 我喜欢的导游列表
 *
 */
@Route(path = "/yga/FavoriteGuideListActivity")
public class FavoriteGuideListActivity extends BaseVolleyActivity implements AdapterView.OnItemClickListener, View.OnClickListener, OnLoadMoreListener, OnRefreshListener {


    private ListView mListView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private TextView tv_empty;
    private QuickAdapter mAdapter;
    private int page = 1;

    @Override
    public int setLayout() {
        return R.layout.activity_favorite_guide_list;
    }

    @Override
    public void initView() {
        setupToolbar(true, R.string.toolbar_title_favorite_guide_list);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);

        mListView = (ListView) findViewById(R.id.swipe_target);

        tv_empty = (TextView) findViewById(R.id.tv_empty);

    }

    @Override
    public void initData() {

        // Built once; each refresh clears and refills this same adapter instead of replacing it.
        mAdapter = getAdapter();
        mListView.setAdapter(mAdapter);
    }


    private QuickAdapter getAdapter() {
        return new QuickAdapter<Guide>(this, R.layout.item_guide_list) {
            @Override
            protected void convert(BaseAdapterHelper helper, Guide item) {

                ImageView ivHead = helper.getView(R.id.riv_user_head);
                ImageView imgDetailPic = helper.getView(R.id.iv_guide_photo);

                YGFViewUtil.setUserHead(FavoriteGuideListActivity.this, ivHead, item.getPicUrl());
                YGFViewUtil.setUserPic(FavoriteGuideListActivity.this, imgDetailPic, item.getBigPicUrl());

                // A gender id of 1 picks the male icon; any other value picks the other icon.
                int gender = (item.getGenderId() == 1) ? R.drawable.ic_comment_male : R.drawable.ic_comment_woman;
                helper.setImageResource(R.id.riv_user_gender, gender);

                helper.setText(R.id.tv_guide_name,item.getName());
                helper.setText(R.id.tv_guide_sig,item.getSignature());
                helper.setImageResource(R.id.toolbar_guide_favorite, R.drawable.ic_lb_ysc);


                helper.setText(R.id.tv_guide_ability,String.format("%s | %s年 | %s",item.getLanguageName(),item.getWorkYears(),item.getCompanyLevName()));

                ImageView iv_guide_voice = helper.getView(R.id.iv_guide_voice);
                ImageView iv_guide_video = helper.getView(R.id.iv_guide_video);

               //判断是否有声音
                iv_guide_voice.setVisibility(item.getHasSound()==0?View.GONE:View.VISIBLE);

                // A price of 300 gives the label "￥300/天"; the spans then resize and recolor only
                // its "￥300" part and leave "/天" plain.
                int needMoney = item.getPrice();
                String str_goto = String.format("￥%d/天", needMoney);
                String money = String.format("￥%d", needMoney);

                helper.setText(R.id.tv_guide_price,
                        new TextSpanBuilder().Builder(str_goto)
                                .setAbsoluteSizeSpan(money, 23, 0)
                                .setColorSpan(money, getResources().getColor(R.color.primary_color), 0).build());

            }

        };

    }


    @Override
    public void setListener() {
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one, so the list always restarts from page
        // 1 with fresh data.
        onRefresh();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public void onErrorResponse(VolleyError error, RequestTag tag) {
        super.onErrorResponse(error, tag);
        dismissLoading();
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // No header is added to this list, so position indexes the adapter directly.
        Guide item = (Guide) mAdapter.getItem(position);
        // Copies the record's id into guideId before the guide is passed to the detail screen.
        item.setGuideId(item.getId());
        NavHelper.toGuideDetailActivty(this, 0, new Search(0),item, 0,false);
    }


    @Override
    public void onLoadMore() {
        // Only hides the indicator; no further page is requested, so the list holds whatever the
        // latest refresh returned.
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Tells onResponse to clear the old rows before adding the reply.
        isRefresh = true;
        getDataList(page);

    }
    private boolean isRefresh = false;
    private boolean isLoadMore = false;

    private RequestTag getFavoriteGuidetTag = null;
    private void searchGuideList(int page) {
        // Each request gets a new tag that replaces this field, so onResponse ignores replies to
        // any earlier request by identity.
        getFavoriteGuidetTag = new RequestTag();
        getFavoriteGuidetTag.setInfo("getFavoriteGuideList");
        getFavoriteGuidetTag.setCls(DataListGsonResult.class);
        getFavoriteGuidetTag.setDataType(new TypeToken<DataListGsonResult<Guide>>() {
        }.getType());
        ApiRequests.getFavoriteGuideList(getFavoriteGuidetTag, page, this, this);

    }

    private void getDataList(int page) {
        searchGuideList(page);

    }

    @Override
    public void onResponse(GsonResult response, RequestTag tag) {
        super.onResponse(response, tag);
        // The indicators stop on every reply, even the ones discarded below.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        dismissLoading();
        if (response == null || response.getCode() != 200) {
            LogUtil.d(TAG, String.format("%s 数据异常", tag.getInfo()));
            return;
        }
        List mList = null;

        if (tag != getFavoriteGuidetTag) {
            return;
        }
        mList = ((DataListGsonResult<Guide>) response).getData();

        if (isRefresh) {

            mAdapter.clear();
            // Setting the adapter again after clearing resets the list's scroll position to the
            // top.
            mListView.setAdapter(mAdapter);
            isRefresh = false;
        } else if (isLoadMore) {
            // page moves forward only when a load-more reply actually contains rows.
            if (mList.size()>0) {
                page ++;
                isLoadMore = false;
            }
        }
        mAdapter.addAll(mList);
        // The empty text shows only when page 1 holds no guides; otherwise it is hidden.
        if (page == 1 && mAdapter.getCount() == 0) {
            tv_empty.setVisibility(View.VISIBLE);
        } else {
            tv_empty.setVisibility(View.GONE);
        }

    }


}
