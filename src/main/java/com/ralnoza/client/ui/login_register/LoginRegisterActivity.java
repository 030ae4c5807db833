/*
 * Runs the phone-number sign-in screen: the user types a mobile number, asks for an SMS code and
 * submits it, or goes to registration, password login or WeChat authorization. On submit, the
 * server is first asked whether the number is registered; registered numbers go on to SMS-code
 * login, and other numbers are sent to RegisterActivity with the number filled in. The codeId
 * returned by the SMS request is shared state that login needs. The flag field and a Handler tie
 * the 60-second resend countdown to the text watcher. A successful login stores the user and
 * token, signs into the Hyphenate chat server on a background thread and starts MinaService.
 */
package com.ralnoza.client.ui.login_register;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.model.IsRegisterBean;
import com.ralnoza.client.model.LoginBean;
import com.ralnoza.client.model.LoginModel;
import com.ralnoza.client.model.SrcurityCodeBean;
import com.ralnoza.client.model.UserBean;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.socket.MinaService;
import com.ralnoza.client.ui.LockAccountActivity;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.ui.mine.mydetail.PwdActivity;
import com.ralnoza.client.util.ChatUtils;
import com.ralnoza.client.util.CommonLog;
import com.ralnoza.client.util.ConfigUtil;
import com.ralnoza.client.util.LogUtil;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.android.jryghq.usercenter.utils.YGUValidUtil;
import com.ralnoza.client.view.ConfirmDialog;
import com.ralnoza.client.view.LoadingDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * The activity is its own click listener and phone-field TextWatcher, so onClick and
 * afterTextChanged below serve several views; the password field gets a separate anonymous
 * watcher.
 */
