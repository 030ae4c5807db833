/*
 * Supplies the pages of a recycling pager with one ad image each, loaded through Universal Image
 * Loader with one placeholder used for loading, failure and a missing URL. getView reuses a holder
 * stored in the row's tag. It also stores the ad's content URL and title as keyed tags on the
 * image, so the click listener reads whatever the recycled view currently holds. A click goes
 * through openWebView, which opens the web view activity and then calls the ClickBack.
 * setImageList swaps in the caller's list by reference, and getCount reads that list directly, so
 * the list must not be null.
 */
package com.ralnoza.client.ui.advertising;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.jryghq.basicservice.entity.config.YGSAdModel;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.ralnoza.client.R;
import com.ralnoza.client.view.autoscroll.RecyclingPagerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.util.ArrayList;
import java.util.List;

public class AdImagePageAdapter extends RecyclingPagerAdapter {

    public Context context;
    LayoutInflater layoutInflater;
    /**
     * Starts empty so getCount returns 0 until setImageList is called.
     */
    List<YGSAdModel> imageList = new ArrayList<>();
    DisplayImageOptions options;
    ClickBack mClickBack;

    public interface ClickBack {
        void onClickImage();
    }

    public void setImageList(List<YGSAdModel> imageList) {
        this.imageList = imageList;
    }


    public AdImagePageAdapter(Context context, ClickBack mClickBack) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.mClickBack = mClickBack;
        // Images are cached in memory and on disk and decoded to the exact target size as RGB_565,
        // which uses 2 bytes per pixel instead of 4 for ARGB_8888. EXIF orientation is honoured.
        options = new DisplayImageOptions.Builder().
                cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.pop_ad_bg_icon)
                .showImageOnFail(R.drawable.pop_ad_bg_icon)
                .showImageOnLoading(R.drawable.pop_ad_bg_icon)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).
                        bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).
                        displayer(new BitmapDisplayer() {
                            @Override
                            public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                                // Sets the bitmap straight on the target with no fade or other
                                // animation.
                                imageAware.setImageBitmap(bitmap);
                            }
                        }).build();
    }

    private static class ViewHolder {
        ImageView imageView;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        // A null convertView means a new page view; otherwise the holder saved with setTag(holder)
        // is read back instead of calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.pageview_ad_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_ad_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        YGSAdModel model = imageList.get(position);
        // The model may be null, so both this branch and the click branch check it before reading
        // its URLs.
        if (model != null && !TextUtils.isEmpty(model.getImgurl())) {
            ImageLoader.getInstance().displayImage(model.getImgurl(), holder.imageView, options);
        } else {
            // An empty URI cancels any pending load for this view and shows the empty-URI placeholder.
            ImageLoader.getInstance().displayImage(null, holder.imageView, options);
        }
        if (model != null && !TextUtils.isEmpty(model.getContenturl())) {
            // The URL and title are tagged on the view rather than captured in the listener. This
            // way a listener set on an earlier bind still reads the values of the latest bind.
            holder.imageView.setTag(R.id.iv_ad_img, model.getContenturl());
            holder.imageView.setTag(R.id.id_tag_autolayout_padding, model.getTitle());
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = (String)v.getTag(R.id.iv_ad_img);
                    String title = (String)v.getTag(R.id.id_tag_autolayout_padding);
                    openWebView(url,title);
                }
            });


        } else {
            // The no-op listener replaces any listener left from an earlier bind of this recycled
            // view. Without it, a page with no content URL would open the previous ad's link.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        return convertView;
    }
    /**
     * An empty url returns before anything happens, so neither the activity nor the ClickBack runs
     * and the owner stays open. Otherwise the activity is started first and the callback runs
     * after it.
     */
    public void openWebView(String url, String title){
        if (TextUtils.isEmpty(url)) {
            return;
        }
        YGSStartActivityManager.openWebViewActivity(title, url);
        if (mClickBack != null) {
            mClickBack.onClickImage();
        }
    }

}
