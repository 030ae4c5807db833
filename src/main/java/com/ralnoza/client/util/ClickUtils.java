package com.ralnoza.client.util;

/**
 * 防止快速重复点击
 */
public class ClickUtils {

    private static final long MIN_CLICK_DELAY_TIME = 800;
    private static long lastClickTime;

    /**
     * 距上一次点击不足 800 毫秒时返回 true，此时不记下这次点击。
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
