package com.android.jryghq.framework.ui.imageborwser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jryghq.framework.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Full-screen browser of pictures by url: extras "photos" (the urls) and "position" (the first
 * one shown). A tap on a picture closes it.
 */
public class YGFImageBrowserActivity extends Activity {

    private ArrayList<String> photos;
    private TextView indexView;

    public static void startImageBrowserActivity(Activity activity, ArrayList<String> photos, int position) {
        Intent intent = new Intent(activity, YGFImageBrowserActivity.class);
        intent.putStringArrayListExtra("photos", photos);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ygf_activity_image_browser);
        photos = getIntent().getStringArrayListExtra("photos");
        if (photos == null) {
            photos = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("position", 0);
        indexView = (TextView) findViewById(R.id.ygf_image_browser_index);
        ViewPager pager = (ViewPager) findViewById(R.id.ygf_image_browser_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(YGFImageBrowserActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Picasso.with(YGFImageBrowserActivity.this).load(photos.get(position))
                        .placeholder(R.drawable.ic_pic_default).error(R.drawable.ic_pic_default).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        if (position >= 0 && position < photos.size()) {
            pager.setCurrentItem(position);
        }
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int position) {
        indexView.setText(photos.isEmpty() ? "" : (position + 1) + "/" + photos.size());
    }
}
