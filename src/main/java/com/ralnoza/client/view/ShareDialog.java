package com.ralnoza.client.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ralnoza.client.R;

/**
 * 分享图层: a bottom sheet offering WeChat friends or WeChat moments; a choice closes it and
 * tells the listener.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private OnShareListener onShareListener;

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.tv_wx).setOnClickListener(this);
        findViewById(R.id.tv_pyq).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (onShareListener == null) {
            return;
        }
        if (v.getId() == R.id.tv_wx) {
            onShareListener.onWeixinFriendShare();
        } else if (v.getId() == R.id.tv_pyq) {
            onShareListener.onWeixinZoneShare();
        }
    }

    public interface OnShareListener {
        void onWeixinFriendShare();

        void onWeixinZoneShare();
    }
}
