package com.misarel.plugin.util;

import android.util.Log;

/**
 * The plugin's debug log.
 */
public class Logger {

    private static final String TAG = "misarel";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
