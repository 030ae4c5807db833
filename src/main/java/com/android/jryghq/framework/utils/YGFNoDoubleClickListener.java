package com.android.jryghq.framework.utils;

import android.view.View;

/**
 * Passes a click on only when the previous one passed on was at least a second ago.
 */
public class YGFNoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY = 1000;

    private final View.OnClickListener listener;
    private long lastClickTime;

    public YGFNoDoubleClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (lastClickTime == 0 || now - lastClickTime >= MIN_CLICK_DELAY) {
            lastClickTime = now;
            listener.onClick(v);
        }
    }
}