public class LoginRegisterActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private ImageView iv_close;
    private LinearLayout btn_register_entry;
    private Button btn_login;
    private EditText et_mobileNumber;
    private TextView tv_getCode;
    private TextView tv_login_with_psw;
    private EditText et_password;
    private EditText et_code;
    private LinearLayout ll_all_login;
    private ImageView weixin_image;
    /**
     * True while no resend countdown is running; afterTextChanged only touches the code button
     * when this is true, so typing during a countdown cannot re-enable it.
     */
    private boolean flag = true;// 60秒倒计时
    /**
     * Passed as the second argument to YGUValidUtil.isValidPhoneNumandPhone when validating the
     * number before a code request.
     */
    private String mobilerexback = "";
    private RequestQueue requestQueue;
    /**
     * Read from the launching intent and passed on to RegisterActivity when the register entry is
     * tapped.
     */
    boolean isFromYouHuiQuan = false;
    private IWXAPI mWxApi;
    /**
     * Set only by a successful SMS-code response; the login button refuses to proceed while it is
     * empty, and it is sent with the code so the server can match the two.
     */
    private String codeId;
    /**
     * Created fresh on each code request; the handler's failure branch cancels it, so that branch
     * must not run before a request has created one.
     */
    private CountDownTimer timer;
    /**
     * Optional number from the launching intent; when present it overrides the number restored
     * from preferences in initView.
     */
    String phoneNumber;

    @Override
    public int setLayout() {
        return R.layout.activity_login_register;
    }

    @Override
    public void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        btn_register_entry = (LinearLayout) findViewById(R.id.btn_register_entry);
        btn_login = (Button) findViewById(R.id.btn_login);
        et_mobileNumber = (EditText) findViewById(R.id.et_mobileNumber);
        tv_getCode = (TextView) findViewById(R.id.tv_getcode);
        tv_login_with_psw = (TextView) findViewById(R.id.tv_login_with_psw);
        et_password = (EditText) findViewById(R.id.et_password);
        et_code = (EditText) findViewById(R.id.et_code);
        // Prefills the last mobile number saved by a successful login; initData may later replace
        // it with a number passed in the intent.
        et_mobileNumber.setText(SharePreferenceUtil.getInstance().getMobile());
        weixin_image = (ImageView) findViewById(R.id.weixin_image);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // If a user with a nonzero login id is already stored, the screen closes itself, for
        // example on returning here after login finished in another path.
        UserData userData = SharePreferenceUtil.getInstance().getuserinformation();
        if (userData != null) {
            if (userData.getLoginId() != 0) {
                finish();
            }
        }

        // HideReturnsTransformationMethod shows the password as plain text rather than masked
        // dots, and it is reapplied on each resume.
        et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void initData() {
        requestQueue = GlobalVariable.getInstance().getRequestQueue();
        Intent intent = getIntent();
        if (null != intent) {
            // Defaults to false and null when the extras are absent; phoneNumber stays null if the
            // intent is null.
            isFromYouHuiQuan = intent.getBooleanExtra("isFromYouHuiQuan", false);
            phoneNumber = intent.getStringExtra("phoneNumber");
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            et_mobileNumber.setText(phoneNumber);
        }

        //微信登录
        mWxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");//微信AppId
        // The WeChat API object is registered here once so the later sendReq call for login can
        // reach the WeChat app.
        mWxApi.registerApp("WX_APP_ID_PLACEHOLDER");//将应用的appid注册到微信

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Fires when the activity is brought back with a new intent carrying succeed = 1, and
        // shows a success dialog.
        if (intent.getIntExtra("succeed", 0) == 1) {
            showMessageDialog("修改成功");
        }
        super.onNewIntent(intent);
    }


    @Override
    public void setListener() {
        iv_close.setOnClickListener(this);
        btn_register_entry.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        et_mobileNumber.setOnClickListener(this);
        // Only the phone field uses the activity's own watcher; it enables or disables the code
        // and login buttons.
        et_mobileNumber.addTextChangedListener(this);
        weixin_image.setOnClickListener(this);
        tv_getCode.setOnClickListener(this);
        tv_login_with_psw.setOnClickListener(this);

        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is measured after trimming; above 20 the text is cut to its first 20
                // characters, so pasting 25 characters leaves 20, and the nested afterTextChanged
                // from setText then sees 20 and does nothing.
                int len = et_password.getText().toString().trim().length();
                if (len > 20) {
                    showMessageDialog("请输入6～20位的密码（数字或者字母的组合）", "温馨提示");
                    et_password.setText(et_password.getText().toString().substring(0, 20));
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Result code 1 with the original intent is returned to the caller, the same as
                // the back key in onKeyDown.
                Intent intent = getIntent();
                setResult(1, intent);
                finish();
                break;
            case R.id.btn_register_entry:
                Intent registerIntent = new Intent(this, RegisterActivity.class);
                registerIntent.putExtra("isFromYouHuiQuan", isFromYouHuiQuan);
                startActivity(registerIntent);
                break;
            case R.id.btn_login:
                final String phonenumber = et_mobileNumber.getText().toString().trim();
                final String code = et_code.getText().toString().trim();
                //判断手机号是否有效
                if (!TextUtils.isEmpty(phonenumber) && phonenumber.length() == 11) {
                    if (TextUtils.isEmpty(code)) {
                        showMessageDialog("请输入验证码");
                    } else if (TextUtils.isEmpty(codeId)) {
                        showMessageDialog("请先获取验证码");
                    } else {
                        RequestTag requestTag = new RequestTag();
                        requestTag.setInfo("IsRegisterBean");
                        requestTag.setCls(IsRegisterBean.class);
                        // Registration status is checked before logging in so that an unknown
                        // number goes to registration instead of failing the SMS login.
                        ApiRequests.getIsRegister(
                                requestTag,
                                phonenumber,
                                new BaseListener() {
                                    @Override
                                    public void onResponse(Object response, RequestTag tag) {
                                        super.onResponse(response, tag);
                                        IsRegisterBean bean = (IsRegisterBean) response;
                                        // Only code 200 is acted on; isExist 1 goes to
                                        // requestlogin with the stored codeId, and any other value
                                        // opens RegisterActivity with the number.
                                        if (bean != null && bean.getCode() == 200) {  //200 成功
                                            if (bean.getIsExist() == 1) {  //注册过
                                                requestlogin(phonenumber, code, codeId);//先调登录api
                                            } else {   //未注册
                                                Intent intent = new Intent();
                                                intent.setClass(LoginRegisterActivity.this, RegisterActivity.class);
                                                intent.putExtra("phoneNumber", phonenumber);
                                                startActivity(intent);
                                            }
                                        } else if (bean != null && bean.getCode() == 500) {

                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error, RequestTag tag) {
                                        // Covers transport failures only; a server reply with
                                        // another code produces no message.
                                        showMessageDialog("网络异常，请稍后重试");
                                    }
                                });


                    }
                } else {
                    showMessageDialog("请输入有效的手机号", "温馨提示");
                }
                break;
            case R.id.tv_getcode:
                String number = et_mobileNumber.getText().toString().trim();

                // The countdown starts before the network request, so the button is locked even if
                // the request later fails; a failure message then resets it through handler case
                // 3.
                if (YGUValidUtil.isValidPhoneNumandPhone(number, mobilerexback)) {
                    // Clearing flag stops afterTextChanged from re-enabling the code button while
                    // the countdown runs.
                    flag = false;
                    // Counts 60 seconds with 1-second ticks; each tick posts arg1 = 1 with the
                    // remaining whole seconds to the handler, which updates the button on the main
                    // thread.
                    timer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The cast applies before the division, so 59000 ms becomes 59 and the
                            // button reads 59 followed by the resend text.
                            int millisUntilFinished1 = (int) millisUntilFinished / 1000;
                            Message msg = Message.obtain();
                            msg.arg1 = 1;
                            msg.arg2 = millisUntilFinished1;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onFinish() {
                            // onFinish posts arg2 = 0 because the last tick may stop at 1 second;
                            // zero is what makes the handler restore the button.
                            Message msg = Message.obtain();
                            msg.arg1 = 1;
                            msg.arg2 = 0;
                            handler.sendMessage(msg);
                        }
                    };
                    timer.start();
                    // Asks the server to send the SMS with fixed area code, type and registration
                    // values; codeId is filled in only if this succeeds.
                    getacptcha(number, "0086", "1", "2");
                } else {
                    Toast.makeText(YGAApplication.getInstance(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_login_with_psw:
                startActivity(new Intent(this, AccountPswLoginActivity.class));
                break;
            case R.id.weixin_image:
                // The state value combines a fixed prefix with the current time so that each
                // authorization request carries a different state string.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_base,snsapi_userinfo";
                req.state = "weixin" + System.currentTimeMillis();
                mWxApi.sendReq(req);
                break;
        }
    }

    /**
     * Timer and network callbacks send messages here instead of changing views themselves; arg1 =
     * 1 is a countdown update and arg1 = 3 is a reset after a failed code request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1: {
                    tv_getCode.setText(msg.arg2 + "后重新获取");
                    tv_getCode.setEnabled(false);
                    tv_getCode.setTextColor(getResources().getColor(R.color.minor_textcolor3));
                    // At zero, flag is set back to true so the phone watcher can again manage the
                    // button, and the original text and colour are restored.
                    if (msg.arg2 <= 0) {
                        flag = true;
                        tv_getCode.setEnabled(true);
                        tv_getCode.setText(getResources().getText(R.string.checkcode));
                        tv_getCode.setTextColor(getResources().getColor(R.color.primary_color));
                    }
                    break;
                }
                case 3: {
                    // Stops the running countdown so later ticks do not overwrite the restored
                    // button state.
                    timer.cancel();
                    flag = true;
                    tv_getCode.setEnabled(true);
                    tv_getCode.setText(getResources().getText(R.string.checkcode));
                    tv_getCode.setTextColor(getResources().getColor(R.color.primary_color));
                    break;
                }
            }
        }
    };

    // 获取短信验证码
    private void getacptcha(String mobile, String areacode, String typeid, String isregister) {
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("GetMobileSecurityCode");
        requestTag.setCls(SrcurityCodeBean.class);
        ApiRequests.getSecurityCode(
                requestTag,
                mobile,
                areacode,
                typeid,
                isregister,
                new BaseListener() {
                    @Override
                    public void onResponse(Object response, RequestTag tag) {
                        super.onResponse(response, tag);
                        SrcurityCodeBean bean = (SrcurityCodeBean) response;
                        // codeId is replaced only when the response carries a non-null id; if the
                        // data or id is missing, the old codeId stays and the countdown keeps
                        // running.
                        if (bean != null && bean.getCode() == 200) {
                            if (bean.getData() != null) {
                                if (bean.getData().getCodeId() != null) {
                                    codeId = bean.getData().getCodeId();
                                    PromptManager.showToast(context, "验证码已经发送到您的手机，请注意查收");
                                }
                            }
                        } else if (bean != null && bean.getCode() == 500) {
                            // A 500 reply resets the countdown through the handler so the user can
                            // ask again at once; other codes leave the button counting down.
                            Message msg = Message.obtain();
                            msg.arg1 = 3;
                            handler.sendMessage(msg);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, RequestTag tag) {
                        Message msg = Message.obtain();
                        msg.arg1 = 3;
                        handler.sendMessage(msg);
                        PromptManager.showToast(context, "验证码发送失败，请稍后重试");
                    }
                });
    }

    /**
     * 登录接口 by 短信验证码登录
     *
     * @param mobile
     */
    private void requestlogin(final String mobile, String SecurityCode, String codeId) {
        // The loading dialog is cancelled on both the success and error paths, so it never
        // outlives the request.
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("API_USER_LOGIN");
        requestTag.setCls(UserBean.class);
        ApiRequests.userLoginBySecurityCode(
                requestTag,
                mobile,
                SecurityCode,
                codeId,
                new BaseListener() {
                    @Override
                    public void onResponse(Object response, RequestTag tag) {
                        super.onResponse(response, tag);
                        loadingDialog.cancel();
                        UserBean bean = (UserBean) response;
                        // Nothing happens unless the code is 200 and data is present; login status
                        // 2 leaves this screen open and shows the lock page with the user data.
                        if (bean != null && bean.getCode() == 200) {  //200 成功
                            if (bean.getData() != null) {
                                final UserData data = bean.getData();
                                if (data.getLoginStatus() == 2) {
                                    //跳转到账号锁定页面
                                    Intent intent = new Intent(LoginRegisterActivity.this, LockAccountActivity.class);
                                    intent.putExtra("UserData", data);
                                    startActivity(intent);
                                } else {
                                    // The user is stored only when a non-empty secret key comes
                                    // back; with an empty key the response is dropped silently and
                                    // the screen stays open.
                                    if (!TextUtils.isEmpty(data.getSecrectKey())) {
                                        ConfigUtil.saveStringValue("SecrectKey", data.getSecrectKey());
                                        Toast.makeText(LoginRegisterActivity.this, R.string.app_logoin, Toast.LENGTH_SHORT).show();

                                        SharePreferenceUtil.getInstance().setMobile(mobile);
                                        // Saving the user here is what makes onResume finish this
                                        // screen later, since the stored login id is then nonzero.
                                        SharePreferenceUtil.getInstance().setuserinformation(data);
                                        ConfigUtil.saveStringValue("LoginId", data.getLoginId() + "");
                                        YGAApplication.getAppInstance().updateToken();
                                        // The chat sign-in runs on its own thread so the blocking
                                        // createAccount call stays off the main thread; any
                                        // HyphenateException from it is only printed, and login is
                                        // tried either way.
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                // Chat credentials are built from the mobile number
                                                // in the returned user data, not from the typed
                                                // number.
                                                String username = ChatUtils.getIMUsername(data.getMobile());
                                                String password = ChatUtils.getIMPassword(data.getMobile());
                                                try {
                                                    EMClient.getInstance().createAccount(username, password);
                                                } catch (HyphenateException e) {
                                                    e.printStackTrace();
                                                }
                                                EMClient.getInstance().login(username, password, new EMCallBack() {
                                                    @Override
                                                    public void onSuccess() {
                                                        // After a successful chat login, groups and
                                                        // conversations are loaded through runOnUiThread; a
                                                        // failed chat login is only logged and does not undo
                                                        // the app login.
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                EMClient.getInstance().groupManager().loadAllGroups();
                                                                EMClient.getInstance().chatManager().loadAllConversations();
                                                                LogUtil.d("main", "登陆聊天服务器成功！");
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onProgress(int progress, String status) {

                                                    }

                                                    @Override
                                                    public void onError(int code, String message) {
                                                        LogUtil.d("main", "登陆聊天服务器失败！------code:" + code + "------message:" + message);
                                                    }
                                                });
                                            }
                                        }.start();
                                        // Status 3 asks the user to change the password instead of
                                        // finishing; on this branch the token is not saved and
                                        // MinaService is not started, and cancelling just closes
                                        // the screen.
                                        if (data.getLoginStatus() == 3) {
                                            //弹框提示用户修改密码
                                            showConfirmDialog(data.getLockNumText(), "修改密码", "取消", new ConfirmDialog.OnConfirmListener() {
                                                @Override
                                                public void onConfirm(ConfirmDialog dialog) {
                                                    Intent intent = new Intent(LoginRegisterActivity.this, PwdActivity.class);
                                                    startActivity(intent);
                                                }
                                            }, new ConfirmDialog.OnCancelListener() {
                                                @Override
                                                public void onCancel(ConfirmDialog dialog) {
                                                    finish();
                                                }
                                            });
                                        } else {
                                            //设置用户token
                                            CommonLog.d("登录获取到的token");
                                            // The token comes from the response bean itself rather
                                            // than from its user data, and it is saved before the
                                            // socket service starts.
                                            SharePreferenceUtil.getInstance().setToken(bean.Token);
                                            startMinaService();
                                            finish();
                                        }
                                    }
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, RequestTag tag) {
                        loadingDialog.cancel();
                        showMessageDialog("网络异常，请稍后重试");
                    }
                });

    }

    /**
     * Posts the entered number with type mobile-code to a passport login endpoint through
     * JRYGRequestManager; a returned token is saved and the socket service started, while errors
     * are ignored.
     */
    private void loginGetTokent() {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("account", et_mobileNumber.getText().toString().trim());
        hashMap.put("type", "mobile-code");
        String url = "http://api.example/passport/user/login";
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, LoginBean.class, url, url, hashMap, new ResultListener<LoginBean>() {

            @Override
            public void getData(LoginBean bean) {

                if (bean != null) {
                    if (bean.data != null) {
                        LoginModel model = bean.data;
                        //设置用户token
                        CommonLog.d("登录获取到的token");
                        SharePreferenceUtil.getInstance().setToken(model.token);
                        startMinaService();
                    }
                }
            }

            @Override
            public void error(VolleyError error) {

            }
        });
    }

    private void startMinaService() {
        // These shared values are set before startService so they are already in place when
        // MinaService starts.
        GlobalVariable.getInstance().isNeedRestartService = true;
        GlobalVariable.getInstance().reConnectTime = 2000;
        Intent intent = new Intent(context, MinaService.class);
        startService(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    /**
     * Enables the code and login buttons when the trimmed phone text is non-empty and disables
     * both when it is empty, but only while no countdown is running.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (flag) {
            if (!"".equals(et_mobileNumber.getText().toString().trim())) {
                tv_getCode.setEnabled(true);
                btn_login.setEnabled(true);
                tv_getCode.setText(getResources().getText(R.string.checkcode));
                tv_getCode.setTextColor(getResources().getColor(R.color.primary_color));
            } else {
                btn_login.setEnabled(false);
                tv_getCode.setEnabled(false);
                tv_getCode.setTextColor(getResources().getColor(R.color.minor_textcolor3));
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This local flag shadows the countdown field; it only holds whether this method consumed
        // the key.
        boolean flag = true;
        // Back returns result 1, the same as the close button; for any other key the method
        // returns false so the key is not consumed here.
        if (keyCode == 4) { // 返回键
            Intent intent = getIntent();
            setResult(1, intent);
            finish();
        } else {
            flag = false;
        }
        return flag;
    }
}
