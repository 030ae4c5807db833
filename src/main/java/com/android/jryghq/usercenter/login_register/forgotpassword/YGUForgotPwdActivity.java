/*
 * Runs a password reset by phone: the user enters a mobile number, asks for a verification code,
 * then submits the code with a new password. The base activity's hooks bind the views, show the
 * default area code and open the keyboard, then wire the listeners. The area code and its number
 * pattern are shared state; they change only together, when the area code picker returns. One text
 * watcher keeps the submit button disabled until all three fields look complete. A handler-driven
 * countdown locks the code button after each code is sent, and onDestroy stops it and cancels
 * requests by TAG.
 */
package com.android.jryghq.usercenter.login_register.forgotpassword;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jryghq.basicservice.netapi.user.YGSLoginRegisterServiceIml;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.log.YGFLogger;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.jryghq.framework.utils.YGFRegularUtils;
import com.android.jryghq.usercenter.R;
import com.android.jryghq.usercenter.login_register.areacode.YGUAreaCodeActivity;
import com.android.jryghq.usercenter.utils.YGUCommonUtils;
import com.android.jryghq.usercenter.view.edittext.YGUClearEditText;

public class YGUForgotPwdActivity extends YGFAbsBaseActivity {

    /**
     * Each request callback is built with this tag, so onDestroy can cancel any request still in
     * flight by the same tag.
     */
    private final String      TAG              = YGUForgotPwdActivity.class.getSimpleName();//日志标记
    /**
     * Gap between countdown ticks, so each tick is one second.
     */
    private static final int  DELAY_MILLIS     = 1000;
    private ImageView         iv_back;                                                    //关闭按钮
    private LinearLayout      ll_area_code;                                               //区号选择
    private YGUClearEditText  et_mobileNumber;                                            //手机号输入框
    private EditText          et_verify_code;                                             //验证码
    private TextView          tv_get_verify_code;                                         //获取验证码
    private EditText          et_password;                                                //密码
    private LinearLayout      ll_agree_protocol;                                          //同意协议
    private CheckBox          iv_has_show_hide;                                           //隐藏或显示密码
    private Button            btn_login;                                                  //登录
    /**
     * Seconds left before the code button is usable again; handleCountDown resets it to 60 and
     * each tick lowers it by one.
     */
    private int               verifyCodeCountdown = 60;                                   //验证码倒计时
    /**
     * Runnables posted here run on the thread that built the activity, so they may update views;
     * onDestroy clears its queue.
     */
    protected Handler         taskHandler         = new Handler();                        //倒计时Handler
    /**
     * The area code and the pattern below form a pair; didAreaCode replaces both at once so
     * validation matches the shown code.
     */
    private String            areaCode            = "+86";
    /**
     * The number is checked against this pattern through YGFRegularUtils.isComplete before a code
     * is requested and again on submit.
     */
    private String            areaMobileRex       = "[0-9]{11}$";
    private TextView          tv_area_code;

    @Override
    protected int setLayout() {
        return R.layout.ygu_activity_forget_password;
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_area_code = (LinearLayout) findViewById(R.id.ll_area_code);
        tv_area_code = (TextView) findViewById(R.id.tv_area_code);
        et_mobileNumber = (YGUClearEditText) findViewById(R.id.et_mobileNumber);
        et_verify_code = (EditText) findViewById(R.id.et_verify_code);
        tv_get_verify_code = (TextView) findViewById(R.id.tv_get_verify_code);
        et_password = (EditText) findViewById(R.id.et_password);
        ll_agree_protocol = (LinearLayout) findViewById(R.id.ll_agree_protocol);
        iv_has_show_hide = (CheckBox) findViewById(R.id.iv_has_show_hide);
        btn_login = (Button) findViewById(R.id.btn_login);
    }

