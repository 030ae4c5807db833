/*
 * Binds the WeChat code from the intent to an existing account by sending a phone number and
 * password to the login-register service. initAction wires click handlers and two text watchers
 * that switch the bind button on and off; initView must have filled the fields first. On success
 * code 10000 the returned user goes to the app provider's loginSuccess, result 104 is set for the
 * caller, and both this screen and the login screen close. The area code picker reports back
 * through onActivityResult, and any request still tagged with the class name is cancelled in
 * onDestroy.
 */
package com.android.jryghq.usercenter.login_register.weixinbind;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.entity.user.YGSUserLoginBean;
import com.android.jryghq.basicservice.entity.user.YGSUserLoginResult;
import com.android.jryghq.basicservice.netapi.user.YGSLoginRegisterServiceIml;
import com.android.jryghq.basicservice.provider.YGSAppProvider;
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.log.YGFLogger;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.jryghq.usercenter.R;
import com.android.jryghq.usercenter.login_register.areacode.YGUAreaCodeActivity;
import com.android.jryghq.usercenter.login_register.forgotpassword.YGUForgotPwdActivity;
import com.android.jryghq.usercenter.login_register.login.YGULoginActivity;
import com.android.jryghq.usercenter.view.edittext.YGUClearEditText;

public class YGULoginBindingActivity extends YGFAbsBaseActivity implements View.OnClickListener {

    /**
     * Used as the request tag in weiXinBinding and for cancellation in onDestroy, so one value
     * ties the two together.
     */
    private final String TAG = YGULoginBindingActivity.class.getSimpleName();
    private LinearLayout areacodeLayout;
    private TextView areacode;
    private YGUClearEditText mobileNumber;
    private TextView forgetPassword;
    private YGUClearEditText password;
    private Button loginBinding;
    /**
     * Area code from the picker; the shown code only puts it into the areacode view.
     */
    private String code;
    private String wxcode;

    @Override
    protected int setLayout() {
        return R.layout.ygu_activity_login_binding;
    }

    @Override
    protected void initView() {
        areacodeLayout = (LinearLayout) findViewById(R.id.login_binding_areacode_layout);
        areacode = (TextView) findViewById(R.id.login_binding_areacode);
        mobileNumber = (YGUClearEditText) findViewById(R.id.login_binding_mobileNumber);
        forgetPassword = (TextView) findViewById(R.id.forget_password);
        password = (YGUClearEditText) findViewById(R.id.login_binding_password);
        loginBinding = (Button) findViewById(R.id.btn_login_binding);
    }

    @Override
    protected void initData() {
        wxcode = getIntent().getStringExtra("wxcode");
        setupToolbar(true, R.string.ygu_login_binding);
    }

    @Override
    protected void initAction() {
        areacodeLayout.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        loginBinding.setOnClickListener(this);
        // Fires only when the areacode text changes, which here happens when the picker result
        // sets it.
        areacode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Here the enabled state depends only on the area code; the phone field is checked
                // on click instead.
                if (TextUtils.isEmpty(areacode.getText())) {
                    loginBinding.setEnabled(false);
                } else {
                    loginBinding.setEnabled(true);
                }
            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length test uses trimmed text but the cut keeps the first 20 raw characters.
                // Typing a 21st character shows the toast and cuts back to 20; setText runs this
                // watcher again, which now sees 20 and stops.
                if (password.getText().toString().trim().length() > 20) {
                    showToast("请输入6～20位的密码（数字或者字母的组合）");
                    password.setText(password.getText().toString().substring(0, 20));
                }
                // Both watchers set the same button, so whichever field changed last decides its
                // state.
                if (TextUtils.isEmpty(password.getText())) {
                    loginBinding.setEnabled(false);
                } else {
                    loginBinding.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected YGFIPresenter getImpPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_binding_areacode_layout) {
            // Request code 3; onActivityResult accepts only result 4 with a "code" extra.
            YGUAreaCodeActivity.startAreaCodeActivityForRuesult(mActivity, 3);
        } else if (id == R.id.forget_password) {
            Intent intent = new Intent(mContext, YGUForgotPwdActivity.class);
            // Passes the trimmed number typed so far, which may be empty.
            intent.putExtra("Mobile", mobileNumber.getText().toString().trim());
            intent.putExtra("wxcode", wxcode);
            startActivity(intent);
        } else if (id == R.id.btn_login_binding) {
            // The checks look only for empty text, so whitespace-only input passes and the
            // untrimmed values are sent.
            if (TextUtils.isEmpty(mobileNumber.getText())) {
                showToast("请输入手机号！");
                return;
            }
            if (TextUtils.isEmpty(password.getText())) {
                showToast("请输密码！");
                return;
            }
            weiXinBinding(mobileNumber.getText().toString(), password.getText().toString());
        }
    }

    // 登录绑定微信
    public void weiXinBinding(String phone, String password) {
        showLoading();
        // Loading is shown before the call and dismissed in both callbacks.
        YGSLoginRegisterServiceIml.getInstance().loginBindWeiXin(phone, password, wxcode, new YGFRequestCallBack(TAG) {
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                super.onSuccess(baseResult);
                dismissLoading();
                YGFLogger.i("ba return R.layout.ygu_activity_register;seResult=" + (baseResult == null ? null : baseResult.getCode()));
                if (baseResult != null) {
                    // 10000 is the success code; only then is the result cast to
                    // YGSUserLoginResult to get the user bean. Other codes just show the server
                    // message.
                    if (baseResult.getCode() == 10000) {
                        YGSUserLoginResult userInfoResult = (YGSUserLoginResult) baseResult;
                        didLoginBack(userInfoResult.getData());
                    }
                    // Shown for every non-null result, the success case included.
                    showToast(baseResult.getCodeMessage());
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                super.onFailed(errorCode, errorMsg);
                dismissLoading();
                // Closes without calling setResult, so YGUJointLoginActivity gets no 104 and stays
                // open.
                finish();
            }
        });
    }


    private void didLoginBack(YGSUserLoginBean loginBean) {
        showToast("登录成功");
        // The provider is looked up through ARouter and is handed the logged-in user.
        ARouter.getInstance().navigation(YGSAppProvider.class).loginSuccess(loginBean);
        // 104 makes YGUJointLoginActivity, waiting on request 103, finish as well.
        setResult(104);
        finish();
        YGFAppManager.getAppManager().killActivity(YGULoginActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the picker without data leaves the area code unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == 3 && resultCode == 4) {
            code = data.getStringExtra("code");
            areacode.setText(code);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a bind request still in flight so its callback does not run against this
        // destroyed screen.
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(TAG);
    }
}
