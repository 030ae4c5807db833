/*
 * Shows ad images in a full-screen popup with an auto-scrolling pager and a dot indicator. The
 * constructor inflates the layout, builds the adapter with a ClickBack that dismisses the popup,
 * and makes the cancel view dismiss it too. show fills the adapter, sizes the indicator, attaches
 * the adapter and a page-change listener, and then displays the window over the activity's decor
 * view. It does nothing if the list is null or empty, the activity is finishing, or the popup is
 * already showing. The nested listener forwards page selection and scroll offsets to the
 * indicator.
 */
package com.ralnoza.client.ui.advertising;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.jryghq.basicservice.entity.config.YGSAdModel;
import com.ralnoza.client.R;
import com.ralnoza.client.view.autoscroll.AutoScrollViewPager;
import com.ralnoza.client.view.autoscroll.ViewPagerIndicator;

import java.util.List;

public class AdPopWindow extends PopupWindow {

    View rootView;
    private AutoScrollViewPager autoScrollViewPager;
    ViewPagerIndicator viewPagerIndicator;
    AdImagePageAdapter adImagePageAdapter;
    Activity mContext;
    View iv_cancel;

    public AdPopWindow(final Activity mContext) {
        this.mContext = mContext;

        DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        setWidth(screenWidth);
        setHeight(screenHeight);

        rootView = LayoutInflater.from(mContext).inflate(R.layout.pop_ad_item, null);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(linearParams);
        // Child views get touches first, so this only consumes touches on empty areas of the root.
        // That stops them from falling through.
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        setContentView(rootView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);

        setFocusable(true);
        // PopupWindow uses a non-null background drawable to handle back-key and outside-touch
        // dismissal on older platform versions, together with the focusable and outside-touchable
        // flags above.
        setBackgroundDrawable(new BitmapDrawable());

        autoScrollViewPager = (AutoScrollViewPager) rootView.findViewById(R.id.advertisement_autoscrollviewpager);
        viewPagerIndicator = (ViewPagerIndicator) rootView.findViewById(R.id.advertisement_viewpagerindicator);
        adImagePageAdapter = new AdImagePageAdapter(mContext, new AdImagePageAdapter.ClickBack() {
            @Override
            public void onClickImage() {
                dismiss();
            }
        });

        iv_cancel = rootView.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * mContext is declared as an Activity, so the instanceof test is false only when it is null.
     */
    public boolean isActivityFinishing(){
        if(mContext instanceof Activity)
            return mContext.isFinishing();
        else
            return false;
    }


    public void show(List<YGSAdModel> imageList) {
        if (imageList == null || imageList.size() == 0) {
            return;
        }
        // The isShowing check keeps a second call from replacing the adapter data of a popup that
        // is already visible.
        if (!isActivityFinishing() && !isShowing()) {

            adImagePageAdapter.setImageList(imageList);
            // A single image hides the indicator. For example, 1 image gives GONE, and 3 images
            // give VISIBLE with 3 dots.
            viewPagerIndicator.setVisibility(imageList.size() == 1 ? View.GONE : View.VISIBLE);
            viewPagerIndicator.setDianCount(imageList.size());
            // setImageList runs before setAdapter so the pager reads the new count when it first
            // lays out the pages.
            autoScrollViewPager.setAdapter(adImagePageAdapter);
            autoScrollViewPager.setOnPageChangeListener(new ViewPagerOnPageChangeListener(viewPagerIndicator));
            // BOTTOM with zero offsets places the window, which matches its parent in both
            // directions, over the whole decor view.
            showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }

    }



    /**
     * 图片轮换监听
     */
    public class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        private ViewPagerIndicator viewPagerIndicator;

        public ViewPagerOnPageChangeListener(ViewPagerIndicator viewPagerIndicator) {
            this.viewPagerIndicator = viewPagerIndicator;
        }

        @Override
        public void onPageSelected(int position) {
            // Moves the highlighted dot to the page that is now selected.
            viewPagerIndicator.setSelectPosition(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Passes the page index, fractional offset and pixel offset through so the indicator
            // can track the drag.
            viewPagerIndicator.onPageScrolled(arg0, arg1, arg2);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

}
