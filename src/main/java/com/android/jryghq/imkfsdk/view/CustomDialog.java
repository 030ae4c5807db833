/*
 * Loading dialog that cannot be dismissed by the user and is centred on screen, with its size
 * given in dp and turned into pixels using the display density.
 */
package com.android.jryghq.imkfsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.m7.imkfsdk.R;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.DialogTheme);

        setContentView(R.layout.dialog_layout);

        // Neither outside touches nor the back key close it, so the code that shows it must call
        // dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        Window win = getWindow();

        WindowManager.LayoutParams lp = win.getAttributes();
        // Default size is an 80 dp square; at density 2.0 that is 160 by 160 pixels.
        lp.height = (int) (80 * getDensity(context));
        lp.width = (int) (80 * getDensity(context));
        lp.gravity = Gravity.CENTER;
        win.setAttributes(lp);
    }

    public CustomDialog(Context context, int width, int height) {
        super(context, R.style.DialogTheme);

        setContentView(R.layout.dialog_layout);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        Window win = getWindow();

        WindowManager.LayoutParams lp = win.getAttributes();
        float density = getDensity(context);
        // Width and height are taken in dp; for example 100 at density 3.0 gives 300 pixels, and
        // fractional results are truncated by the int cast.
        lp.width = (int) (width * density);
        lp.height = (int) (height * density);
        lp.gravity = Gravity.CENTER;
        win.setAttributes(lp);
    }

    /**
     * Makes the message view visible and sets its text; it must be called after the layout has
     * been set, which both constructors do.
     */
    public void showText(String text) {
        TextView tv = findViewById(R.id.message);
        tv.setVisibility(View.VISIBLE);
        tv.setText(text);
    }

    public float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
