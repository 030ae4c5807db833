/*
 * Draws a selectable car-type title card whose tip text comes from a layout attribute, and toggles
 * its checked look through setSelect. initView reads the attribute once at construction and starts
 * the card unselected.
 */
package com.ralnoza.client.zeus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jryghq.framework.utils.YGFScreenUtil;
import com.ralnoza.client.R;

public class YGASelectCarTitleView extends LinearLayout {
    Context context;
    public YGASelectCarTitleView(Context context) {
        super(context);
        initView(context,null);
    }

    public YGASelectCarTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public YGASelectCarTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }
    /**
     * Reads the first attribute of ygaSelectCar as a string. When it is absent or empty, including
     * when no attribute set is given, the tip is centred generic text. Otherwise the tip is
     * left-aligned with 10 dp of padding and shows the value in a coloured span; "4" gives a
     * two-line tip with 4 highlighted.
     */
    public void initView(Context context, AttributeSet attributeSet){
        this.context = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_select_car_title, this, true);
        select_car_layout = view.findViewById(R.id.select_car_layout);
        tips = (TextView) view.findViewById(R.id.tips);
        duihao = (ImageView) view.findViewById(R.id.duihao);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ygaSelectCar);
        String maxnumberru = typedArray.getString(0);
        if(TextUtils.isEmpty(maxnumberru)) {
            tips.setGravity(Gravity.CENTER);
            tips.setText(Html.fromHtml("所有<br/>车型"));
        }else {
            tips.setGravity(Gravity.LEFT);
            tips.setPadding(YGFScreenUtil.dip2px(getContext(),10),0,0,0);
            tips.setText(Html.fromHtml("最多可乘<br/>" + "<span style='color:#ff9668'>" + maxnumberru + "</span>乘客"));
        }
        // A TypedArray must be recycled once its values are read.
        typedArray.recycle();
        setClickable(true);
        setSelect(false);

    }

    boolean isSelect = false;
    ImageView duihao;

    View select_car_layout;
    TextView tips;
    /**
     * Only changes appearance. Selected shows the checked icon at full opacity; unselected shows
     * the empty icon at 0.8 alpha. The flag is not read anywhere else in this class.
     */
    public void setSelect(boolean _isSelect){

        isSelect = _isSelect;
        if(isSelect){
            duihao.setImageResource(R.drawable.icon_dh_xz);
            select_car_layout.setBackgroundResource(R.drawable.bg_select_car_title_select);
            select_car_layout.setAlpha(1f);
        }else{
            duihao.setImageResource(R.drawable.icon_dh_wxz);
            select_car_layout.setBackgroundResource(R.drawable.bg_select_car_title_no_select);
            select_car_layout.setAlpha(0.8f);
        }
    }

}
