package com.misarel.plugin.ahsdk;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A red toast-style banner added straight to the WindowManager. ToastRemover takes it down after
 * durationMillis.
 */
public final class FloatingToast {

    WindowManager windowManager;
    View view;
    private Context context;
    private int durationMillis;

    private FloatingToast(Context context) {
        // The WindowManager comes from the application context. The views in create() use the
        // caller's context.
        this.context = context.getApplicationContext();
        windowManager = (WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE);
    }

    public static FloatingToast create(Context context, CharSequence text) {
        FloatingToast floatingToast = new FloatingToast(context);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(18);
        textView.setTextColor(0xffffffff);
        textView.setPadding(40, 40, 40, 40);
        textView.setBackgroundColor(0xffff0000);
        linearLayout.addView(textView);

        floatingToast.view = linearLayout;
        // Five seconds until ToastRemover runs.
        floatingToast.durationMillis = 5 * 1000;
        return floatingToast;
    }

    public final void show() {
        // ToastRemover sets view to null, so once it has run, this instance can no longer be
        // shown.
        if (this.view == null) {
            return;
        }
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so input goes to the windows underneath.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        windowParams.format = PixelFormat.TRANSLUCENT;
        // 64dp above the bottom edge, rounded. At density 2.0: 64 * 2 + 0.5 = 128.5, which becomes
        // 128 px.
        windowParams.y = (int) (64 * context.getResources()
                .getDisplayMetrics().density + 0.5f);
        windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;

        windowManager.addView(this.view, windowParams);

        // new Handler() binds to the calling thread's Looper, so show() needs a Looper thread.
        new Handler().postDelayed(new ToastRemover(this), this.durationMillis);
    }
}
