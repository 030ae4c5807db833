/*
 * Builds a centered dialog from the dialog_layout resource, with a fixed window size given in
 * density-independent units and converted to pixels through the screen density. The one-argument
 * constructor makes an 80 by 80 dialog that back or an outside touch can close. The sized
 * constructor makes one that neither can close. After construction, showText fills in the message
 * view and makes it visible.
 */
package com.ralnoza.client.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralnoza.client.R;

public class CustomDialogNotCancel extends Dialog {

    public CustomDialogNotCancel(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_layout);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Sizes are dp scaled to pixels and truncated, so at density 2.0 a value of 80 becomes 160
        // pixels.
        wl.width = (int) (80 * getDensity(context));
        wl.height = (int) (80 * getDensity(context));
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }

    public CustomDialogNotCancel(Context context, int width, int height) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_layout);
        setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes this dialog, so the caller has to dismiss it.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = (int) (width * getDensity(context));
        wl.height = (int) (height * getDensity(context));
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }


    public void showText(String msg){
       TextView tv = (TextView) this.findViewById(R.id.message);
        tv.setVisibility(View.VISIBLE);
        tv.setText(msg);


    }

    public float getDensity(Context ctx){
        float scale = ctx.getResources().getDisplayMetrics().density;
        return scale;
        }

}
