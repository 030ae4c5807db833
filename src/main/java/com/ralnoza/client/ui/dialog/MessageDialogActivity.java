/*
 * Screen that only shows the alert_message layout; every setup hook inherited from BaseActivity is
 * left empty.
 */
package com.ralnoza.client.ui.dialog;

import com.ralnoza.client.R;
import com.ralnoza.client.ui.base.BaseActivity;

/**
 * 消息弹窗的页面
 *
 *
 */

public class MessageDialogActivity extends BaseActivity {
    @Override
    public int setLayout() {
        return R.layout.alert_message;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }
}
