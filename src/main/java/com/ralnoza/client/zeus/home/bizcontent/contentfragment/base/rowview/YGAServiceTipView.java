/*
 * A tip banner that inflates an icon, a text line and a background view into itself. When XML
 * attributes are present, it sets the background, icon and text from them.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.rowview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoza.client.R;

public class YGAServiceTipView extends LinearLayout {

    ImageView iv_icon;
    TextView tv_tips;
    View server_tips_bg;
    public YGAServiceTipView(Context context) {
        super(context);
        initView(context,null);
    }

    public YGAServiceTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public YGAServiceTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public void initView(Context context,AttributeSet attrs){
        // Inflation and view lookup happen before the attrs check, so the one-argument constructor
        // still produces the child views.
        LayoutInflater.from(getContext()).inflate(R.layout.item_yga_service_tip, this, true);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_tips = (TextView)findViewById(R.id.tv_tips);
        server_tips_bg=findViewById(R.id.server_tips_bg);
        // Without attrs the method returns early and the layout's own drawables and text stay, not
        // the fallbacks below.
        if (null != context && null != attrs) {

        } else {
            return;
        }
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.yga_service_View);
        // When the attribute is missing, the fallback drawable is used.
        int tipBg = mTypedArray.getResourceId(R.styleable.yga_service_View_tipBg, R.drawable.bg_white_radius6);
        server_tips_bg.setBackgroundResource(tipBg);
        int iconSrc = mTypedArray.getResourceId(R.styleable.yga_service_View_iconSrc, R.drawable.yga_jsj_ykj);
        iv_icon.setImageResource(iconSrc);
        String text = mTypedArray.getString(R.styleable.yga_service_View_text);
        tv_tips.setText(text);
        // Recycled only after all three reads.
        mTypedArray.recycle();
    }
}
