/*
 * A full-screen popup that shows a phone number and dials it when its call button is tapped, plus
 * a static entry point that chooses between showing that popup and dialing at once. The static
 * callPhone does nothing unless visual optimization is in use. When it is also supported, the
 * first call on a given day, tracked by a date string in shared data, goes through the popup, and
 * later calls that day dial directly. show stores the number that the click handler reads, so show
 * must run before the button can dial.
 */
package com.ralnoza.client.zeus.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.jryghq.framework.utils.YGFDateUtils;
import com.android.jryghq.framework.utils.YGFShareDataUtils;
import com.ralnoza.client.R;
import com.ralnoza.client.app.Constants;

public class YGACallPhonePopWindow extends PopupWindow {


    Activity mContext;
    View rootView;
    View call_phone;
    TextView tv_phone_number;
    String phonenumber = "";

    public YGACallPhonePopWindow(Activity context) {

        this.mContext = context;
        DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // These pixel sizes are replaced by MATCH_PARENT below, after the content view is set.
        this.setWidth(screenWidth);

        this.setHeight(screenHeight);

        rootView = LayoutInflater.from(mContext).inflate(R.layout.pop_call_phone_layout, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(params);
        // 拦截弹层上的触摸事件
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch that reaches the root keeps it from falling through to
                // anything beneath the popup.
                return true;
            }
        });
        this.setContentView(rootView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setOutsideTouchable(true);// 设置外边可点击

        this.setFocusable(true);

        // Setting a background drawable, even an empty one, lets the popup handle outside touches
        // and the back key.
        BitmapDrawable back = new BitmapDrawable();

        this.setBackgroundDrawable(back);// 设置背景

        tv_phone_number = (TextView) rootView.findViewById(R.id.tv_phone_number);
        call_phone = rootView.findViewById(R.id.call_phone);
        call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//拨打电话
                Intent phoneIntent = new Intent();
                phoneIntent.setAction(Intent.ACTION_CALL);
                // ACTION_CALL places the call directly instead of opening the dialer, which
                // requires the CALL_PHONE permission.
                phoneIntent.setData(Uri.parse(Constants.TEL + phonenumber));
                mContext.startActivity(phoneIntent);
                // The popup closes right after the call intent is started.
                dismiss();
            }
        });
    }

    public boolean isActivityFinishing() {
        if (mContext instanceof Activity) {
            // mContext is declared as an Activity, so the instanceof test fails only for null, in
            // which case false is returned.
            return mContext.isFinishing();
        } else {
            return false;
        }
    }

    public void show(String phonenumber) {
        // A null or empty number shows nothing and leaves the stored number unchanged.
        if (TextUtils.isEmpty(phonenumber)) {
            return;
        }
        // Skipping when the activity is finishing avoids attaching a window to it, and skipping
        // when already showing keeps the current number on screen.
        if (isActivityFinishing() || isShowing()) {
            return;
        }
        this.phonenumber = phonenumber;
        tv_phone_number.setText(phonenumber);
        showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0); // 设置弹层的位置
    }

    /**
     * 拨打电话；支持视觉优化时，当天首次拨打先弹出确认弹层
     *
     * @param isUseVisuaOptimization
     * @param isSupportVisuaOptimization
     * @param phone
     * @param activity
     */
    public static void callPhone(boolean isUseVisuaOptimization, boolean isSupportVisuaOptimization, String phone, Activity activity) {
        if (isUseVisuaOptimization) {
            if (isSupportVisuaOptimization) {
                // The last date the popup appeared is compared as a string with today's date. If
                // they differ, today's date is saved and the popup is shown, so a second call the
                // same day dials straight away.
                String last_time = (String) YGFShareDataUtils.get("use_visual_time", "0");
                String current_time = YGFDateUtils.getDate();
                if (!last_time.equals(current_time)) {
                    // The date is saved before the popup appears, so the day counts as used even
                    // if the popup is dismissed without calling.
                    YGFShareDataUtils.put("use_visual_time", current_time);
                    YGACallPhonePopWindow popcallphone = new YGACallPhonePopWindow(activity);
                    popcallphone.show(phone);
                } else {
                    callPhone(activity, phone);
                }
            } else {
                // When optimization is in use but not supported, calls dial directly every time.
                callPhone(activity, phone);
            }
        }
    }

    private static void callPhone(Activity activity, String phone) {
        // A null activity or an empty number is ignored, so neither direct path can start an empty
        // call.
        if (activity == null || TextUtils.isEmpty(phone)) {
            return;
        }
        Intent phoneIntent = new Intent();
        phoneIntent.setAction(Intent.ACTION_CALL);
        phoneIntent.setData(Uri.parse(Constants.TEL + phone));
        activity.startActivity(phoneIntent);
    }
}
