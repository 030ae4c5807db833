package com.android.jryghq.framework.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：包装的监听在间隔内只响应第一次点击
 */
public class YGFNoDoubleClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_DELAY_TIME = 1000;

    private final View.OnClickListener listener;
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    public YGFNoDoubleClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = now;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
