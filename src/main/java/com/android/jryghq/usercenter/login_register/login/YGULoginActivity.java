/*
 * Runs the login screen, which offers SMS-code login, password login and WeChat login, with links
 * to registration, password recovery and an area-code picker. Switching between the two phone
 * modes flips isQuickLogin. That flag decides what checkLoginButtonToRight requires before the
 * login button turns clickable, and which request the button sends. All four network calls go
 * through YGSLoginRegisterServiceIml with callbacks tagged by TAG, and a 10000 response on any of
 * the three login requests passes its bean to didLoginBack, which notifies the app provider and
 * closes the screen. The EventBus registration made in initData and the countdown timer are both
 * torn down in onDestroy, which also cancels pending tagged requests.
 */
package com.android.jryghq.usercenter.login_register.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.entity.user.YGSConfirmWeXinLogin;
import com.android.jryghq.basicservice.entity.user.YGSUserLoginBean;
import com.android.jryghq.basicservice.entity.user.YGSUserLoginResult;
import com.android.jryghq.basicservice.netapi.user.YGSLoginRegisterServiceIml;
import com.android.jryghq.basicservice.provider.YGSAppProvider;
import com.android.jryghq.basicservice.provider.YGSUserProvider;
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
import com.android.jryghq.usercenter.login_register.forgotpassword.YGUForgotPwdActivity;
import com.android.jryghq.usercenter.login_register.register.YGURegisterActivity;
import com.android.jryghq.usercenter.login_register.weixinbind.YGUJointLoginActivity;
import com.android.jryghq.usercenter.utils.YGUCommonUtils;
import com.android.jryghq.usercenter.view.edittext.YGUClearEditText;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * ARouter registers the activity under this path, so other modules can open it by path instead of
 * by class.
 */
@Route(path = "/ygu/YGULoginActivity")
public class YGULoginActivity extends YGFAbsBaseActivity {
    private TextView tv_forget_pwd;
    private Button btn_login;
    private YGUClearEditText et_mobileNumber;
    private EditText et_verify_code, et_password;
    private TextView tv_get_verify_code;
    private ImageView iv_login_wx, closeIv;
    private CheckBox iv_has_show_hide;
    private TextView registerTv, quickLoginTv, pwdLoginTv;
    private RelativeLayout ll_verify_code, ll_password;
    private View view_line_verify_code, view_line_pwd;
    private LinearLayout ll_area_code;
    private TextView tv_area_code;

    /**
     * Selects both what checkLoginButtonToRight requires and which login request the button sends;
     * only showQuickLoginView and showPwdLoginView change it.
     */
    private boolean isQuickLogin = true;// 默认是快速登录
    /**
     * Used here only for the area-code label; the login and code requests send the bare mobile
     * number.
     */
    private String areaCode = "+86";// 默认选中的区号
    /**
     * Pattern the mobile number must satisfy before a code request or login; didAreaCode replaces
     * it with the picked area's pattern.
     */
    private String areaMobileRex = "[0-9]{11}$";// 默认是11位

    /**
     * Created and registered in initData; the WeChat button sends its auth request through it.
     */
    private IWXAPI mWxApi;

    /**
     * Carries only the countdown runnable, so removeCallbacksAndMessages(null) in handleCountDown
     * and onDestroy clears nothing else.
     */
    protected Handler taskHandler = new Handler();
    private static final int DELAY_MILLIS = 1000;// 倒数间隔
    /**
     * Seconds left on the resend timer; reset to 60 on every successful code request.
     */
    private int verifyCodeCountdown = 60;
    /**
     * Doubles as the tag on every request callback and as the key that onDestroy cancels them by.
     */
    private final String TAG = YGULoginActivity.class.getSimpleName();
    /**
     * Read from the launching intent and checked in didLoginBack to decide whether the main screen
     * is started after login.
     */
    boolean gotoMainActivity = false;

    @Override
    protected int setLayout() {
        return R.layout.ygu_activity_login_register;
    }

    @Override
    protected YGFIPresenter getImpPresenter() {
        // No presenter is used; the activity calls the services itself.
        return null;
    }

