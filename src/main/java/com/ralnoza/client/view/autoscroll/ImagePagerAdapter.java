package com.ralnoza.client.view.autoscroll;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralnoza.client.model.HomePageData;
import com.ralnoza.client.ui.home.HomeAdWebView;

import java.util.List;

/**
 * 首页轮播图：每页一张图，点击打开图的链接
 */
public class ImagePagerAdapter extends RecyclingPagerAdapter {
    private final Context context;
    private final List<HomePageData.ScollPicArrayBean> imageList;

    public ImagePagerAdapter(Context context, List<HomePageData.ScollPicArrayBean> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final HomePageData.ScollPicArrayBean bean = imageList.get(position);
        Glide.with(context).load(bean.getPicUrl()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bean.getHref())) {
                    Intent intent = new Intent(context, HomeAdWebView.class);
                    intent.putExtra("Title", bean.getTitle());
                    intent.putExtra("url", bean.getHref());
                    context.startActivity(intent);
                }
            }
        });
        return imageView;
    }
}
