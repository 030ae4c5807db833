package com.android.jryghq.framework.ui.selectdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jryghq.framework.R;
import com.android.jryghq.framework.ui.selectdialog.interfaces.YGFOnDialogClickListener;
import com.android.jryghq.framework.ui.selectdialog.interfaces.YGFOnTextInputConfirmListener;

/**
 * Prompt with a title, a message (or a text field) and up to two buttons. A button whose text is
 * null or empty is hidden. A click dismisses the dialog, then calls the button's listener.
 */
public class YGFSelectDialog {

    private final Context context;
    private final Dialog dialog;
    private final View header;
    private final TextView titleView;
    private final TextView messageView;
    private final EditText inputView;
    private final TextView positiveView;
    private final TextView negativeView;
    private YGFDialogType dialogType = YGFDialogType.NORMAL;
    private YGFOnTextInputConfirmListener inputListener;

    public YGFSelectDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.ygf_select_dialog);
        dialog.setContentView(R.layout.ygf_select_dialog);
        header = dialog.findViewById(R.id.ygf_select_dialog_header);
        titleView = (TextView) dialog.findViewById(R.id.ygf_select_dialog_title);
        messageView = (TextView) dialog.findViewById(R.id.ygf_select_dialog_message);
        inputView = (EditText) dialog.findViewById(R.id.ygf_select_dialog_input);
        positiveView = (TextView) dialog.findViewById(R.id.ygf_select_dialog_positive);
        negativeView = (TextView) dialog.findViewById(R.id.ygf_select_dialog_negative);
        setTitle(null);
        setPositive(null);
        setNegative(null);
    }

    public YGFSelectDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public YGFSelectDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public YGFSelectDialog setHeaderBackground(int resId) {
        header.setBackgroundResource(resId);
        return this;
    }

    public YGFSelectDialog isCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public YGFSelectDialog setDialogType(YGFDialogType type) {
        dialogType = type;
        boolean input = type == YGFDialogType.INPUT;
        inputView.setVisibility(input ? View.VISIBLE : View.GONE);
        messageView.setVisibility(input ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * For the INPUT type: hint of the text field, and the listener that gets its text when the
     * positive button is clicked.
     */
    public YGFSelectDialog input(String hint, YGFOnTextInputConfirmListener listener) {
        inputView.setHint(hint);
        inputListener = listener;
        return this;
    }

    public YGFSelectDialog setPositive(String text) {
        return setPositive(text, null);
    }

    public YGFSelectDialog setPositive(String text, YGFOnDialogClickListener listener) {
        setButton(positiveView, text, listener, true);
        return this;
    }

    public YGFSelectDialog setNegative(String text) {
        return setNegative(text, null);
    }

    public YGFSelectDialog setNegative(String text, YGFOnDialogClickListener listener) {
        setButton(negativeView, text, listener, false);
        return this;
    }

    private void setButton(TextView button, String text, final YGFOnDialogClickListener listener, final boolean positive) {
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (positive && dialogType == YGFDialogType.INPUT && inputListener != null) {
                    inputListener.onTextInputConfirmed(inputView.getText().toString());
                }
                if (listener != null) {
                    listener.onDialogButtonClicked(YGFSelectDialog.this);
                }
            }
        });
    }

    public void show() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
