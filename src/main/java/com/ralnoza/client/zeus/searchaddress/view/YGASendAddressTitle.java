/*
 * A title row that switches between a top title with cancel and send actions and a full-width
 * address search field, animating the top title's height between its measured size and zero.
 * Tapping the field or the search entry calls hideTopTitle, which collapses the top title and then
 * widens and focuses the field; the second cancel calls showTopTitle, which reverses it and
 * reports through hideSendSearch. The showSearch flag records the mode, guards both transitions
 * against repeats and gates whether typed text reaches showSendSearch. A SendAddressCallBack must
 * be set before any of these paths run.
 */
package com.ralnoza.client.zeus.searchaddress.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralnoza.client.R;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.rowview.BaseRowView;

public class YGASendAddressTitle extends BaseRowView implements View.OnClickListener {
    EditText et_search;
    LinearLayout tv_send_search;
    View tv_cancel_2;
    View tv_send ;
    View tv_cancel ;
    View ll_title_layout ;
    /**
     * True from the start of a collapse until the start of an expand; text is forwarded only while
     * true.
     */
    boolean showSearch = false ;
    SendAddressCallBack searchTitleListening ;

    public YGASendAddressTitle(Context context) {
        super(context);
        initView(context,null);
    }

    public YGASendAddressTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public YGASendAddressTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }
    /**
     * Views are looked up right after the superclass constructor returns; hideSeachType at the end
     * puts the row in its title mode, with the field narrow and unfocusable.
     */
    @Override
    public void initView(Context context, AttributeSet attrs) {
        ll_title_layout = findViewById(R.id.ll_title_layout) ;
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel_2 = findViewById(R.id.tv_cancel_2);
        tv_send = findViewById(R.id.tv_send) ;
        tv_send_search = findViewById(R.id.tv_send_search) ;

        et_search = findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // hideSeachType clears showSearch before clearing the field, so that reset never
                // sends an empty search.
                if (showSearch) {
                    String text = s.toString();
                    searchTitleListening.showSendSearch(text);
                }
            }
        });

        // While the field is not focusable a tap on it arrives here as a click, which is what
        // opens search mode.
        et_search.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_cancel_2.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        tv_send_search.setOnClickListener(this);
        hideSeachType();
    }

    @Override
    public int contentView() {
        return R.layout.item_send_title ;
    }
    @Override
    public void onClick(View view) {
        int viewId = view.getId() ;
        switch (viewId){
            case R.id.tv_cancel:
                searchTitleListening.back();
                break;
            case  R.id.et_search:
            case R.id.tv_send_search:
                hideTopTitle();
                break;
            case R.id.tv_cancel_2:
                showTopTitle(false);
                break;
            case R.id.tv_send:
                searchTitleListening.sendAddress();
                break;
        }
    }
    public void setSendAddressCallBack(final SendAddressCallBack sendAddressCallBack){
        searchTitleListening = sendAddressCallBack ;
    }
    /**
     * Zero means the top title's height has not been captured yet; it is read on the first
     * collapse and reused for every later expand.
     */
    int topTitletHegiht = 0 ;

    public void hideTopTitle() {
        // Ignored while already in search mode, so repeated taps during the animation start
        // nothing.
        if(showSearch){
            return;
        }
        showSearch = true ;
        if(topTitletHegiht ==  0){
            // If the layout has not been measured yet this reads 0, the animation runs from 0 to
            // 0, and the next collapse tries again.
            topTitletHegiht = ll_title_layout.getMeasuredHeight();
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(topTitletHegiht , 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast requires the top title's parent to be a LinearLayout. Each frame writes
                // the animated height back, e.g. 120, 60, 0 for a 120-pixel title.
                LinearLayout.LayoutParams layoutParams  = (LinearLayout.LayoutParams)ll_title_layout.getLayoutParams();
                int  value =(int) animation.getAnimatedValue();
                layoutParams.height = value ;
                ll_title_layout.setLayoutParams(layoutParams);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet() ;
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The host is told to show search results with an empty query as soon as the
                // collapse begins.
                searchTitleListening.showSendSearch("");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showSeachType();
            }
        });
        animatorSet.play(valueAnimator);
        animatorSet.start();
    }
    /**
     * Ignored unless in search mode; isSelect is passed unchanged to hideSendSearch once the
     * expand ends, and the click handler passes false.
     */
    public void showTopTitle(final boolean isSelect) {
        if(!showSearch){
            return;
        }
        // Cleared at the start, so text changes during the expand are no longer forwarded.
        showSearch = false ;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0 , topTitletHegiht);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LinearLayout.LayoutParams layoutParams  = (LinearLayout.LayoutParams)ll_title_layout.getLayoutParams();
                int  value =(int) animation.getAnimatedValue();
                layoutParams.height = value ;
                ll_title_layout.setLayoutParams(layoutParams);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet() ;
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideSeachType();
                searchTitleListening.hideSendSearch(isSelect);
            }
        });
        animatorSet.play(valueAnimator);
        // The expand runs for 200 ms; the collapse sets no duration and uses the animator default.
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    /**
     * Requires et_search's parent to be a LinearLayout, as do the width changes in showSeachType.
     */
    public void hideSeachType() {
        showSearch = false ;
        et_search.setText("");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) et_search.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT ;
        et_search.setLayoutParams(layoutParams);
        et_search.setCursorVisible(false);
        et_search.setFocusable(false);
        et_search.setFocusableInTouchMode(false);
        tv_cancel_2.setVisibility(View.GONE);
    }
    /**
     * 显示搜索框与取消文字
     */
    public void showSeachType() {
        showSearch =  true ;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) et_search.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT ;
        et_search.setLayoutParams(layoutParams);
        tv_cancel_2.setVisibility(View.VISIBLE);
        et_search.setFocusable(true);
        et_search.setCursorVisible(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
    }
    public interface SendAddressCallBack{
        void showSendSearch(String text);
        void hideSendSearch(boolean isFirstShow);
        void back();
        void sendAddress();
    }
}
