package com.ralnoza.client.socket;

import android.util.Log;

/**
 * 调试日志
 */
public class Print {
    private static final String TAG = "Print";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
