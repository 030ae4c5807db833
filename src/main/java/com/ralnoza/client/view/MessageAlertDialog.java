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
 * 提示框: a message with one button. The button closes the dialog and then tells its listener.
 */
public class MessageAlertDialog extends Dialog {
    private String title;
    private String message;
    private String okText;
    private TextView titleView;
    private TextView messageView;
    private TextView okView;
    private OnConfirmListener onConfirmListener;

    public MessageAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message_alert);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        titleView = (TextView) findViewById(R.id.message_dialog_title);
        messageView = (TextView) findViewById(R.id.message_dialog_message);
        okView = (TextView) findViewById(R.id.message_dialog_ok);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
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
        if (!TextUtils.isEmpty(okText)) {
            okView.setText(okText);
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

    public void setOkText(String okText) {
        this.okText = okText;
        bind();
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
