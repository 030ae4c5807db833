package com.ralnoza.client.util;

import android.util.Log;

/**
 * 自定义LOG
 */

public class CommonLog {

    static public String LOG_TAG = "INSTANT_CAR";
    static public int LOG_LEVEL = Log.ERROR;

    /**
     * A message is written only when LOG_LEVEL is above the method's threshold, so at the default
     * ERROR level d, i and e output.
     */
    static public void d(String tag, String msg) {
        if (LOG_LEVEL > Log.DEBUG) {
            Log.i(tag, msg);
        }
    }

    static public void d(String msg) {
        if (LOG_LEVEL > Log.DEBUG) {
            Log.i(LOG_TAG, msg);
        }
    }

    static public void i(String tag, String msg) {
        if (LOG_LEVEL > Log.INFO) {
            Log.i(tag, msg);
        }
    }

    static public void i(String msg) {
        if (LOG_LEVEL > Log.INFO) {
            Log.i(LOG_TAG, msg);
        }
    }

    static public void e(String tag, String msg) {
        if (LOG_LEVEL > Log.DEBUG) {
            Log.e(tag, msg);
        }
    }

    static public void e(String msg) {
        if (LOG_LEVEL > Log.DEBUG) {
            Log.e(LOG_TAG, msg);
        }
    }
}
