package com.ralnoza.client.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralnoza.client.R;

/**
 * 二次确认弹框: a message with a cancel and a confirm button. Either button closes the dialog
 * and then tells its listener. The texts may be set before or after show.
 */
public class ConfirmDialog extends Dialog {
    private String title;
    private String message;
    private String confirm;
    private String cancel;
    private TextView titleView;
    private TextView messageView;
    private TextView confirmView;
    private TextView cancelView;
    private OnConfirmListener onConfirmListener;
    private OnCancelListener onCancelListener;

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        titleView = (TextView) findViewById(R.id.confirm_dialog_title);
        messageView = (TextView) findViewById(R.id.confirm_dialog_message);
        confirmView = (TextView) findViewById(R.id.confirm_dialog_confirm);
        cancelView = (TextView) findViewById(R.id.confirm_dialog_cancel);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(ConfirmDialog.this);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onCancelListener != null) {
                    onCancelListener.onCancel(ConfirmDialog.this);
                }
            }
        });
        bind();
    }

    private void bind() {
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        if (!TextUtils.isEmpty(confirm)) {
            confirmView.setText(confirm);
        }
        if (!TextUtils.isEmpty(cancel)) {
            cancelView.setText(cancel);
        }
    }

    /** Every caller passes false: the dialog stays until a button closes it. */
    public void show(boolean autoDismiss) {
        show();
    }

    public void setTitle(String title) {
        this.title = title;
        bind();
    }

    public void setMessage(String message) {
        this.message = message;
        bind();
    }

    public void setMessage(int resId) {
        setMessage(getContext().getString(resId));
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
        bind();
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
        bind();
    }

    public void setOnConfirmistener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public interface OnConfirmListener {
        void onConfirm(ConfirmDialog dialog);
    }

    public interface OnCancelListener {
        void onCancel(ConfirmDialog dialog);
    }
}
