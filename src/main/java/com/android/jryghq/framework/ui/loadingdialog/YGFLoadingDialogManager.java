package com.android.jryghq.framework.ui.loadingdialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.jryghq.framework.R;

/**
 * The loading dialog of one screen. show replaces the message of a dialog already showing.
 */
public class YGFLoadingDialogManager {

    private Dialog dialog;
    private TextView messageView;

    public void show(Activity activity) {
        show(activity, null);
    }

    public void show(Activity activity, String msg) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            dismiss();
            dialog = new Dialog(activity, R.style.ygf_loading_dialog);
            dialog.setContentView(R.layout.ygf_loading_dialog);
            dialog.setCancelable(false);
            dialog.setOwnerActivity(activity);
            messageView = (TextView) dialog.findViewById(R.id.ygf_loading_message);
        }
        messageView.setText(TextUtils.isEmpty(msg) ? "" : msg);
        messageView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // the window may already be gone with its activity
            }
        }
    }
}