    @Override
    protected void initView() {
        closeIv = (ImageView) findViewById(R.id.iv_close);
        registerTv = (TextView) findViewById(R.id.tv_register);

        quickLoginTv = (TextView) findViewById(R.id.tv_quick_login);
        pwdLoginTv = (TextView) findViewById(R.id.tv_pwd_login);

        ll_area_code = (LinearLayout) findViewById(R.id.ll_area_code);
        tv_area_code = (TextView) findViewById(R.id.tv_area_code);

        et_mobileNumber = (YGUClearEditText) findViewById(R.id.et_mobileNumber);
        ll_verify_code = (RelativeLayout) findViewById(R.id.ll_verify_code);
        et_verify_code = (EditText) findViewById(R.id.et_verify_code);
        tv_get_verify_code = (TextView) findViewById(R.id.tv_get_verify_code);
        view_line_verify_code = findViewById(R.id.view_line_verify_code);

        ll_password = (RelativeLayout) findViewById(R.id.ll_password);
        et_password = (EditText) findViewById(R.id.et_password);
        iv_has_show_hide = (CheckBox) findViewById(R.id.iv_has_show_hide);
        view_line_pwd = findViewById(R.id.view_line_pwd);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);

        btn_login = (Button) findViewById(R.id.btn_login);
        iv_login_wx = (ImageView) findViewById(R.id.iv_login_wx);
        // Runs last because it touches the views fetched above; the screen therefore opens in
        // SMS-code mode.
        showQuickLoginView();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            // Both extras are optional: a missing flag stays false, and a null or empty phone
            // number leaves the field blank.
            gotoMainActivity = intent.getBooleanExtra("gotoMainActivity", false);
            String phoneNumber = intent.getStringExtra("phoneNumber");
            if (!TextUtils.isEmpty(phoneNumber)) {
                et_mobileNumber.setText(phoneNumber);
            }
        }
        tv_area_code.setText(areaCode);
        // The API object is created and registered with the same app id string before the WeChat
        // button can send an auth request.
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        mWxApi.registerApp("YOUR_WX_APP_ID");
        // Without this registration onEvent never receives the WeChat code; it is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initAction() {
        quickLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 快速登录
                showQuickLoginView();
            }
        });
        pwdLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 密码登录
                showPwdLoginView();
            }
        });
        ll_area_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转区域代码
                YGUAreaCodeActivity.startAreaCodeActivityForRuesult(mActivity, 3);
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the launching intent back with result code 1 before closing.
                Intent intent = getIntent();
                setResult(1, intent);
                finish();
            }
        });

        /*
            注册跳转
         */
        registerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, YGURegisterActivity.class);
                startActivity(intent);
            }
        });

        /**
         * wx第一次登陆
         */
        iv_login_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SendAuth.Req req = new SendAuth.Req();
                // Asks for both the base and the user-info scope in one authorization.
                req.scope = "snsapi_base,snsapi_userinfo";
                // The timestamp makes each request's state string different from the previous one.
                req.state = "weixin" + System.currentTimeMillis();
                mWxApi.sendReq(req);
            }
        });

        tv_get_verify_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed before each check, so a field holding only spaces counts
                // as empty.
                if (TextUtils.isEmpty(et_mobileNumber.getText().toString().trim())) {
                    Toast.makeText(YGFBaseApplication.getInstance(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Uses the current areaMobileRex, so the accepted format changes after another
                // area is picked.
                boolean mobileExact = YGFRegularUtils.isComplete(et_mobileNumber.getText().toString().trim(), areaMobileRex);
                if (!mobileExact) {
                    Toast.makeText(YGFBaseApplication.getInstance(), "请输入有效的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                getacptcha(et_mobileNumber.getText().toString().trim());
            }
        });


        // All three fields share one watcher, so any edit re-evaluates the login button for the
        // current mode.
        et_mobileNumber.addTextChangedListener(mTextWatcher);
        et_verify_code.addTextChangedListener(mTextWatcher);
        et_password.addTextChangedListener(mTextWatcher);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only becomes clickable on non-empty input, so the format check
                // against areaMobileRex is repeated here before any request.
                if (TextUtils.isEmpty(et_mobileNumber.getText().toString().trim())) {
                    Toast.makeText(YGFBaseApplication.getInstance(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean mobileExact = YGFRegularUtils.isComplete(et_mobileNumber.getText().toString().trim(), areaMobileRex);
                if (!mobileExact) {
                    Toast.makeText(YGFBaseApplication.getInstance(), "请输入有效的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the field of the active mode is checked; the hidden field's text is
                // ignored.
                if (isQuickLogin) {
                    // 快速登录
                    if (TextUtils.isEmpty(et_verify_code.getText().toString().trim())) {
                        showToast("请输入验证码");
                        return;
                    }
                    requestLoginByVerifyCode(et_mobileNumber.getText().toString().trim(), et_verify_code.getText().toString().trim());
                } else {
                    // 密码登录
                    if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
                        showToast("请输入密码");
                        return;
                    }
                    requestLoginByPwd(et_mobileNumber.getText().toString().trim(), et_password.getText().toString().trim());
                }

            }
        });


        tv_forget_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 忘记密码跳转
                Intent intent = new Intent(mActivity, YGUForgotPwdActivity.class);
                // Pre-fills the recovery screen under the key "Mobile"; the registration path uses
                // "phoneNumber" instead.
                intent.putExtra("Mobile", et_mobileNumber.getText().toString().trim());
                startActivity(intent);
            }
        });

        iv_has_show_hide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Swapping the input type between visible and hidden password variations toggles
                // whether the characters are masked.
                if (isChecked) {
                    //密码可见
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //设置密码不可见
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        // setOnClickListener makes a view clickable, so the button is disabled only after its
        // listener is attached, or it would start enabled.
        btn_login.setClickable(false);
        btn_login.setBackgroundResource(R.drawable.ygu_bg_common_btn_unselect);
    }


    /**
     * 输入框监听，登录按钮是否高亮
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after the edit is applied, so the check sees the final text.
            checkLoginButtonToRight();
        }

    };

    /**
     * Enables the button and swaps its background only when the active mode's fields are filled.
     * For example, in code mode "12345" keeps it disabled and "123456" enables it once a mobile
     * number is present. In password mode any non-blank password is enough.
     */
    public void checkLoginButtonToRight() {
        if (isQuickLogin) {
            // 快速登录
            boolean verifyCode = !TextUtils.isEmpty(et_verify_code.getText().toString().trim()) && et_verify_code.getText().toString().trim().length() == 6;
            boolean mobileNumber = !TextUtils.isEmpty(et_mobileNumber.getText().toString().trim()) && et_mobileNumber.getText().toString().trim().length() > 0;
            if (verifyCode && mobileNumber) {
                btn_login.setClickable(true);
                btn_login.setBackgroundResource(R.drawable.ygu_bg_common_btn_selected);
            } else {
                btn_login.setClickable(false);
                btn_login.setBackgroundResource(R.drawable.ygu_bg_common_btn_unselect);
            }
        } else {
            // 密码登录
            boolean pwd = !TextUtils.isEmpty(et_password.getText().toString().trim()) && et_password.getText().toString().trim().length() > 0;
            boolean mobileNumber = !TextUtils.isEmpty(et_mobileNumber.getText().toString().trim()) && et_mobileNumber.getText().toString().trim().length() > 0;
            if (pwd && mobileNumber) {
                btn_login.setClickable(true);
                btn_login.setBackgroundResource(R.drawable.ygu_bg_common_btn_selected);
            } else {
                btn_login.setClickable(false);
                btn_login.setBackgroundResource(R.drawable.ygu_bg_common_btn_unselect);
            }
        }
    }

    /**
     * Switches to SMS-code mode by enlarging and bolding its tab, hiding the password row and
     * showing the code row.
     */
    private void showQuickLoginView() {
        isQuickLogin = true;
        quickLoginTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        quickLoginTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        pwdLoginTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        pwdLoginTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        pwdLoginTv.postInvalidate();
        ll_verify_code.setVisibility(View.VISIBLE);
        view_line_verify_code.setVisibility(View.VISIBLE);
        ll_password.setVisibility(View.GONE);
        view_line_pwd.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the link's space, so the layout below does not shift
        // between modes.
        tv_forget_pwd.setVisibility(View.INVISIBLE);
        tv_forget_pwd.setClickable(false);
        et_verify_code.setFocusable(true);
        et_verify_code.setFocusableInTouchMode(true);

        // The two modes require different fields, so the button state is recomputed on every
        // switch rather than left from the previous mode.
        checkLoginButtonToRight();

        // Posted to the main-thread queue instead of called directly, so the keyboard request runs
        // after the current callback returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                YGUCommonUtils.showSoftInputFromWindow(mActivity, et_mobileNumber);
            }
        });
    }

    /**
     * Mirror of showQuickLoginView: bolds the password tab, shows the password row and an active
     * forgot-password link, then refocuses the mobile field.
     */
    private void showPwdLoginView() {
        isQuickLogin = false;
        pwdLoginTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        pwdLoginTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        quickLoginTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        quickLoginTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ll_verify_code.setVisibility(View.GONE);
        view_line_verify_code.setVisibility(View.GONE);
        ll_password.setVisibility(View.VISIBLE);
        view_line_pwd.setVisibility(View.VISIBLE);
        tv_forget_pwd.setVisibility(View.VISIBLE);
        tv_forget_pwd.setClickable(true);

        checkLoginButtonToRight();

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                YGUCommonUtils.showSoftInputFromWindow(mActivity, et_mobileNumber);
            }
        });
    }

    private void getacptcha(String mobile) {
        // The loading indicator is dismissed in both onSuccess and onFailed.
        showLoading();
        YGSLoginRegisterServiceIml.getInstance().getVertifyCode(mobile, 102
                , new YGFRequestCallBack(TAG) {
                    @Override
                    public void onSuccess(YGFBaseResult baseResult) {
                        super.onSuccess(baseResult);
                        dismissLoading();
                        YGFLogger.i("baseResult=" + baseResult.getCode());
                        // Only code 10000 focuses the code field and starts the resend countdown;
                        // any other code shows the server's message and leaves the button usable.
                        if (baseResult != null && baseResult.getCode() == 10000) {
                            showToast("验证码已经发送到您的手机，请注意查收");
                            et_verify_code.requestFocus();
                            handleCountDown();
                        } else {
                            showToast(baseResult.getCodeMessage());
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        super.onFailed(errorCode, errorMsg);
                        // A failure only hides the loading indicator; no countdown starts, so the
                        // user can request again at once.
                        dismissLoading();
                    }
                });
    }

    /**
     * 请求密码登录
     *
     * @param mobile
     * @param pwd
     */
    private void requestLoginByPwd(final String mobile, String pwd) {
        // The mobile parameter is final because the 10008 branch of the callback passes it to the
        // registration screen.
        showLoading();
        YGSLoginRegisterServiceIml.getInstance().requestLoginByPwd(mobile, pwd,
                new YGFRequestCallBack(TAG) {
                    @Override
                    public void onSuccess(YGFBaseResult baseResult) {
                        super.onSuccess(baseResult);
                        dismissLoading();
                        YGFLogger.i("ba return R.layout.ygu_activity_register;seResult=" + baseResult.getCode());
                        if (baseResult != null) {
                            // 10000 casts the result to YGSUserLoginResult and completes login;
                            // 10008 opens registration with this number; other codes show the
                            // server message.
                            if (baseResult.getCode() == 10000) {
                                YGSUserLoginResult yguUserLoginResult = (YGSUserLoginResult) baseResult;
                                didLoginBack(yguUserLoginResult.getData());
                            } else if (baseResult.getCode() == 10008) {
                                jumpToRegisterAct(mobile);
                            } else {
                                showToast(baseResult.getCodeMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        super.onFailed(errorCode, errorMsg);
                        dismissLoading();
                    }
                });
    }

    /**
     * 请求验证码登录
     *
     * @param mobile
     * @param optionalCode
     */
    private void requestLoginByVerifyCode(final String mobile, String optionalCode) {
        // Same flow and response handling as requestLoginByPwd, but sends the SMS code in place of
        // the password.
        showLoading();
        YGSLoginRegisterServiceIml.getInstance().loginBySmsCode(mobile, optionalCode,
                new YGFRequestCallBack(TAG) {
                    @Override
                    public void onSuccess(YGFBaseResult baseResult) {
                        super.onSuccess(baseResult);
                        dismissLoading();
                        YGFLogger.i("baseResult=" + baseResult.getCode());
                        if (baseResult != null) {
                            if (baseResult.getCode() == 10000) {
                                YGSUserLoginResult yguUserLoginResult = (YGSUserLoginResult) baseResult;
                                didLoginBack(yguUserLoginResult.getData());
                            } else if (baseResult.getCode() == 10008) {
                                jumpToRegisterAct(mobile);
                            } else {
                                showToast(baseResult.getCodeMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        super.onFailed(errorCode, errorMsg);
                        dismissLoading();
                    }
                });
    }

    /**
     * Final step of every successful login: passes the bean to the app provider found through
     * ARouter, optionally opens the main screen, then closes this one.
     */
    private void didLoginBack(YGSUserLoginBean loginUserInfo) {
        showToast("登录成功");
        ARouter.getInstance().navigation(YGSAppProvider.class).loginSuccess(loginUserInfo);

        // Only set when the launching intent asked for it; otherwise control returns to the
        // caller.
        if (gotoMainActivity) {
            YGSStartActivityManager.startMainActivity();
        }
        finish();
    }

    /**
     * 处理倒数60s
     */
    public void handleCountDown() {
        // Clears any earlier timer first so two runnables never decrement the same counter.
        taskHandler.removeCallbacksAndMessages(null);
        verifyCodeCountdown = 60;
        // The first tick comes after one second and shows "60S"; each tick decrements and reposts
        // itself. The tick that shows "1S" leaves 0, and one second later the button is re-enabled
        // with its original text, about 61 seconds in all.
        taskHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Returning without reposting ends the loop at zero.
                if (verifyCodeCountdown == 0) {
                    tv_get_verify_code.setClickable(true);
                    tv_get_verify_code.setText("获取验证码");
                    return;
                }
                tv_get_verify_code.setClickable(false);
                tv_get_verify_code.setText(verifyCodeCountdown + "S");
                verifyCodeCountdown--;
                taskHandler.postDelayed(this, DELAY_MILLIS);
            }
        }, DELAY_MILLIS);
    }


    /**
     * Called when a login attempt returns 10008; pre-fills registration with the number that was
     * tried.
     */
    private void jumpToRegisterAct(String phoneNumber) {
        Intent intent = new Intent();
        intent.setClass(mContext, YGURegisterActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        startActivity(intent);
    }

    /**
     * Applies the picker's result. Later validations use the new pattern, but text already typed
     * is not re-checked until the next click.
     */
    private void didAreaCode(String code, String mobileRex) {
        areaCode = code;
        areaMobileRex = mobileRex;
        tv_area_code.setText(areaCode);
    }

    /**
     * Delivered by EventBus while the activity is registered, that is between initData and
     * onDestroy.
     */
    @Subscribe
    public void onEvent(YGSConfirmWeXinLogin confirmWeXinLogin) {
        YGFLogger.e("重复走了==============onEvent");
        // The code carried by the event is the only input WeChat login needs here.
        final String wxcode = confirmWeXinLogin.getWxCode();
        WXFistLogin(wxcode);
    }

    /**
     * 微信登录，未绑定手机号时保存登录信息并跳转到 YGUJointLoginActivity，传递wxcode码
     *
     * @param wxcode
     */
    private void WXFistLogin(final String wxcode) {
        // Unlike the phone logins, this shows no loading indicator, so neither callback dismisses
        // one.
        YGSLoginRegisterServiceIml.getInstance().wxFirstLogin(wxcode, new YGFRequestCallBack(TAG) {
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                super.onSuccess(baseResult);
                YGFLogger.i("seResult=" + baseResult.getCode());
                if (baseResult != null) {
                    if (baseResult.getCode() == 10000) { //登录成功
                        YGSUserLoginResult yguUserLoginResult = (YGSUserLoginResult) baseResult;
                        didLoginBack(yguUserLoginResult.getData());
                    } else if (baseResult.getCode() == 10013) { //跳转到 YGUJointLoginActivity并且传递wxcode码
                        YGSUserLoginResult yguUserLoginResult = (YGSUserLoginResult) baseResult;
                        ARouter.getInstance().navigation(YGSUserProvider.class).storeUserLoginInfo(yguUserLoginResult.getData());
                        YGUJointLoginActivity.startYGUJoinLoginActivity(mActivity, wxcode);
                    } else {
                        showToast(baseResult.getCodeMessage());
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                super.onFailed(errorCode, errorMsg);

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker may return no intent; skipping null keeps the extras reads below from
        // failing.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Matches the request code used when opening the area-code picker.
            case 3:
                switch (resultCode) {
                    // Only result code 4 carries a pick; its "code" and "mobilerex" extras replace
                    // the label and pattern, and the country name is read but not kept.
                    case 4: {
                        String code = data.getStringExtra("code");
                        String mobilerexs = data.getStringExtra("mobilerex");
                        data.getStringExtra("countryName");
                        didAreaCode(code, mobilerexs);
                    }
                    break;
                    default:
                        break;
                }
                break;
        }

    }


    @Override
    protected void onDestroy() {
        // Cleanup order does not depend on the base call, since each step only releases this
        // activity's own registrations.
        super.onDestroy();
        // 取消接收
        EventBus.getDefault().unregister(this);
        // 清除倒数
        taskHandler.removeCallbacksAndMessages(null);
        // Cancels pending requests by TAG, so their callbacks will not touch views of the
        // destroyed activity.
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(TAG);
    }
}
