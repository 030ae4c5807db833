/*
 * A form row with a left icon, main text, optional description, right arrow and clear button. It
 * is built through BaseRowView: initView finds the child views and then applies the XML styled
 * attributes. The cancel flag set by ableCancelView decides whether the setText methods show the
 * clear button for non-empty text. Tapping the button empties the text and description, hides the
 * button and notifies the CallBack. Row click listeners are wrapped in YGFNoDoubleClickListener.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.rowview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jryghq.framework.log.YGFLogger;
import com.android.jryghq.framework.utils.YGFNoDoubleClickListener;
import com.ralnoza.client.R;

/**
 * Description: 通用RowView
 */
public class YGACommonRowView extends BaseRowView {
    protected ImageView iv_icon;
    protected ImageView iv_right_arrow;
    protected TextView tv_text;
    protected TextView tv_text_desc;
    protected ImageView iv_cancel;
    protected View iv_cancel_layout;
    protected LinearLayout lay_location_address;
    /**
     * Deliberately has no initializer. It is set during the superclass constructor, and an
     * initializer would reset it to false afterwards.
     */
    boolean cancel;
    CallBack mCallBack ;

    /**
     * This path reaches initAttributes with null context and attrs, so the row keeps its layout
     * defaults and the clear button stays disabled.
     */
    public YGACommonRowView(Context context) {
        super(context);

    }

    public YGACommonRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YGACommonRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int contentView() {
        return R.layout.yga_common_row_layout;
    }

    @Override
    public void initView(Context context, AttributeSet attrs) {
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        iv_right_arrow = (ImageView) findViewById(R.id.iv_right_arrow);
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_text_desc = (TextView) findViewById(R.id.tv_text_desc);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        iv_cancel_layout =  findViewById(R.id.iv_cancel_layout);
        lay_location_address = (LinearLayout) findViewById(R.id.lay_location_address);
        //初始化自定义属性
        initAttributes(context, attrs);
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        // Both context and attrs are required. Without them the method logs and returns, so none
        // of the fallback icons or colours below are applied.
        if (null != context && null != attrs) {

        } else {
            YGFLogger.v("YGACommonRowView",":");
            return;
        }

        // Every read must happen before the recycle call further down, because the array cannot be
        // used after it is recycled.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.ygaCommonView);

        //设置是否有叉号
        boolean ableCancel = mTypedArray.getBoolean(R.styleable.ygaCommonView_ableCancel,false);
        // The XML text below goes straight into tv_text, not through setText, so the clear button
        // visibility is not recalculated for it.
        ableCancelView(ableCancel);

        //mTextColor
        int mTextColor = mTypedArray.getColor(R.styleable.ygaCommonView_mTextColor, context.getResources().getColor(R.color.tab_text_unselected));
        tv_text.setTextColor(mTextColor);

        //setText
        String text = mTypedArray.getString(R.styleable.ygaCommonView_text);
        tv_text.setText(text);

        //text_size
        float fontSize = mTypedArray.getDimension(R.styleable.ygaCommonView_text_size,15);
        tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        //hindtextColor
        int hindtextColor = mTypedArray.getColor(R.styleable.ygaCommonView_hindtextColor, context.getResources().getColor(R.color.color_cccccc));
        tv_text.setHintTextColor(hindtextColor);

        String hindtext = mTypedArray.getString(R.styleable.ygaCommonView_hindtext);
        tv_text.setHint(hindtext);

        //leftimage
        int leftimage = mTypedArray.getResourceId(R.styleable.ygaCommonView_leftimage, R.drawable.ic_xclb_ld);
        iv_icon.setImageResource(leftimage);

        //所见左边大小  宽度和高度
        float leftIconWidth = mTypedArray.getDimension(R.styleable.ygaCommonView_leftIconWidth,-1);
        float leftIconHeight = mTypedArray.getDimension(R.styleable.ygaCommonView_leftIconHeight,-1);
        if (leftIconWidth != -1 && leftIconHeight != -1) {
            // The cast requires the icon's parent in the inflated layout to be a LinearLayout;
            // otherwise a ClassCastException is thrown.
            LinearLayout.LayoutParams layoutParams = (LayoutParams) iv_icon.getLayoutParams();
            layoutParams.height = (int)leftIconHeight;
            layoutParams.width = (int)leftIconWidth;
            iv_icon.setLayoutParams(layoutParams);
        }
        //rightimage
        int rightimage = mTypedArray.getResourceId(R.styleable.ygaCommonView_rightimage,R.drawable.yga_dy_yjt);
        iv_right_arrow.setImageResource(rightimage);

        //boolean ableShowRightImg
        boolean ableShowRightImg = mTypedArray.getBoolean(R.styleable.ygaCommonView_ableShowRightImg,false);
        // The arrow is hidden unless the attribute is explicitly true.
        iv_right_arrow.setVisibility(ableShowRightImg ? VISIBLE : GONE);

        //删除的图片资源
        int deleteImg = mTypedArray.getResourceId(R.styleable.ygaCommonView_deleteimgsrc,R.drawable.yga_row_cancel_icon);
        iv_cancel.setImageResource(deleteImg);

        mTypedArray.recycle();

        YGFLogger.v("YGACommonRowView","ableCancel:" + ableCancel);
        YGFLogger.v("YGACommonRowView","mTextColor属性值:" + mTextColor);
        YGFLogger.v("YGACommonRowView","text:" + text);
        YGFLogger.v("YGACommonRowView","text_size:" + fontSize);
        YGFLogger.v("YGACommonRowView","hindtextColor:" + hindtextColor);
        YGFLogger.v("YGACommonRowView","hindtext:" + hindtext);
        YGFLogger.v("YGACommonRowView","leftimage:" + leftimage);
        YGFLogger.v("YGACommonRowView","rightimage:" + deleteImg);
        YGFLogger.v("YGACommonRowView","leftIconWidth:" + leftIconWidth);
        YGFLogger.v("YGACommonRowView","leftIconHeight:" + leftIconHeight);

    }

