package com.ralnoza.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoza.client.R;

/**
 * 横向排列、可横向滑动的一组标签（导游详情的标签）
 */
public class HorizontalControl extends HorizontalScrollView {

    private LinearLayout container;

    public HorizontalControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setData(String[] labels) {
        container.removeAllViews();
        if (labels == null) {
            return;
        }
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (String label : labels) {
            TextView tv = new TextView(getContext());
            tv.setText(label);
            tv.setTextSize(12);
            tv.setTextColor(getResources().getColor(R.color.color_ff623e));
            tv.setBackgroundResource(R.drawable.ygu_bg_orange_radius3);
            tv.setPadding(pad, pad / 3, pad, pad / 3);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = pad;
            container.addView(tv, lp);
        }
    }
}
