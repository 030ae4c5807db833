/*
 * Lets the user choose male or female and save the choice to the server. initView reads the name
 * and gender from the shared YGUUserInfoStore and turns the gender into a numeric code with
 * YGUSelectUtil.selectSexcode. It then checks the matching radio button. The radio listeners
 * overwrite that code. The save button sends the name and code through changeNameSex. On success
 * the gender text is written back to the store, persisted, and the screen closes. Requests carry
 * TAG, so onDestroy can cancel any that are still pending.
 */
package com.android.jryghq.usercenter.personal.sex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.jryghq.basicservice.netapi.user.YGSLoginRegisterServiceIml;
import com.android.jryghq.framework.log.YGFLogger;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.jryghq.usercenter.R;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.android.jryghq.usercenter.utils.YGUSelectUtil;

/**
 * @类描述：设置性别
 */
public class YGUChangeSexActivity extends YGFAbsBaseActivity{
    /**
     * Used both as the request callback tag and as the tag cancelled in onDestroy, so the two must
     * stay the same value.
     */
    private final String TAG = YGUChangeSexActivity.class.getSimpleName();
    private TextView save;
    private RadioButton rb_nan,rb_nv;
    private String tvname;
    private String tvsex;
    /**
     * Holds the code to save: 1 goes with rb_nan and 2 with rb_nv. 0 from selectSexcode means no
     * gender was set yet.
     */
    private int sex;

    public static void startYGUSexActivity(Activity activity) {
        activity.startActivity(new Intent(activity, YGUChangeSexActivity.class));
    }

    @Override
    protected int setLayout() {
        return R.layout.ygu_activity_sex;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setupToolbar(true, R.string.ygu_title_sex);
        rb_nan = findViewById(R.id.rb_nan);
        rb_nv = findViewById(R.id.rb_nv);
        save = findViewById(R.id.tv_name_save);
        // The name is kept only because changeNameSex takes both fields, so saving resends the
        // current name unchanged.
        tvname = YGUUserInfoStore.getInstance().getmUserInfo().getName();
        tvsex = YGUUserInfoStore.getInstance().getmUserInfo().getGender();
        sex = YGUSelectUtil.selectSexcode(tvsex);
        if (sex == 1) {
            rb_nan.setChecked(true);
        } else if (sex == 2) {
            rb_nv.setChecked(true);
        } else if (sex == 0){//没有设置过性别默认展示男性
            rb_nan.setChecked(true);
            sex = 1;
        }
    }

    @Override
    protected void initAction() {
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the field's value at click time, so the last radio button tapped wins.
                requestSave(tvname, sex);
            }
        });

        rb_nan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = 1;
            }
        });
        rb_nv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = 2;
            }
        });
    }

    //保存性别
    private void requestSave(String name, int sex) {
        showLoading();
        // The code is sent as a string, e.g. sex 2 becomes "2".
        YGSLoginRegisterServiceIml.getInstance().changeNameSex(name, sex + "", new YGFRequestCallBack(TAG) {
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                super.onSuccess(baseResult);
                dismissLoading();
                YGFLogger.i("baseResult=" + baseResult.getCode());
                // Only result code 10000 counts as success. Any other code shows the server's
                // message and keeps the screen open.
                if (baseResult != null && baseResult.getCode() == 10000) {
                    // Here sex is the method parameter, the value captured at click time.
                    // selectSex turns it back into the gender text the store holds.
                    YGUUserInfoStore.getInstance().getmUserInfo().setGender(YGUSelectUtil.selectSex(sex));
                    YGUUserInfoStore.getInstance().saveNewUserInfo();
                    finish();
                } else {
                    showToast(baseResult.getCodeMessage());
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
                dismissLoading();
            }
        });
    }

    @Override
    protected YGFIPresenter getImpPresenter() {
        return null;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending save tagged with TAG when the screen is destroyed.
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(TAG);
    }

}
