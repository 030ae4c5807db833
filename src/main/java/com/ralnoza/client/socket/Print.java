package com.ralnoza.client.socket;

import android.util.Log;

/**
 * Log output of the socket.
 */
public class Print {

    private static final String TAG = "MINA";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
