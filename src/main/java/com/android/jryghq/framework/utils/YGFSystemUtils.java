package com.android.jryghq.framework.utils;

import android.os.Build;

public class YGFSystemUtils {

    /**
     * 设备序列号；无权限读取时为 Build.SERIAL
     */
    public static String getSerial() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return Build.getSerial();
            } catch (Exception e) {
                // READ_PHONE_STATE not granted, or not allowed for this app
            }
        }
        return Build.SERIAL;
    }
}
