/*
 * Drives a phone-number registration screen: it reads an optional prefilled number from the
 * launching intent, checks the number against the current area's regex, requests an SMS
 * verification code, then submits the number, code, area code and password to the register
 * service. A shared TextWatcher and the agreement checkbox both call checkLoginButtonToRight,
 * which switches the finish button's clickability and background. The area code and regex start
 * with the Chinese defaults and are replaced when the area-code picker returns with request code 3
 * and result code 4. On a register response with code 10000, the login data goes to the app
 * provider and the main screen opens. onDestroy stops the countdown and cancels requests tagged
 * with the class name.
 */
package com.android.jryghq.usercenter.login_register.register;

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

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.entity.user.YGSUserLoginBean;
import com.android.jryghq.basicservice.entity.user.YGSUserLoginResult;
import com.android.jryghq.basicservice.netapi.user.YGSLoginRegisterServiceIml;
import com.android.jryghq.basicservice.provider.YGSAppProvider;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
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

/**
 * 注册页面
 */
public class YGURegisterActivity extends YGFAbsBaseActivity {

    /**
     * Used as the tag of both request callbacks and again in onDestroy to cancel them, so the same
     * value must be used in all three places.
     */
    private final String TAG = YGURegisterActivity.class.getSimpleName();

    /**
     * Seconds left on the resend countdown; handleCountDown resets it to 60, and each tick
     * decrements it once.
     */
    private int verifyCodeCountdown = 60;
    /**
     * Created while the activity is constructed, so countdown runnables run on the main thread and
     * may touch views; onDestroy clears every callback it holds.
     */
    protected Handler taskHandler = new Handler();
    /**
     * Milliseconds between countdown ticks, and also the delay before the first tick.
     */
    private final static int DELAY_MILLIS = 1000;

    private ImageView iv_back;
    private LinearLayout ll_area_code;
    private TextView tv_area_code;
    private YGUClearEditText et_mobileNumber;
    private EditText et_verify_code;
    private TextView tv_get_verify_code;
    private EditText et_password;
    private LinearLayout ll_agree_protocol;
    private CheckBox iv_has_show_hide;
    private CheckBox agreeCb;
    private Button btn_finish;

    //默认使用中国区号
    private String areaCode = "+86";
    //默认使用中国区格式
    private String areaMobileRex = "[0-9]{11}$";

    @Override
    protected int setLayout() {
        return R.layout.ygu_activity_register;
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
        agreeCb = (CheckBox) findViewById(R.id.agreeCb);
        btn_finish = (Button) findViewById(R.id.btn_finish);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String phoneNumber = intent.getStringExtra("phoneNumber");
            if (!TextUtils.isEmpty(phoneNumber)) {
                // Prefills the number only when the caller passed a non-empty extra; otherwise the
                // field keeps its layout default.
                et_mobileNumber.setText(phoneNumber);
            }
        }

        //默认使用中国区号
        tv_area_code.setText(areaCode);

