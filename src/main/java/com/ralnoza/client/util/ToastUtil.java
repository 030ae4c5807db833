/*
 * Shows messages through one shared Toast whose view init inflates from alert_toast. init must run
 * first; until then, both show methods do nothing.
 */
package com.ralnoza.client.util;

import android.app.Application;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.ralnoza.client.R;

public class ToastUtil {
    private static Toast toast;
    private static TextView tv_message;
    private static boolean isShow;

    public static void init(Application application) {
        View view = LayoutInflater.from(application).inflate(R.layout
                .alert_toast, null, false);
        tv_message = (TextView) view.findViewById(R.id.alert_list);
        toast = new Toast(application);
        // These settings apply to every message, since the same Toast object is reused.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
    }

    public static void show(@NonNull String text) {
        if (toast != null && tv_message != null) {
            // While the toast's view is still on screen, a new message is dropped rather than
            // queued or swapped in.
            boolean isShow = toast.getView().isShown();
            if (!isShow) {
                tv_message.setText(text.trim());
                toast.show();
            }
        }
    }

    public static void show(int resId) {
        if (toast != null && tv_message != null) {
            boolean isShow = toast.getView().isShown();
            if (!isShow) {
                // Resolves the text through the application's resources, so resId must name a
                // string resource.
                tv_message.setText(YGFBaseApplication.getInstance().getResources().getText(resId));
                toast.show();
            }
        }
    }
}
