package com.ralnoza.client.view;

import android.app.Dialog;
import android.content.Context;

import com.ralnoza.client.R;

/**
 * 加载框: a spinner that the user cannot close; the code closes it with cancel or dismiss.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        this(context, R.style.Guide_loading);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