        //设置默认显示输入法
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Runs from a posted Runnable, so the keyboard request happens on a later
                // main-loop pass instead of inside initData itself.
                YGUCommonUtils.showSoftInputFromWindow(mActivity, et_mobileNumber);
            }
        });
    }

    @Override
    protected void initAction() {
        //返回上一个界面
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YGURegisterActivity.this.finish();
            }
        });

        //跳转到选择区域码页面
        ll_area_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 3 must match the check in onActivityResult, or the picked area code
                // is ignored.
                YGUAreaCodeActivity.startAreaCodeActivityForRuesult(YGURegisterActivity.this.mActivity, 3);
            }
        });

        //发送验证码
        tv_get_verify_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //请求网络获取验证码
                //1.检查手机号是否为空
                if (TextUtils.isEmpty(et_mobileNumber.getText().toString().trim())) {
                    Toast.makeText(YGFBaseApplication.getInstance(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                //2.检查手机号是否合法
                if (!YGFRegularUtils.isComplete(et_mobileNumber.getText().toString().trim(), areaMobileRex)) {
                    Toast.makeText(YGFBaseApplication.getInstance(), "请输入有效的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Reached only when the trimmed number is non-empty and YGFRegularUtils.isComplete
                // accepts it against the current area regex.
                getacptcha(et_mobileNumber.getText().toString().trim());
            }
        });

        //输入手机号监听
        et_mobileNumber.addTextChangedListener(mTextWatcher);

        //输入验证码监听
        et_verify_code.addTextChangedListener(mTextWatcher);
        // Keeps the code field focusable so the requestFocus call after a successful send can move
        // the cursor into it.
        et_verify_code.setFocusable(true);
        et_verify_code.setFocusableInTouchMode(true);

        //输入密码监听
        et_password.addTextChangedListener(mTextWatcher);

        //调用注册接口注册
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is validated again here because checkLoginButtonToRight only checks
                // that the number is non-empty, not that it matches the regex.
                if (TextUtils.isEmpty(et_mobileNumber.getText().toString().trim())) {
                    Toast.makeText(YGFBaseApplication.getInstance(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!YGFRegularUtils.isComplete(et_mobileNumber.getText().toString().trim(), areaMobileRex)) {
                    Toast.makeText(YGFBaseApplication.getInstance(), "请输入有效的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(et_verify_code.getText().toString().trim())) {
                    showToast("请输入验证码");
                    return;
                }

                // Only the trimmed length is checked: "abc12" (5 characters) is rejected, while
                // any 6 to 20 characters pass. The enabling check requires only a non-empty
                // password, so this is the one place the range is enforced.
                int pswLength = et_password.getText().toString().trim().length();
                if (pswLength > 20 || pswLength < 6) {
                    showToast("请输入6～20位的密码（数字或者字母的组合）");
                    return;
                }
                // The area code is read from the TextView, which didAreaCode keeps equal to the
                // areaCode field.
                register(et_mobileNumber.getText().toString().trim(), et_verify_code.getText().toString().trim(), tv_area_code.getText().toString().trim(), et_password.getText().toString().trim());
            }
        });

        //注册协议
        ll_agree_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YGSStartActivityManager.openWebViewActivity("用户注册协议", "http://api.client.app.example/Rule/RegeditAgreement.html");
            }
        });

        //密码是否可见监听
        iv_has_show_hide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked shows the password in plain text; unchecked switches back to the masked
                // password input type.
                if (b) {
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        // The button starts disabled and stays so until a watched field changes or the agreement
        // checkbox toggles, because only those events call checkLoginButtonToRight.
        btn_finish.setClickable(false);
        btn_finish.setBackgroundResource(R.drawable.ygu_bg_common_btn_unselect);

        agreeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling the agreement box re-runs the same check as typing, so unticking it
                // disables the button again.
                checkLoginButtonToRight();
            }
        });
    }

    /**
     * 实时检查手机号和密码和验证码是否都输入
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only afterTextChanged does work. This one watcher is shared by the number, code and
            // password fields, so any edit in any of them re-checks the button.
            checkLoginButtonToRight();
        }
    };


    /**
     * Enables the finish button only when the trimmed code is exactly 6 characters, the password
     * and number are non-empty, and the agreement box is ticked. For example, code "12345" with
     * everything else filled keeps it disabled. setClickable(false) stops taps from reaching the
     * click listener, and the background swap shows the state.
     */
    public void checkLoginButtonToRight() {
        boolean verifyTrue = true;
        boolean passwordTrue = true;
        boolean numberTrue = true;
        boolean protocolTrue = true;
        if (TextUtils.isEmpty(et_verify_code.getText().toString().trim())
                || et_verify_code.getText().toString().trim().length() != 6) {
            verifyTrue = false;
        }
        if (TextUtils.isEmpty(et_password.getText().toString().trim())
                || et_password.getText().toString().trim().length() <= 0) {
            passwordTrue = false;
        }
        if (TextUtils.isEmpty(et_mobileNumber.getText().toString().trim())
                || et_mobileNumber.getText().toString().trim().length() <= 0) {
            numberTrue = false;
        }
        //协议是否勾选上
        if (!agreeCb.isChecked()) {
            protocolTrue = false;
        }

        if (verifyTrue && passwordTrue && numberTrue && protocolTrue) {
            btn_finish.setClickable(true);
            btn_finish.setBackgroundResource(R.drawable.ygu_bg_common_btn_selected);
        } else {
            btn_finish.setClickable(false);
            btn_finish.setBackgroundResource(R.drawable.ygu_bg_common_btn_unselect);
        }
    }

    /**
     * 获取验证码
     */
    private void getacptcha(String mobileNum) {
        // Each showLoading here is paired with a dismissLoading in both the success and failure
        // callbacks.
        showLoading();
        // The callback carries TAG so that onDestroy can cancel this request if the screen closes
        // first.
        YGSLoginRegisterServiceIml.getInstance().getVertifyCode(mobileNum, 101, new YGFRequestCallBack(this.TAG) {
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                super.onSuccess(baseResult);
                dismissLoading();
                YGFLogger.i("baseResult=" + baseResult.getCode());
                // Only code 10000 counts as sent. In that case focus moves to the code field and
                // the resend countdown starts; any other code shows the server's message instead.
                if (baseResult != null && baseResult.getCode() == 10000) {
                    showToast("验证码已经发送到您的手机，请注意查收");
                    et_verify_code.requestFocus();
                    handleCountDown();
                } else {
                    showToast(baseResult.getCodeMessage());
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                super.onFailed(errorCode, errorMessage);
                // On failure no countdown starts, so the get-code text stays clickable for another
                // try.
                dismissLoading();
            }
        });
    }

    private void register(String mobile, String vertifyCode, String areaCode, String password) {
        // Same loading pairing and TAG cancellation as the verification request.
        showLoading();
        YGSLoginRegisterServiceIml.getInstance().register(mobile, vertifyCode, areaCode, password, "", new YGFRequestCallBack(this.TAG) {
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                super.onSuccess(baseResult);
                dismissLoading();
                if (baseResult != null) {
                    // On code 10000 the result is cast to YGSUserLoginResult, which relies on the
                    // register call delivering that subtype; other codes only show the server
                    // message.
                    if (baseResult.getCode() == 10000) {
                        YGSUserLoginResult ygsLoginResult = (YGSUserLoginResult) baseResult;
                        didRegisterBack(ygsLoginResult.getData());
                    } else {
                        showToast(baseResult.getCodeMessage());
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                super.onFailed(errorCode, errorMessage);
                dismissLoading();
            }
        });

    }

    private void didRegisterBack(YGSUserLoginBean loginBean) {
        showToast("注册成功");
        //存储登录信息
        ARouter.getInstance().navigation(YGSAppProvider.class).loginSuccess(loginBean);
        YGSStartActivityManager.startMainActivity();
        finish();
    }

    /**
     * 设置倒计时
     */
    public void handleCountDown() {
        // Resetting here means each new countdown starts from 60, whatever the previous one had
        // reached.
        verifyCodeCountdown = 60;
        taskHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Trace: the first run, 1 s after start, shows "60S" and decrements. After sixty
                // ticks down to "1S", the counter is 0, so the next run restores "获取验证码" and
                // clickability and stops reposting, about 61 s in total.
                if (verifyCodeCountdown == 0) {
                    // 获取验证码的按钮置为可以点，显示改为"获取验证码"。
                    tv_get_verify_code.setClickable(true);
                    tv_get_verify_code.setText("获取验证码");
                } else {
                    // 获取验证码的按钮置为不可以点。显示改为verifyCodeCountdown + "S"
                    tv_get_verify_code.setClickable(false);
                    tv_get_verify_code.setText(verifyCodeCountdown + "S");
                    verifyCodeCountdown--;
                    // Reposting the same Runnable keeps the chain going;
                    // removeCallbacksAndMessages in onDestroy is what breaks it early.
                    taskHandler.postDelayed(this, DELAY_MILLIS);
                }
            }
        }, DELAY_MILLIS);
    }

    /**
     * 代表国家地区有修改
     */
    private void didAreaCode(String code, String regex) {
        // The picked regex replaces the default for both the get-code and finish-button number
        // checks.
        areaCode = code;
        areaMobileRex = regex;
        tv_area_code.setText(areaCode);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so it cannot update views after the activity is
        // destroyed.
        taskHandler.removeCallbacksAndMessages(null);

        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(TAG);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the picker without data, for example by pressing back, leaves the current
        // area code unchanged.
        if (data == null) {
            return;
        }
        // Codes 3 and 4 must match the picker's request and result codes; any other pair is
        // ignored.
        if (requestCode == 3) {
            if (resultCode == 4) {
                String code = data.getStringExtra("code");
                String mobilerex = data.getStringExtra("mobilerex");
                String countryName = data.getStringExtra("countryName");
                didAreaCode(code, mobilerex);
            }
        }
    }


    /**
     * 处理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns result code 1 with the launching intent to the caller and finishes.
            // Other keys return false here without calling the superclass.
            setResult(1, getIntent());
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected YGFIPresenter getImpPresenter() {
        // No presenter is used; all requests are made directly from this activity.
        return null;
    }
}
