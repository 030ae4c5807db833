/*
 * Resets the logged-in user's password using an SMS code sent to the mobile number in
 * YGUUserInfoStore. Tapping the get-code view requests a code and, once the server accepts, runs a
 * one-second Handler countdown that keeps the view unclickable. The toolbar's right text acts as
 * save: it checks for a code and a 6 to 20 character password, then calls findPSW. On success the
 * user is logged out through the ARouter-provided YGFBaseProvider and sent to the login screen,
 * and the profile screen and this one are closed.
 */
package com.android.jryghq.usercenter.personal.psw;

import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.netapi.user.YGSLoginRegisterServiceIml;
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.log.YGFLogger;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.jryghq.framework.providers.YGFBaseProvider;
import com.android.jryghq.usercenter.R;
import com.android.jryghq.usercenter.login_register.login.YGULoginActivity;
import com.android.jryghq.usercenter.personal.YGUPersonalProfileActivity;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;

public class YGUChangePSWActivity extends YGFAbsBaseActivity {
    private final String TAG = YGUChangePSWActivity.class.getSimpleName();

    private TextView tv_right_text;
    private EditText et_verify_code;
    private TextView tv_get_verify_code;
    private EditText et_password;
    private CheckBox iv_has_show_hide;
    /**
     * Seconds left before another code may be requested; reset to 60 each time a code is sent.
     */
    private int verifyCodeCountdown = 60;
    /**
     * A no-argument Handler posts to the Looper of the thread that creates the activity, so
     * countdown steps run there and can update views.
     */
    protected Handler taskHandler = new Handler();
    private final static int DELAY_MILLIS = 1 * 1000;

    @Override
    protected int setLayout() {
        return R.layout.ygu_activity_change_psw;
    }

    @Override
    protected YGFIPresenter getImpPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        tv_right_text = (TextView) findViewById(R.id.tv_right_text);
    }

    @Override
    protected void initData() {
        setupToolbar(true, R.string.ygu_change_psw);

        tv_right_text.setVisibility(View.VISIBLE);
        tv_right_text.setText(R.string.ygf_title_save);
        // These views are bound here rather than in initView; the listeners in initAction use
        // them, so this must run first.
        et_verify_code = (EditText) findViewById(R.id.et_verify_code);
        tv_get_verify_code = (TextView) findViewById(R.id.tv_get_verify_code);
        et_password = (EditText) findViewById(R.id.et_password);
        iv_has_show_hide = (CheckBox) findViewById(R.id.iv_has_show_hide);
    }

    @Override
    protected void initAction() {
        tv_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_verify_code.getText().toString().trim())) {
                    showToast("请输入验证码");
                    return;
                }

                // Length is measured after trimming: 5 characters is rejected, and 25 shows the
                // toast and cuts the field to its first 20 raw characters. A trimmed length over
                // 20 means the raw text is at least that long, so substring(0, 20) stays in range.
                int length = et_password.getText().toString().trim().length();
                if (length > 20 || length < 6) {
                    showToast("请输入6～20位的密码（数字或者字母的组合）");
                    if (length > 20) {
                        et_password.setText(et_password.getText().toString().substring(0, 20));
                    }
                    return;
                }

                // Reached only with a non-empty code and a password of 6 to 20 characters; both
                // are sent trimmed.
                forgotLogin(
                        et_verify_code.getText().toString().trim(),
                        et_password.getText().toString().trim()
                );
            }
        });
        tv_get_verify_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getacptcha();
            }
        });

        iv_has_show_hide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked shows the password as plain text; unchecked masks it again.
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }

    private void getacptcha() {
        showLoading();
        // The mobile number comes from the stored user info, not from a field on this screen.
        YGSLoginRegisterServiceIml.getInstance().getVertifyCode(YGUUserInfoStore.getInstance().getmUserInfo().getMobile(), 103, new YGFRequestCallBack(TAG) {
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                super.onSuccess(baseResult);
                dismissLoading();
                YGFLogger.i("baseResult=" + baseResult.getCode());
                if (null != baseResult && baseResult.getCode() == 10000) {
                    showToast("验证码已经发送到您的手机，请注意查收");
                    // The countdown starts only after the server confirms the code was sent.
                    handleCountDown();
                } else {
                    showToast(baseResult.getCodeMessage());
                }
            }

            @Override
            public void onFailed(int errorNo, String strMsg) {
                super.onFailed(errorNo, strMsg);
                dismissLoading();
            }
        });
    }

    public void handleCountDown() {
        verifyCodeCountdown = 60;
        // Dropping any pending step means a second request restarts at 60 instead of running two
        // timers.
        taskHandler.removeCallbacksAndMessages(null);
        // Trace: one second after posting, the view shows "60S" and the counter drops to 59. Each
        // following second shows and decrements again, so after "1S" the counter is 0. The next
        // step re-enables the view, and the view stays locked for about 61 seconds.
        taskHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reaching zero ends the loop by not posting again.
                if (verifyCodeCountdown == 0) {
                    //停止Runnable
                    tv_get_verify_code.setClickable(true);
                    tv_get_verify_code.setText("获取验证码");
                } else {
                    tv_get_verify_code.setClickable(false);
                    tv_get_verify_code.setText(verifyCodeCountdown + "S");
                    verifyCodeCountdown--;
                    //每一秒回调一次
                    taskHandler.postDelayed(this, DELAY_MILLIS);
                }
            }
        }, DELAY_MILLIS);
    }

    private void forgotLogin(final String verifycode, final String psw) {
        showLoading();
        YGSLoginRegisterServiceIml.getInstance().findPSW(YGUUserInfoStore.getInstance().getmUserInfo().getMobile(), verifycode, psw, new YGFRequestCallBack(TAG) {
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                super.onSuccess(baseResult);
                dismissLoading();
                YGFLogger.i("baseResult=" + baseResult.getCode());
                if (null != baseResult && baseResult.getCode() == 10000) {
                    showToast(baseResult.getCodeMessage());
                    // Logs out first, so the login screen opens without a live session.
                    ARouter.getInstance().navigation(YGFBaseProvider.class).loginOut();
                    startActivity(new Intent(mContext,
                            YGULoginActivity.class));
                    // Closes the profile screen as well, so going back cannot return to it under
                    // the old session.
                    YGFAppManager.getAppManager().killActivity(YGUPersonalProfileActivity.class);
                    finish();
                } else {
                    showToast(baseResult.getCodeMessage());
                }
            }

            @Override
            public void onFailed(int errorNo, String strMsg) {
                super.onFailed(errorNo, strMsg);
                dismissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending countdown steps so none run after the screen is destroyed.
        taskHandler.removeCallbacksAndMessages(null);
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(TAG);
    }
}
