// Stand-in for 7moor's LogUtils (com.moor.imkf.utils, not served).
package com.moor.imkf.utils;

import android.util.Log;

import java.util.Arrays;

public class LogUtils {

    public static void aTag(String tag, Object... messages) {
        Log.d(tag, Arrays.toString(messages));
    }
}