    /**
     * 恢复
     */
    public void clearLocationRowViewSelectedStatus() {
        // Puts the address block back to its unselected bottom-border background.
        lay_location_address.setBackgroundResource(R.drawable.border_bottom_c1_solid_white_noselected);
    }

    public void setText(String text) {
        tv_text.setText(text);
        // The clear button shows only when cancelling is enabled and the text just set is
        // non-empty. For example, setText("") always hides it.
        if(cancel && !TextUtils.isEmpty(getText())){
            iv_cancel_layout.setVisibility(VISIBLE);
        }else{
            iv_cancel_layout.setVisibility(GONE);
        }
        // Plain setText always hides and empties the description, so use the two-argument form to
        // keep one.
        tv_text_desc.setVisibility(GONE);
        tv_text_desc.setText("");
    }

    public void setText(String text ,String desc) {
        tv_text.setText(text);
        if(cancel && !TextUtils.isEmpty(getText())){
            iv_cancel_layout.setVisibility(VISIBLE);
        }else{
            iv_cancel_layout.setVisibility(GONE);
        }
        // An empty or null desc hides the description line; otherwise the line is shown with that
        // text.
        if(TextUtils.isEmpty(desc)){
            tv_text_desc.setVisibility(GONE);
            tv_text_desc.setText("");
        }else{
            tv_text_desc.setVisibility(VISIBLE);
            tv_text_desc.setText(desc);
        }

    }

    /**
     * Changes only the description; the main text and the clear button are left as they are.
     */
    public void setTextDesc(String desc) {
        if(TextUtils.isEmpty(desc)){
            tv_text_desc.setVisibility(GONE);
            tv_text_desc.setText("");
        }else{
            tv_text_desc.setVisibility(VISIBLE);
            tv_text_desc.setText(desc);
        }
    }

    public void setTextHint(String hint) {
        tv_text.setHint(hint);
    }
    public void setTextHint(int resid) {
        tv_text.setHint(resid);
    }

    public String getText() {
        return tv_text.getText().toString();
    }

    public void setLeftIcon(int resid) {
        iv_icon.setImageResource(resid);
    }

    /**
     * Passing false makes the clear area non-clickable and stops both setText methods from showing
     * it.
     */
    public void ableCancelView(boolean able) {
        cancel = able;
        iv_cancel_layout.setClickable(able);
        if(able){
            // The listener is attached only when able is true.
            iv_cancel_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the text directly instead of calling setText, then hides the button
                    // itself.
                    tv_text.setText("");
                    tv_text_desc.setVisibility(GONE);
                    tv_text_desc.setText("");
                    iv_cancel_layout.setVisibility(GONE);
                    // The callback is optional; with none set, the row is still cleared.
                    if (mCallBack != null) {
                        mCallBack.onCancelClick();
                    }
                }
            });
        }
    }

    public void setCancelCallback(CallBack callback){
        mCallBack = callback;
    }

    public interface CallBack {
        /**
         * 点击了叉号
         */
        void onCancelClick();
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(new YGFNoDoubleClickListener(listener));
    }

    public void setTextColor( int color) {
        tv_text.setTextColor(color);
    }
}
