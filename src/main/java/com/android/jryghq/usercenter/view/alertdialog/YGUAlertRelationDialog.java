package com.android.jryghq.usercenter.view.alertdialog;

import android.content.Context;

import com.ralnoza.client.view.AlertRelationDialog;

/**
 * 手机号已注册时提示关联登录的弹窗，即 AlertRelationDialog（OnRelationListener 随之继承）。
 */
public class YGUAlertRelationDialog extends AlertRelationDialog {

    public YGUAlertRelationDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