    @Override
    protected void initData() {
        tv_area_code.setText(areaCode);

        // Posting defers the keyboard request to a later pass of the message loop, after the
        // current setup work has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                YGUCommonUtils.showSoftInputFromWindow(mActivity, et_mobileNumber);
            }
        });
    }

    @Override
    protected void initAction() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_area_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 3 is what onActivityResult checks to recognise the picker's reply.
                YGUAreaCodeActivity.startAreaCodeActivityForRuesult(mActivity, 3);
            }
        });

        tv_get_verify_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input and a pattern mismatch get separate prompts; both stop before any
                // request is sent.
                if (TextUtils.isEmpty(et_mobileNumber.getText().toString().trim())) {
                    Toast.makeText(YGFBaseApplication.getInstance(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!YGFRegularUtils.isComplete(et_mobileNumber.getText().toString().trim(),areaMobileRex)){
                    Toast.makeText(YGFBaseApplication.getInstance(), "请输入有效的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                getacptcha(et_mobileNumber.getText().toString().trim());
            }
        });
        // All three fields share one watcher, so any edit re-evaluates whether the submit button
        // is enabled.
        et_mobileNumber.addTextChangedListener(mTextWatcher);
        et_verify_code.addTextChangedListener(mTextWatcher);
        et_password.addTextChangedListener(mTextWatcher);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is checked again on submit because it may have been edited after the
                // code was requested.
                if (TextUtils.isEmpty(et_mobileNumber.getText().toString().trim())) {
                    Toast.makeText(YGFBaseApplication.getInstance(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!YGFRegularUtils.isComplete(et_mobileNumber.getText().toString().trim(),areaMobileRex)){
                    Toast.makeText(YGFBaseApplication.getInstance(), "请输入有效的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(et_verify_code.getText().toString().trim())) {
                    showToast("请输入验证码");
                    return;
                }
                // Length is counted after trimming, so surrounding spaces don't count: "  abcdef"
                // has length 6 and is sent as "abcdef".
                int passwordlLength = et_password.getText().toString().trim().length();
                if (passwordlLength > 20 || passwordlLength < 6) {
                    showToast("请输入6～20位的密码（数字或者字母的组合）");
                    // Over-long input is cut using the untrimmed text, so 25 characters become
                    // their first 20 and the user must tap again to submit.
                    if (et_password.getText().toString().length() > 20) {
                        et_password.setText(et_password.getText().toString().substring(0, 20));
                    }
                } else {
                    forgotLogin(et_mobileNumber.getText().toString().trim(), et_verify_code.getText().toString().trim(), et_password.getText().toString().trim());
                }
            }
        });
        // The button starts disabled; only checkLoginButtonToRight enables it.
        btn_login.setClickable(false);
        btn_login.setBackgroundResource(R.drawable.ygu_bg_common_btn_unselect);

        iv_has_show_hide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching the input type between the visible and masked password variations
                // shows or hides the typed text.
                if (isChecked) {
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
            }
        });
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkLoginButtonToRight();
        }
    };

    /**
     * Enables the button only when the trimmed code is exactly 6 characters and the trimmed
     * password and number are each non-empty; otherwise it disables the button and sets the
     * unselected background. A 5-character code keeps it disabled. Pattern and password-length
     * checks are left to the click handler.
     */
    public void checkLoginButtonToRight() {
        boolean isValid2digit = (!TextUtils.isEmpty(et_verify_code.getText().toString().trim()) && (et_verify_code.getText().toString().trim().length() == 6));
        boolean isValidPassword = (!TextUtils.isEmpty(et_password.getText().toString().trim()) && (et_password.getText().toString().trim().length() > 0));
        boolean isValid10digit = (!TextUtils.isEmpty(et_mobileNumber.getText().toString().trim()) && (et_mobileNumber.getText().toString().trim().length() > 0));

        if (isValidPassword && isValid2digit && isValid10digit) {
            btn_login.setClickable(true);
            btn_login.setBackgroundResource(R.drawable.ygu_bg_common_btn_selected);
        } else {
            btn_login.setClickable(false);
            btn_login.setBackgroundResource(R.drawable.ygu_bg_common_btn_unselect);
        }
    }

    /**
     * 获取验证码
     */
    private void getacptcha(String phone) {
        // Loading is shown before the request, and both callbacks dismiss it.
        showLoading();
        // 103 is passed unchanged to the service.
        YGSLoginRegisterServiceIml.getInstance().getVertifyCode(phone, 103, new YGFRequestCallBack(TAG) {
            @Override
            public void onSuccess(YGFBaseResult result) {
                super.onSuccess(result);
                dismissLoading();
                YGFLogger.i("baseResult=" + result.getCode());
                // A result code of 10000 counts as success and starts the countdown; any other
                // code shows the server's message.
                if (result != null && result.getCode() == 10000) {
                    showToast("验证码已经发送到您的手机，请注意查收");
                    handleCountDown();
                } else {
                    showToast(result.getCodeMessage());
                }
            }

            @Override
            public void onFailed(int httpcode, String errorMsg) {
                // Beyond the base handler's work, a failed request only hides the loading.
                super.onFailed(httpcode, errorMsg);
                dismissLoading();
            }
        });
    }

    /**
     * 忘记密码提交
     *
     * @param mobile
     * @param vcode
     * @param psw
     */
    private void forgotLogin(String mobile, String vcode, String psw) {
        // On code 10000 the server's message is shown and the screen closes; any other code shows
        // the message and keeps the screen open for another try.
        showLoading();
        YGSLoginRegisterServiceIml.getInstance().findPSW(mobile, vcode, psw, new YGFRequestCallBack(TAG) {
            @Override
            public void onSuccess(YGFBaseResult result) {
                super.onSuccess(result);
                dismissLoading();
                YGFLogger.i("baseResult=" + result.getCode());
                if (result != null && result.getCode() == 10000) {
                    showToast(result.getCodeMessage());
                    finish();
                } else {
                    showToast(result.getCodeMessage());
                }
            }

            @Override
            public void onFailed(int httpcode, String errorMsg) {
                super.onFailed(httpcode, errorMsg);
                dismissLoading();
            }
        });
    }

    /**
     * The first tick comes one second after the call and shows "60S"; each tick shows the current
     * value, lowers it and reposts itself. The label runs 60S down to 1S, and the tick at zero
     * re-enables the button and restores its text. Clearing the queue first stops a second call
     * from running two countdowns at once.
     */
    public void handleCountDown() {
        verifyCodeCountdown = 60;
        taskHandler.removeCallbacksAndMessages(null);

        taskHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (verifyCodeCountdown == 0) {
                    tv_get_verify_code.setClickable(true);
                    tv_get_verify_code.setText("获取验证码");
                } else {
                    tv_get_verify_code.setClickable(false);
                    tv_get_verify_code.setText(verifyCodeCountdown + "S");
                    --verifyCodeCountdown;

                    taskHandler.postDelayed(this, DELAY_MILLIS);
                }
            }
        }, DELAY_MILLIS);
    }

    /**
     * 修改当前区号
     *
     * @param code
     */
    private void didAreaCode(String code,String areaRex) {
        areaCode = code;
        areaMobileRex = areaRex;
        tv_area_code.setText(code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the queue stops countdown ticks from reaching the views of a finished activity.
        taskHandler.removeCallbacksAndMessages(null);
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(TAG);
    }

    @Override
    protected YGFIPresenter getImpPresenter() {
        // No presenter is used; this activity calls the network service directly.
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns early when the other screen closes without sending back data.
        if (data == null) {
            return;
        }
        //区号选择返回
        if (requestCode == 3 && resultCode == 4) {
            String areaCode = data.getStringExtra("code");
            String areaMobileRex = data.getStringExtra("mobilerex");
            data.getStringExtra("countryName");
            didAreaCode(areaCode,areaMobileRex);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and returning true consumes the key; any other key returns
        // false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }
}
