/*
 * Activity that only supplies its layout; initView, initData and setListener are all empty, so
 * nothing is bound.
 */
package com.ralnoza.client.ui.instantcar.activity;

import com.ralnoza.client.R;
import com.ralnoza.client.ui.base.BaseActivity;

public class LoginInstantCarActviity extends BaseActivity {
    @Override
    public int setLayout() {
        return R.layout.activity_login_instant_car;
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
