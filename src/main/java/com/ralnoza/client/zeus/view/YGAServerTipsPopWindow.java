/*
 * Shows a full-screen tips popup that closes on touch. The touch interceptor and the content click
 * both lead to dismiss, which is skipped while the activity is finishing. show() anchors the popup
 * to the activity's decor view only when it is not already showing.
 */
package com.ralnoza.client.zeus.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralnoza.client.R;

public class YGAServerTipsPopWindow extends PopupWindow {
    Activity mContext;
    View ll_content;

    public YGAServerTipsPopWindow(Activity context) {
        mContext = context;
        DisplayMetrics dm = mContext.getApplicationContext()
                .getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        this.setWidth(screenWidth);
        this.setHeight(screenHeight);
        View rootView = LayoutInflater.from(mContext).inflate(
                R.layout.pop_server_tips_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(layoutParams);
        // Touches reaching the root are reported as handled.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        // An ACTION_OUTSIDE touch while the popup is not focusable dismisses it and consumes the
        // event. Because the popup is made focusable above, the else branch normally runs. That
        // branch dismisses on every touch event but returns false, so the content still receives
        // the event.
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE && !isFocusable()) {
                    if (!isActivityFinishing()) {
                        dismiss();
                    }
                    return true;
                } else if (!isActivityFinishing()) {
                    dismiss();
                }
                return false;
            }
        });

        // Tapping the content also dismisses, except while the activity is finishing.
        ll_content = rootView.findViewById(R.id.ll_content);
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isActivityFinishing()) {
                    dismiss();
                }
            }
        });



    }

    /**
     * 判断当前绑定PopWindow的Activity是否finishing
     */
    public boolean isActivityFinishing() {
        // Returns false when mContext is null, since instanceof fails then.
        if (mContext instanceof Activity) {
            return mContext.isFinishing();
        } else {
            return false;
        }
    }

    /**
     * Does nothing if the activity is finishing or the popup is already showing.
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
