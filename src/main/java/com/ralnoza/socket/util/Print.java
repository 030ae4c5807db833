package com.ralnoza.socket.util;

import android.util.Log;

/**
 * Log output of the socket module; silent unless the socket config turns it on.
 */
public class Print {

    private static final String TAG = "YGMSocket";
    public static boolean isPrintLog;

    public static void d(String tag, String msg) {
        if (isPrintLog) {
            Log.d(tag, msg);
        }
    }

    public static void log(String msg) {
        d(TAG, msg);
    }
}
