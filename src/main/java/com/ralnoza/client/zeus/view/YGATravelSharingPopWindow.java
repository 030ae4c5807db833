/*
 * Shows a full-screen share sheet with three buttons: cancel, a web-page share of type "wxFriend",
 * and an SMS share. The constructor inflates the layout and wires every button once; show() stores
 * the journey in a field that the click handlers read later. A share button therefore does nothing
 * useful until show() has supplied a journey. Each dismiss first checks isActivityFinishing(), so
 * the window is left alone while the host activity is finishing.
 */
package com.ralnoza.client.zeus.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.jryghq.basicservice.entity.bookorder.YGSShareJourney;
import com.android.jryghq.basicservice.entity.share.ShareDataModel;
import com.ralnoza.client.R;
import com.ralnoza.client.wxapi.YGAShareUtil;

public class YGATravelSharingPopWindow extends PopupWindow {

    Activity mContext;
    YGSShareJourney shareDataModel;

    View tv_cancel, tv_wx, tv_dx;

    public YGATravelSharingPopWindow(Activity mContext) {
        this.mContext = mContext;

        // The pixel size set from the display metrics is replaced by the MATCH_PARENT calls below,
        // and those later calls decide the final size.
        DisplayMetrics outMetrics_new = this.mContext.getApplicationContext().getResources().getDisplayMetrics();
        int width = outMetrics_new.widthPixels;
        int height = outMetrics_new.heightPixels;
        this.setWidth(width);
        this.setHeight(height);

        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_travel_share_layout, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; //不向下传递事件
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);// 设置允许在外点击消失
        setFocusable(true);// 获取焦点

        // A non-null background drawable lets the popup react to outside touches and the back key,
        // which setOutsideTouchable and setFocusable rely on.
        setBackgroundDrawable(new BitmapDrawable());

        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isActivityFinishing()) {
                    dismiss();
                }
            }
        });

        tv_wx = view.findViewById(R.id.tv_wx);
        tv_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The journey is only set by show(), so before any show() this button just
                // dismisses. Journey url, ico, title and subtitle map to the web page URL, image,
                // title and description.
                if (shareDataModel != null) {
                    ShareDataModel shareDataModel_new = new ShareDataModel();
                    shareDataModel_new.setMsgShareType("wxFriend");
                    shareDataModel_new.setWebpageUrl(shareDataModel.getUrl());
                    shareDataModel_new.setMsgImgUrl(shareDataModel.getIco());
                    shareDataModel_new.setMsgTitle(shareDataModel.getTitle());
                    shareDataModel_new.setMsgDescription(shareDataModel.getSubtitle());
                    shareDataModel_new.setMsgShareOpenType("web");

                    YGAShareUtil.startShareContent(shareDataModel_new);
                }
                if (!isActivityFinishing()) {
                    dismiss();
                }
            }
        });

        tv_dx = view.findViewById(R.id.tv_dx);
        tv_dx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the "wxFriend" button, this one dismisses only after the SMS intent is
                // started. With no journey the sheet stays open.
                if (shareDataModel != null && YGATravelSharingPopWindow.this.mContext != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.putExtra("sms_body", shareDataModel.getSms_content());
                    intent.setType("vnd.android-dir/mms-sms");
                    YGATravelSharingPopWindow.this.mContext.startActivity(intent);
                    if (!isActivityFinishing()) {
                        dismiss();
                    }
                }
            }
        });
    }

    // 判断activity是否已经销毁(用于PopupWindow的是否显示)
    public boolean isActivityFinishing() {
        // mContext is declared as an Activity, so this test passes whenever it is non-null; a null
        // context reports false.
        if (mContext instanceof Activity) {
            return mContext.isFinishing();
        }
        return false;
    }

    /**
     * Any of the three guards returns without touching the stored journey. Calling show() again
     * while the sheet is visible keeps the first journey.
     */
    public void show(YGSShareJourney shareDataModel) {
        if (shareDataModel == null) {
            return;
        }
        if (isActivityFinishing()) {
            return;
        }
        if (isShowing()) {
            return;
        }
        this.shareDataModel = shareDataModel;
        // The sheet is anchored to the activity's decor view at the bottom with zero offsets, so
        // mContext must still have a window.
        showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

}
