package com.ralnoza.client.ui.login_register;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.ralnoza.client.App;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.model.UserBean;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.socket.MinaService;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.util.ChatUtils;
import com.ralnoza.client.util.ConfigUtil;
import com.ralnoza.client.util.LogUtil;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.util.ToastUtil;
import com.android.jryghq.usercenter.view.edittext.YGUClearEditText;

/**
 * 登入绑定
 */
public class LoginBindingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout areacodeLayout;
    private TextView areacode;
    private YGUClearEditText mobileNumber;
    private TextView forgetPassword;
    private YGUClearEditText password;
    private Button loginBinding;
    private String code;
    private RequestTag requestTag;
    private String wxcode;

    @Override
    public int setLayout() {
        return R.layout.activity_login_binding;
    }

    @Override
    public void initView() {
        areacodeLayout = (LinearLayout) findViewById(R.id.login_binding_areacode_layout);
        areacode = (TextView) findViewById(R.id.login_binding_areacode);
        mobileNumber = (YGUClearEditText) findViewById(R.id.login_binding_mobileNumber);
        forgetPassword = (TextView) findViewById(R.id.forget_password);
        password = (YGUClearEditText) findViewById(R.id.login_binding_password);
        loginBinding = (Button) findViewById(R.id.btn_login_binding);
    }

    @Override
    public void initData() {
        wxcode = getIntent().getStringExtra("wxcode");
        setupToolbar(true, R.string.login_binding);
    }

    @Override
    public void setListener() {
        areacodeLayout.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        loginBinding.setOnClickListener(this);
        areacode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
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

                //输入密码位数不能大于20位
                int l = password.getText().toString().trim().length();
                if (l > 20) {
                    showMessageDialog("请输入6～20位的密码（数字或者字母的组合）", "温馨提示");
                    password.setText(password.getText().toString().substring(0, 20));
                }

                if (TextUtils.isEmpty(password.getText())) {
                    loginBinding.setEnabled(false);
                } else {
                    loginBinding.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_binding_areacode_layout:
                Intent intent = new Intent(App.getInstance(), AreaCodeActivity.class);
                startActivityForResult(intent, 3);
                break;

            case R.id.forget_password:
                intent = new Intent(this, ForgotPwd1Activity.class);
                intent.putExtra("Mobile", mobileNumber.getText().toString().trim());
                intent.putExtra("wxcode", wxcode);
                startActivity(intent);
                break;

            case R.id.btn_login_binding:
                if (TextUtils.isEmpty(mobileNumber.getText())) {
                    ToastUtil.show("请输入手机号！");
                } else if (TextUtils.isEmpty(password.getText())) {
                    ToastUtil.show("请输密码！");
                } else {
                    weiXinBinding(mobileNumber.getText().toString(), password.getText().toString());
                }
                break;

            default:
                break;
        }
    }

    public void weiXinBinding(final String mobileStr, final String passwordStr) {
        requestTag = new RequestTag();
        requestTag.setInfo("weiXinBinding");
        requestTag.setCls(UserBean.class);
        requestTag.setDataType(new TypeToken<UserBean>() {
        }.getType());

        ApiRequests.weiXinBinding(requestTag, mobileStr, passwordStr, wxcode, new Response.Listener<UserBean>() {
            @Override
            public void onResponse(UserBean response, RequestTag requestTag) {
                if (response.getCode() == 200) {
                    ToastUtil.show(R.string.app_logoin);
                    SharePreferenceUtil.getInstance().setMobile(mobileStr);
                    SharePreferenceUtil.getInstance().setPassword(passwordStr);
                    SharePreferenceUtil.getInstance().setToken(response.Token);
                    final UserData data = response.getData();
                    SharePreferenceUtil.getInstance().setuserinformation(data);
                    ConfigUtil.saveStringValue("LoginId", data.getLoginId() + "");
                    ConfigUtil.saveStringValue("SecrectKey", data.getSecrectKey());
                    App.getInstance().updateToken(); //刷新uid tken等信息
                    new Thread() {
                        public void run() {

                            String username = ChatUtils.getIMUsername(data.getMobile());
                            String password = ChatUtils.getIMPassword(data.getMobile());

                            try {
                                EMClient.getInstance().createAccount(username, password);//同步方法
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                            // 调用sdk登陆方法登陆聊天服务器
                            EMClient.getInstance().login(username, password, new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            // 加载所有会话到内存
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
                                public void onError(final int code, final String message) {

                                    LogUtil.d("main", "登陆聊天服务器失败！" + "------code:" + code + "------message:" + message);
                                }
                            });
                        }
                    }.start();
                    setResult(104);
                    finish();
                } else if (response.getCode() == 500) {
                    ToastUtil.show(response.getMessage());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag requestTag) {
                finish();
            }
        });
    }

    private void startMinaService() {
        GlobalVariable.getInstance().isNeedRestartService = true;
        GlobalVariable.getInstance().reConnectTime = 2000L;
        startService(new Intent(context, MinaService.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            switch (requestCode) {
                //切换区域
                case 3:
                    if (resultCode == 4) {
                        code = data.getStringExtra("code");
                        areacode.setText(code);
                    }
                    break;
                default:
                    break;
            }

        }

    }
}
