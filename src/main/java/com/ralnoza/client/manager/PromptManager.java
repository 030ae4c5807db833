package com.ralnoza.client.manager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示管理类
 */
public class PromptManager {

    private static Toast toast;

    /**
     * One toast is reused, so a new message replaces the one on screen. Empty text shows nothing.
     */
    public static void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
