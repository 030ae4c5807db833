/*
 * A tab title with a text line and an underline. setSelect switches the text between two colours
 * chosen at construction and shows or hides the underline.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.rowview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoza.client.R;

public class YGATitleItemView extends LinearLayout {

    TextView textView;
    View line_view;
    /**
     * Both colours are resolved once during construction and reused by every setSelect call.
     */
    int selectColor,noselectColor;

    public YGATitleItemView(Context context) {
        super(context);
        initView(context,null);
    }

    public YGATitleItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public YGATitleItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public void initView(Context context,AttributeSet attrs){
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_yga_title_item_layout,this,true);
        textView = (TextView)findViewById(R.id.tv_first);
        line_view = findViewById(R.id.view_divider_first);

        // With no attrs the colours fall back to plain black and gray, not the theme resources
        // used below.
        if (null != context && null != attrs) {

        } else {
            selectColor=Color.BLACK;
            noselectColor=Color.GRAY;
            return;
        }
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.yga_titleView);
        // If attrs exist but this attribute is missing, the selected colour comes from the
        // tab_text_unselected resource.
        selectColor = mTypedArray.getColor(R.styleable.yga_titleView_selectColor, context.getResources().getColor(R.color.tab_text_unselected));
        noselectColor = mTypedArray.getColor(R.styleable.yga_titleView_noselectColor, context.getResources().getColor(R.color.minor_textcolor2));
        mTypedArray.recycle();
    }

    /**
     * The parameter is a boxed Boolean, so passing null throws a NullPointerException on unboxing.
     */
    public void setSelect(Boolean selected) {
        if (selected) {
            textView.setTextColor(selectColor);
            line_view.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(noselectColor);
            // INVISIBLE keeps the underline's space, so the title does not move when the selection
            // changes.
            line_view.setVisibility(View.INVISIBLE);
        }
    }

    public void setTitle(String title) {
        textView.setText(title);
    }
}
