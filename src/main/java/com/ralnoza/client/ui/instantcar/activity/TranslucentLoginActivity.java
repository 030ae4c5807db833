/*
 * Lets a user log in with a phone number and an SMS code. Tapping the code link starts a 60-second
 * countdown and requests a code; the codeId that comes back is kept and sent on login with the
 * phone and the typed code. Countdown ticks and a refused code request are posted as Messages to
 * one Handler, which updates the code link, while flag stops afterTextChanged from restyling that
 * link during a countdown. A successful login either opens the lock screen, or saves the secret
 * key, user data and login id and starts chat registration and login on a background thread, then
 * shows a change-password dialog or stores the token, starts the socket service and closes.
 * onDestroy cancels the timer and drops queued messages.
 */
package com.ralnoza.client.ui.instantcar.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.ralnoza.client.manager.ActivityManager;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.model.SrcurityCodeBean;
import com.ralnoza.client.model.UserBean;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.socket.MinaService;
import com.ralnoza.client.ui.LockAccountActivity;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.dialog.CustomDialog;
import com.ralnoza.client.ui.mine.mydetail.PwdActivity;
import com.ralnoza.client.util.ChatUtils;
import com.ralnoza.client.util.CommonLog;
import com.ralnoza.client.util.ConfigUtil;
import com.ralnoza.client.util.LogUtil;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.view.ConfirmDialog;
import com.ralnoza.client.view.LoadingDialog;

/**
 * 半透明登录界面
 */
