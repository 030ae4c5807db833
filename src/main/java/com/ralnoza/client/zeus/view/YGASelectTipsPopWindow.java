/*
 * Builds a full-screen popup with an optional title and message and up to three optional actions:
 * an agreement link and left and right buttons. The constructor inflates and wires every view.
 * Each click listener reads its callback field at click time, so the setters can be called after
 * construction. enableCancel decides whether the popup takes focus and outside touches. show()
 * then anchors the popup to the activity's decor view.
 */
package com.ralnoza.client.zeus.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnoza.client.R;

public class YGASelectTipsPopWindow extends PopupWindow {
    TextView tv_title;
    TextView tv_message;
    TextView tv_agreement;
    TextView tv_left_button;
    TextView tv_right_button;
    Activity mContext;
    View rootView;

    /**
     * The screen-size width and height are replaced by MATCH_PARENT once the content view is set,
     * so the popup fills its parent.
     */
    public YGASelectTipsPopWindow(Activity context, String title, String message, final boolean enableCancel) {
        mContext = context;
        DisplayMetrics dm = mContext.getApplicationContext()
                .getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        this.setWidth(screenWidth);
        this.setHeight(screenHeight);
        rootView = LayoutInflater.from(mContext).inflate(
                R.layout.pop_select_tip_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(layoutParams);
        rootView.setFocusableInTouchMode(true);
        rootView.setFocusable(true);
        // Both root listeners log the event action and return enableCancel. Touches and keys that
        // reach the root are therefore marked handled only for a cancelable popup, and otherwise
        // pass on.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e("tipsdebug", "setOnTouchListener=" + event.getAction());
                return enableCancel;
            }
        });
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.e("tipsdebug", "setOnKeyListener=" + event.getAction());
                return enableCancel;
            }
        });
        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside touches and focus are enabled only for a cancelable popup; otherwise they keep
        // the PopupWindow defaults.
        if (enableCancel) {
            this.setOutsideTouchable(true);
            this.setFocusable(true);
        }

        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_message = (TextView) rootView.findViewById(R.id.tv_message);
        tv_agreement = (TextView) rootView.findViewById(R.id.tv_agreement);
        tv_left_button = (TextView) rootView.findViewById(R.id.tv_left_button);
        tv_right_button = (TextView) rootView.findViewById(R.id.tv_right_button);
        // An empty or null title or message hides its view, though the text is still set.
        tv_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tv_message.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        tv_title.setText(title);
        tv_message.setText(message);
        // Each button forwards to its stored callback and does nothing when none is set. The popup
        // is not dismissed here, so callbacks must call dismiss themselves.
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreementClick != null) {
                    agreementClick.click();
                }
            }
        });
        tv_left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClick != null) {
                    leftClick.click();
                }
            }
        });
        tv_right_button = (TextView) rootView.findViewById(R.id.tv_right_button);
        tv_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClick != null) {
                    rightClick.click();
                }
            }
        });
    }

    YGASelectButtonClickCallBack agreementClick;
    /**
     * Shows the agreement text and stores the callback only for non-empty text. With empty text,
     * the view and any earlier callback are left as they were.
     */
    public void setAgreement(String agreement, YGASelectButtonClickCallBack callBack){
        if(!TextUtils.isEmpty(agreement)) {
            tv_agreement.setVisibility(View.VISIBLE);
            tv_agreement.setText(agreement);
            agreementClick = callBack;
        }
    }
    YGASelectButtonClickCallBack leftClick;
    /**
     * Same rule as setAgreement, for the left button.
     */
    public void setLeftButton(String text, YGASelectButtonClickCallBack callBack){
        if(!TextUtils.isEmpty(text)) {
            tv_left_button.setVisibility(View.VISIBLE);
            tv_left_button.setText(text);
            leftClick = callBack;
        }
    }
    YGASelectButtonClickCallBack rightClick;
    /**
     * Same rule as setAgreement, for the right button.
     */
    public void setRightButton(String text, YGASelectButtonClickCallBack callBack){
        if(!TextUtils.isEmpty(text)) {
            tv_right_button.setVisibility(View.VISIBLE);
            tv_right_button.setText(text);
            rightClick = callBack;
        }
    }
    public interface YGASelectButtonClickCallBack {
        void click();
    }
    /**
     * 判断当前绑定PopWindow的Activity是否finishing
     */
    public boolean isActivityFinishing() {
        // mContext is declared as Activity, so this test fails only when it is null, and then the
        // window counts as not finishing.
        if (mContext instanceof Activity) {
            return mContext.isFinishing();
        } else {
            return false;
        }
    }

    /**
     * Skips showing for a finishing activity or when already visible, so repeated calls add no
     * second window.
     */
    public void show() {
        if (isActivityFinishing()) {
            return;
        }
        if (isShowing()){
            return;
        }
        showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
