/*
 * Builds a dialog with a title, a message, a close icon and one action button from the
 * alert_relation layout when the dialog is first created. Title and message must be set before the
 * first show: onCreate copies them into the views only then, and only when they are non-empty. The
 * action button runs the optional OnRelationListener and then closes the dialog, and show(true)
 * also closes it after about half a second.
 */
package com.ralnoza.client.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnoza.client.R;

public class AlertRelationDialog extends Dialog {
    private String title;
    private String message;
    private TextView titleView;
    private ImageView colse;
    private TextView content;
    private TextView relationBtn;
    private OnRelationListener onRelationListener;

    public AlertRelationDialog(Context context) {
        super(context);
    }

    public AlertRelationDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.alert_relation, null, false);
        getWindow().setContentView(view);
        // An empty ColorDrawable replaces the theme's window background, so only what the layout
        // draws is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        titleView = (TextView) view.findViewById(R.id.alert_relation_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        colse = (ImageView) view.findViewById(R.id.alert_relation_colse);
        colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        content = (TextView) view.findViewById(R.id.alert_relation_content);
        if (!TextUtils.isEmpty(message)) {
            content.setText(message);
        }
        relationBtn = (TextView) view.findViewById(R.id.alert_relation_btn);
        relationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog closes whether or not one has been set.
                if (onRelationListener != null) {
                    onRelationListener.onRelation();
                }
                dismiss();
            }
        });



        // Dims the content behind the dialog window while it is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * @param autoDismiss 此弹出框开始显示到自动消失的时间是500毫秒
     */
    public void show(boolean autoDismiss) {
        super.show();
        // Interval and total are both 500 ms, so only onFinish matters. The isShowing check skips
        // dismissing when the user has already closed the dialog. With false, this behaves like
        // plain show().
        if (autoDismiss) {
            this.setCancelable(true);
            new CountDownTimer(500, 500) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (AlertRelationDialog.this.isShowing()) {
                        AlertRelationDialog.this.dismiss();
                    }
                }
            }.start();
        }
    }

    public void setOnRelationListener(OnRelationListener onRelationListener) {
        this.onRelationListener = onRelationListener;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only stores the value; onCreate reads it once, so a call after the first show does not
     * change the displayed title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Invoked when the action button is tapped, before the dialog dismisses itself.
     */
    public interface OnRelationListener {
        void onRelation();

    }
}
