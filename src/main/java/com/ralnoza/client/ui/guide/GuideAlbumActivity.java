/*
 * Shows a guide's photos as a grid of thumbnails; the photos arrive as a serialized list under the
 * "GuidePics" extra. Tapping a cell collects the full-size URLs of all the photos and opens the
 * image browser at the tapped index.
 */
package com.ralnoza.client.ui.guide;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.android.jryghq.framework.utils.YGFViewUtil;
import com.ralnoza.client.R;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.model.GuidePic;
import com.ralnoza.client.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 导游相册
 *
 *
 */
public class GuideAlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private GridView mGridView;
    private QuickAdapter<GuidePic> mAdapter;

    private List<GuidePic> picList;

    @Override
    public int setLayout() {
        return R.layout.activity_guide_album;
    }

    @Override
    public void initView() {
        setupToolbar(true, R.string.toolbar_title_guide_album);
        // This is null when the extra is missing, and initData then leaves the grid empty.
        picList = (ArrayList<GuidePic>) getIntent().getSerializableExtra("GuidePics");
        mGridView = (GridView) findViewById(R.id.swipe_target);

        mAdapter = new QuickAdapter<GuidePic>(this,R.layout.item_guide_detail_picture) {
            @Override
            protected void convert(BaseAdapterHelper helper, GuidePic item) {

                ImageView view = helper.getView(R.id.iv_guide_pic);

                // Cells load the thumbnail URL; the full picUrl is only passed to the image
                // browser.
                YGFViewUtil.setUserAlbumPic(GuideAlbumActivity.this,view,item.getThumbPicUrl());

            }
        };
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {

        if(picList!=null) mAdapter.addAll(picList);
    }

    @Override
    public void setListener() {
        mGridView.setOnItemClickListener(this);
    }

    /**
     * picList is non-null here, because cells exist only when initData has added it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<String> datas = new ArrayList<>();
        // The URL list keeps the adapter's order, so position points at the tapped photo's
        // full-size image.
        for (GuidePic item:picList){
            datas.add(item.getPicUrl());
        }
        NavHelper.toImageBrowserActivty(this,datas,position);
    }
}