public class TranslucentLoginActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Stays false while the code countdown runs so afterTextChanged cannot re-enable or restyle
     * the code button; it is set true again when a tick reports 0 seconds or the request is refused.
     */
    private Button btn_confirm;
    private TextView tv_get_code;
    private ImageView iv_close;
    private EditText et_phone;
    private EditText et_code;
    /**
     * Starts true so that the first edit of the phone field can enable or disable both buttons.
     */
    private boolean flag = true;
    private RequestQueue requestQueue;
    private CustomDialog dialog;
    private CountDownTimer timer;
    /**
     * Set by the last code request answered with 200 and a non-null id; it stays null until then
     * and is passed as is to the login request.
     */
    private String codeId;

    @Override
    public int setLayout() {
        // requestWindowFeature only takes effect if called before any content is added to the
        // window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_translucent_login;
    }

    @Override
    public void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        iv_close = (ImageView) findViewById(R.id.iv_close);
    }

    @Override
    public void initData() {
        requestQueue = GlobalVariable.getInstance().getRequestQueue();
        dialog = new CustomDialog(this);
    }

    @Override
    public void setListener() {
        tv_get_code.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        // Only the phone field is watched, so typing in the code field never changes button state.
        et_phone.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                // Only emptiness is checked here; any non-blank text is sent as the number.
                final String number = et_phone.getText().toString().trim();
                if (!TextUtils.isEmpty(number)) {
                    flag = false;
                    // Counts 60 s in 1 s steps, and each tick posts arg1 = 1 with the remaining
                    // whole seconds; for example 59000 ms left gives arg2 = 59, and the link then
                    // reads "59后重新获取".
                    timer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            int d = (int) millisUntilFinished / 1000;
                            Message msg = Message.obtain();
                            msg.arg1 = 1;
                            msg.arg2 = d;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onFinish() {
                            Message msg = Message.obtain();
                            msg.arg1 = 1;
                            msg.arg2 = 0;
                            // Posting 0 makes the handler take its <= 0 branch and restore the
                            // link, even if the last tick reported a positive value.
                            handler.sendMessage(msg);
                        }
                    };
                    // The timer starts before the request is sent so the link locks at once; a 500
                    // reply later cancels it through the handler.
                    timer.start();
                    // The area code and the two type strings are fixed for every request from this
                    // screen.
                    getacptcha(number, "0086", "1", "2");
                } else {
                    Toast.makeText(YGAApplication.getInstance(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_confirm:
                String phonenumber = et_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                // The phone is checked before the code, so with both fields empty only the phone
                // prompt appears.
                if (TextUtils.isEmpty(phonenumber)) {
                    PromptManager.showToast(context, "请输入手机号");
                } else if (TextUtils.isEmpty(code)) {
                    PromptManager.showToast(context, "请输入验证码");
                } else {
                    // codeId is whatever the last successful code request stored, or null if no
                    // code request has succeeded.
                    requestlogin(phonenumber, code, codeId);
                }
                break;
            case R.id.iv_close:
                // Cleanup of the timer and the queued handler messages is left to onDestroy.
                ActivityManager.getInstance().removeActivity(TranslucentLoginActivity.this);
                break;
            default:
                break;
        }
    }

    /**
     * Requests an SMS code for the given number. A 200 reply with a non-null codeId stores it for
     * requestlogin and tells the user the code was sent. A 500 reply posts arg1 = 3 so the handler
     * stops the countdown. Any other code, a null body or a network error changes nothing, and the
     * countdown keeps running.
     */
    private void getacptcha(String mobile, String areacode, String typeid, String isregister) {
        RequestTag tag = new RequestTag();
        tag.setInfo("GetMobileSecurityCode");
        tag.setCls(SrcurityCodeBean.class);
        ApiRequests.getSecurityCode(tag, mobile, areacode, typeid, isregister, new BaseListener() {
            @Override
            public void onResponse(Object o, RequestTag requestTag) {
                super.onResponse(o, requestTag);
                SrcurityCodeBean codeBean = (SrcurityCodeBean) o;

                if (codeBean != null) {
                    if (codeBean.getCode() == 200) {
                        if (codeBean.getData() != null) {
                            if (codeBean.getData().getCodeId() != null) {
                                codeId = codeBean.getData().getCodeId();
                                PromptManager.showToast(context, "验证码已经发送到您的手机，请注意查收");
                            }
                        }
                    } else if (codeBean.getCode() == 500) {
                        Message msg = Message.obtain();
                        msg.arg1 = 3;
                        handler.sendMessage(msg);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError, RequestTag requestTag) {

            }
        });
    }


    /**
     * Created during construction, so it handles messages on the main thread; the timer callbacks
     * and network callbacks reach the views only through it. arg1 selects the action: 1 is a
     * countdown update with the seconds in arg2, and 3 is a refused code request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1:
                    // Each update first shows the seconds and greys out the link; a value of 0 or
                    // less then overrides that, re-enabling the link and restoring its original
                    // text and colour.
                    tv_get_code.setText(msg.arg2 + "后重新获取");
                    tv_get_code.setEnabled(false);
                    tv_get_code.setTextColor(getResources().getColor(R.color.minor_textcolor3));
                    if (msg.arg2 <= 0) {
                        flag = true;
                        tv_get_code.setEnabled(true);
                        tv_get_code.setText(getResources().getText(R.string.checkcode));
                        tv_get_code.setTextColor(getResources().getColor(R.color.primary_color));
                    }
                    break;
                case 3:
                    // Stops the countdown so later ticks do not disable the button again, and
                    // lets text changes update the buttons again.
                    timer.cancel();
                    flag = true;
                    tv_get_code.setEnabled(true);
                    tv_get_code.setText(getResources().getText(R.string.checkcode));
                    tv_get_code.setTextColor(getResources().getColor(R.color.primary_color));
                    break;
            }
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // While a countdown runs flag is false and nothing here changes, so editing the phone
        // cannot unlock the code link early; the confirm button also keeps its state.
        if (flag) {
            if (!"".equals(et_phone.getText().toString().trim())) {
                tv_get_code.setEnabled(true);
                btn_confirm.setEnabled(true);
                tv_get_code.setText(getResources().getText(R.string.checkcode));
                tv_get_code.setTextColor(getResources().getColor(R.color.primary_color));
            } else {
                // An empty phone disables both buttons; the link keeps its current text and is
                // only greyed.
                btn_confirm.setEnabled(false);
                tv_get_code.setEnabled(false);
                tv_get_code.setTextColor(getResources().getColor(R.color.minor_textcolor3));
            }
        }
    }

    //	登陆请求，这里使用的是验证码登陆
    private void requestlogin(String mobile, String SecurityCode, String codeId) {
        // A new loading dialog is created and shown for each login attempt, and both listeners
        // below capture it.
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        RequestTag tag = new RequestTag();
        tag.setInfo("API_USER_LOGIN");
        tag.setCls(UserBean.class);
        // loginStatus chooses the path: 2 opens the lock screen with the user data. Any other
        // status needs a non-empty secret key, and without one nothing more happens once the
        // dialog closes.
        ApiRequests.userLoginBySecurityCode(tag, mobile, SecurityCode, codeId, new BaseListener() {
            @Override
            public void onResponse(Object o, RequestTag requestTag) {
                super.onResponse(o, requestTag);
                // The loading dialog is closed here on a response and in the error listener below
                // on a failure.
                loadingDialog.cancel();
                UserBean result = (UserBean) o;
                if (result != null) {
                    if (result.getCode() == 200) {
                        if (result.getData() != null) {
                            UserData data = result.getData();
                            //登陆被锁定
                            if (data.getLoginStatus() == 2) {
                                Intent intent = new Intent(activity, LockAccountActivity.class);
                                intent.putExtra("UserData", data);
                                startActivity(intent);
                            } else if (!TextUtils.isEmpty(data.getSecrectKey())) {
                                // Session values are stored before the chat login and before the
                                // status-3 check, so they are kept even when the user is then sent
                                // to change the password.
                                ConfigUtil.saveStringValue("SecrectKey", data.getSecrectKey());
                                Toast.makeText(activity, R.string.app_logoin, Toast.LENGTH_SHORT).show();
                                SharePreferenceUtil.getInstance().setMobile(mobile);
                                SharePreferenceUtil.getInstance().setuserinformation(data);
                                ConfigUtil.saveStringValue("LoginId", data.getLoginId() + "");
                                YGAApplication.getAppInstance().updateToken();
                                //注册并登录聊天账号
                                new Thread() {
                                    public void run() {
                                        //以电话号码作为聊天的用户名
                                        final String username = ChatUtils.getIMUsername(data.getMobile());
                                        final String password = ChatUtils.getIMPassword(data.getMobile());
                                        try {
                                            EMClient.getInstance().createAccount(username, password);
                                        } catch (HyphenateException e) {
                                            e.printStackTrace();
                                        }
                                        EMClient.getInstance().login(username, password, new EMCallBack() {
                                            @Override
                                            public void onSuccess() {
                                                // The login callback is not assumed to run on the
                                                // main thread, so loading groups and conversations
                                                // is posted back to it.
                                                runOnUiThread(new Runnable() { //主线程更新数据
                                                    @Override
                                                    public void run() {
                                                        // ** 第一次登录或者之前logout后，加载所有本地群和回话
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
                                // Status 3 keeps the user on this screen with a dialog showing the
                                // lock-number text: confirming opens the password screen and
                                // cancelling finishes. On this path the token is not saved and the
                                // socket service is not started.
                                if (data.getLoginStatus() == 3) {
                                    showConfirmDialog(data.getLockNumText(), "修改密码", "取消", new ConfirmDialog.OnConfirmListener() {
                                        @Override
                                        public void onConfirm(ConfirmDialog confirmDialog) {
                                            Intent intent = new Intent(activity, PwdActivity.class);
                                            startActivity(intent);
                                        }
                                    }, new ConfirmDialog.OnCancelListener() {
                                        @Override
                                        public void onCancel(ConfirmDialog confirmDialog) {
                                            finish();
                                        }
                                    });
                                } else {
                                    CommonLog.d("登录获取到的token");
                                    // The token comes from the top-level result, not from data.
                                    SharePreferenceUtil.getInstance().setToken(result.Token);
                                    startMinaService();
                                    finish();
                                }
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError, RequestTag requestTag) {
                loadingDialog.cancel();
                Toast.makeText(YGAApplication.getInstance(), "登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // timer is still null if the code link was never tapped with a phone number entered.
        if (timer != null) {
            timer.cancel();
        }
        // Drops countdown messages still in the queue so handleMessage cannot touch views after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startMinaService() {
        // The shared restart flag and the 2000 reconnect time are set on GlobalVariable before the
        // service is started.
        GlobalVariable.getInstance().isNeedRestartService = true;
        GlobalVariable.getInstance().reConnectTime = 2000;
        Intent intent = new Intent(context, MinaService.class);
        startService(intent);
    }
}
