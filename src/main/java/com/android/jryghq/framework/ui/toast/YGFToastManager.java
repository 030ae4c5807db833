package com.android.jryghq.framework.ui.toast;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.jryghq.framework.base.application.YGFBaseApplication;

/**
 * One toast at a time: a new message replaces the one showing.
 */
public class YGFToastManager {

    private static Toast toast;

    /**
     * An empty message shows nothing. Without a context (for example no activity on top) the
     * application is used.
     */
    public static void showToast(String msg, Context context) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Context ctx = context != null ? context.getApplicationContext() : YGFBaseApplication.getInstance();
        if (ctx == null) {
            return;
        }
        cancel();
        toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
