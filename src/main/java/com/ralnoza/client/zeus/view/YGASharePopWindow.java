/*
 * Presents a full-screen share sheet with a cancel action and two share targets. show() stores the
 * share model only after its guards pass. Each target button then stamps its own share type onto
 * that stored model, hands it to YGAShareUtil.startShareContent and dismisses. A model passed to
 * an earlier show() stays in the field after dismissal.
 */
package com.ralnoza.client.zeus.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.jryghq.basicservice.entity.share.ShareDataModel;
import com.ralnoza.client.R;
import com.ralnoza.client.wxapi.YGAShareUtil;

public class YGASharePopWindow extends PopupWindow {
    Activity mContext;

    public YGASharePopWindow(Activity context) {
        mContext = context;
        DisplayMetrics dm = mContext.getApplicationContext()
                .getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        this.setWidth(screenWidth);
        this.setHeight(screenHeight);
        View rootView = LayoutInflater.from(mContext).inflate(
                R.layout.pop_share_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(layoutParams);
        // Touches on the root are reported as handled.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());

        tv_cancel = rootView.findViewById(R.id.tv_cancel);
        // Cancel only dismisses and leaves the stored model in place.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isActivityFinishing()) {
                    dismiss();
                }
            }
        });
        tv_wx = rootView.findViewById(R.id.tv_wx);
        // Writes "wxFriend" onto the caller's own model object, since the field holds the
        // reference passed to show(), then shares and dismisses. A null model skips sharing but
        // still dismisses.
        tv_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDataModel != null) {
                    shareDataModel.setMsgShareType("wxFriend");
                    YGAShareUtil.startShareContent(shareDataModel);
                }
                if (!isActivityFinishing()) {
                    dismiss();
                }
            }
        });
        tv_pyq = rootView.findViewById(R.id.tv_pyq);
        // Same flow as the other share button but with the "wxTimeLine" type, which overwrites any
        // type set by an earlier tap.
        tv_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDataModel != null) {
                    shareDataModel.setMsgShareType("wxTimeLine");
                    YGAShareUtil.startShareContent(shareDataModel);
                }
                if (!isActivityFinishing()) {
                    dismiss();
                }
            }
        });
    }

    View tv_cancel;
    View tv_wx;
    View tv_pyq;
    /**
     * 判断当前绑定PopWindow的Activity是否finishing
     */
    public boolean isActivityFinishing() {
        // A null mContext makes instanceof fail, so the window counts as not finishing.
        if (mContext instanceof Activity) {
            return mContext.isFinishing();
        } else {
            return false;
        }
    }

    ShareDataModel shareDataModel;
    /**
     * A null model, a finishing activity or a visible popup leaves everything unchanged, including
     * the stored model. Otherwise the model is kept for the buttons and the popup is shown at the
     * bottom of the decor view.
     */
    public void show(ShareDataModel _shareDataModel) {
        if(_shareDataModel==null){
            return;
        }
        if (isActivityFinishing()) {
            return;
        }
        if (isShowing()){
            return;
        }
        this.shareDataModel = _shareDataModel;
        showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
