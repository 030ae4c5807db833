/*
 * Lists a guide's news posts, with paging handled by the base list screen, under a header showing
 * the guide's name, skills, score and photo. The guide arrives as a serialized "Guide" extra, and
 * its guideId plus the requested page go into each news request. Each post row embeds a grid of
 * small pictures, and tapping one opens the image browser over the post's large pictures.
 */
package com.ralnoza.client.ui.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.android.jryghq.framework.utils.YGFViewUtil;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.gson.reflect.TypeToken;
import com.ralnoza.client.R;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.model.Guide;
import com.ralnoza.client.model.GuideNews;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.DataListGsonResult;
import com.ralnoza.client.network.volley.RequestTag;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 导游动态列表
 *
 *
 */

public class GuideNewsListActivity extends BaseListVolleyActivity implements OnRefreshListener
        ,OnLoadMoreListener{

    private Guide guide;

    @Override
    public void initView() {
        // super.initView creates the header through getHeaderView, so mHeaderView is ready to be
        // rendered below.
        super.initView();
        setupToolbar(true, R.string.toolbar_title_guide_news_list);
        guide = (Guide) getIntent().getSerializableExtra("Guide");
        // Without a guide, the header keeps its layout defaults.
        if(guide == null) return;
        renderGuideView(guide,mHeaderView);
    }


    private void renderGuideView(Guide guide,View view) {

        TextView tvName = (TextView) view.findViewById(R.id.tv_guide_name);
        TextView tvAbility = (TextView) view.findViewById(R.id.tv_guide_ability);
        RatingBar rbScore = (RatingBar) view.findViewById(R.id.rb_guide_level);
        TextView tvScore = (TextView) view.findViewById(R.id.tv_guide_score);
        RoundedImageView mImageView = (RoundedImageView) view.findViewById(R.id.riv_guide_head);

        String guideTagTxt = String.format("%s导游 | %s年经验 | %s", guide.getLanguageName(),guide.getWorkYears(),guide.getCompanyLevName());

        tvName.setText(guide.getName());
        tvAbility.setText(guideTagTxt);
        // The score is shown with one decimal, so 4.56 becomes "4.6分".
        tvScore.setText(String.format("%.1f分",guide.getScore()));

        YGFViewUtil.setUserHead(this, mImageView, guide.getPicUrl());
        YGFViewUtil.setUserScoreRating(rbScore, guide.getScore());
    }

    @Override
    protected void loadData(int page) {
        // Uses the tag made by getRequestTag, so the base class's onResponse accepts the reply.
        ApiRequests.getGuideNewsList(requestTag,guide.getGuideId(),page, this, this);
    }

    @Override
    protected QuickAdapter getAdapter() {
        return new QuickAdapter<GuideNews>(this, R.layout.item_guide_detail_news_all) {
            @Override
            protected void convert(final BaseAdapterHelper helper,final GuideNews item) {

                helper.setText(R.id.tv_news_content,item.getContent());
                helper.setText(R.id.tv_news_time,item.getCreateTime());
                GridView mPictureGridView = helper.getView(R.id.dsgv_news_picture);
                // Captured by each thumbnail's click handler.
                final ArrayList<String> bigPicUrls = item.getBigPicUrl();


                ArrayList<String> smallPicUrl = item.getSmallPicUrl();

                // A new picture adapter is made each time a row is bound, so a recycled row's grid
                // shows only the current post's pictures.
                QuickAdapter mPictureAdapter = new QuickAdapter<String>(GuideNewsListActivity.this, R.layout.item_guide_detail_picture) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, String item) {

                        ImageView view = helper.getView(R.id.iv_guide_pic);

                        YGFViewUtil.setUserAlbumPic(GuideNewsListActivity.this,view,item);

                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The thumbnail's index in smallPicUrl selects the image in
                                // bigPicUrls, so the two lists are matched by position.
                                NavHelper.toImageBrowserActivty(GuideNewsListActivity.this,bigPicUrls,helper.getPosition());
                            }
                        });

                    }
                };
                mPictureGridView.setAdapter(mPictureAdapter);
                mPictureAdapter.addAll(smallPicUrl);

            }
        };
    }

    @Override
    protected View getHeaderView() {
        // The list is passed as parent only for layout parameters; attachToRoot is false because
        // the base class adds the header itself.
        return LayoutInflater.from(this).inflate(R.layout.header_guide_news_list,mListView,false);
    }

    @Override
    protected RequestTag getRequestTag() {
        // Assigns the field as well as returning it, so the base class ends up storing the same
        // object.
        requestTag = new RequestTag();
        requestTag.setInfo("getGuideNewsList");
        requestTag.setCls(DataListGsonResult.class);
        requestTag.setDataType(new TypeToken<DataListGsonResult<GuideNews>>(){}.getType());
        return requestTag;
    }

    @Override
    protected Type getDateType() {
        return null;
    }

    /**
     * Taps on list rows do nothing; picture taps are handled inside each row.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }

}
