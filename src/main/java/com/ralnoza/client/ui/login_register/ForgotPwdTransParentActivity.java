/*
 * Runs password recovery by phone number and SMS code in a title-less window. Tapping the get-code
 * button validates the number, starts a 60-second countdown and requests a code. The countdown and
 * failed requests post messages to handler, which drives the button's text, colour and enabled
 * state. A successful code request stores codeId, which is sent with the typed code when the
 * password request is made; success closes the screen through ActivityManager. The shared dialog
 * is created in initData and is shown and dismissed around every request.
 */
package com.ralnoza.client.ui.login_register;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.ralnoza.client.manager.ActivityManager;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.model.FoundPwdProtectEmailBean;
import com.ralnoza.client.model.FoundPwdResultBean;
import com.ralnoza.client.model.SrcurityCodeBean;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.TranslucentPromptActivity;
import com.ralnoza.client.ui.base.BaseVolleyActivity;
import com.ralnoza.client.ui.dialog.CustomDialog;
import com.android.jryghq.usercenter.utils.YGUValidUtil;

/**
 * 忘记密码透明页面
 */
public class ForgotPwdTransParentActivity extends BaseVolleyActivity implements View.OnClickListener {
    private TextView tv_get_psw;
    private EditText et_phone;
    private EditText et_code;
    private TextView tv_getcode;
    private ImageView iv_close;
    private int loginId;
    private String codeId;
    /**
     * Cleared when a countdown starts and set back to true once a tick with zero seconds arrives.
     */
    private boolean flag = true;
    /**
     * Bound to the looper of the thread that builds the activity, so timer ticks and network
     * callbacks can update views through it; arg1 picks the action: 1 is a countdown tick with
     * seconds left in arg2, and 3 is a failed code request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1:
                    // For example, arg2 = 42 shows "42后重新获取" and keeps the button disabled and
                    // greyed.
                    tv_getcode.setText(msg.arg2 + "后重新获取");
                    tv_getcode.setEnabled(false);
                    tv_getcode.setTextColor(getResources().getColor(R.color.minor_textcolor3));
                    // A zero only arrives from onFinish, so this branch restores the normal label
                    // and colour at the end of the countdown.
                    if (msg.arg2 <= 0) {
                        flag = true;
                        tv_getcode.setEnabled(true);
                        tv_getcode.setText(getResources().getText(R.string.checkcode));
                        tv_getcode.setTextColor(getResources().getColor(R.color.primary_color));
                    }
                    break;
                case 3:
                    // Message 3 is only sent from getacptcha's listeners, and getacptcha is only
                    // called after timer has been created, so timer is not null here.
                    timer.cancel();
                    tv_getcode.setEnabled(true);
                    tv_getcode.setText(getResources().getText(R.string.checkcode));
                    tv_getcode.setTextColor(getResources().getColor(R.color.primary_color));
                    break;
            }
        }
    };

    private String mobilerexback = "";
    private CountDownTimer timer;
    private CustomDialog dialog;

    @Override
    public int setLayout() {
        // Window features must be requested before any content view is set, and Android throws
        // otherwise.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_forgot_pwd_transparent;
    }

    @Override
    public void initView() {

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_get_psw = (TextView) findViewById(R.id.tv_get_psw);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        iv_close = (ImageView) findViewById(R.id.iv_close);


    }

    @Override
    public void initData() {
        // Every request method shows this dialog, so it must exist before any click can reach
        // them.
        dialog = new CustomDialog(this);
    }

    @Override
    protected void onDestroy() {
        // timer stays null if no code was ever requested.
        if (timer != null) {
            timer.cancel();
        }
        // Drops queued tick and failure messages so none of them touch views after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void setListener() {
        tv_get_psw.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_getcode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read on every click, but only used by the password and get-code cases.
        final String number = et_phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_close:
                ActivityManager.getInstance().removeActivity(this);
                break;
            case R.id.tv_get_psw:
                String SecurityCode = et_code.getText().toString().trim();
                // codeId is still null if no code request has succeeded, and it is passed on as it
                // is.
                foundPwd(number, SecurityCode, codeId);
                break;

            case R.id.tv_getcode:
                if (YGUValidUtil.isValidPhoneNumandPhone(number, mobilerexback)) {
                    flag = false;
                    // 60 000 ms total with a tick every 1 000 ms, so the label counts down from
                    // about 60, and onFinish sends the final zero.
                    timer = new CountDownTimer((long) 60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The cast applies before the division, so, for example, 42 500 ms
                            // becomes 42 seconds.
                            int time = (int) millisUntilFinished / 1000;
                            Message msg = Message.obtain();
                            msg.arg1 = 1;
                            msg.arg2 = time;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onFinish() {
                            Message msg = Message.obtain();
                            msg.arg1 = 1;
                            msg.arg2 = 0;
                            handler.sendMessage(msg);
                        }
                    };

                    // The countdown starts before the request is sent, so the button is locked
                    // while the request is still in flight.
                    timer.start();

                    getacptcha(number, "0086", "1", "2");
                } else {
                    // Uses the application context, so the toast does not hold this activity.
                    Toast.makeText(YGAApplication.getInstance(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }


    /**
     * 找回密码
     *
     * @param mobile
     * @param SecurityCode
     * @param codeId
     */
    private void foundPwd(String mobile, String SecurityCode, String codeId) {
        // Dismissed in both the success and the error listener.
        dialog.show();
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("FoundPSW");
        // The response is cast to FoundPwdResultBean below, so the class set on the tag has to
        // match that cast.
        requestTag.setCls(FoundPwdResultBean.class);

        ApiRequests.foundPSW(requestTag, mobile, SecurityCode, codeId, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);
                dialog.dismiss();
                FoundPwdResultBean bean = (FoundPwdResultBean) response;
                // The screen closes only on code 200 with non-null data; any other outcome just
                // dismisses the dialog and leaves the screen open.
                if (bean != null && bean.getCode() == 200) {

                    if (bean.getData() != null) {
                        PromptManager.showToast(ForgotPwdTransParentActivity.this, "密码已经发送到您的手机，请注意查收");
                        ActivityManager.getInstance().removeActivity(ForgotPwdTransParentActivity.this);
                    }
                } else if (bean != null && bean.getCode() == 500) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag requestTag) {
                dialog.dismiss();
                // A network failure keeps the screen open so the user can retry.
                PromptManager.showToast(ForgotPwdTransParentActivity.this, "网络异常，请稍后重试");
            }
        });
    }

    /**
     * 前往图形验证
     */
    private void goToTuXingYanZheng() {
        // Forwards loginId under the key "LoginId" and closes this screen, so back navigation does
        // not return here.
        Intent intent = new Intent(this, TuXingYanZhengActivity.class);
        intent.putExtra("LoginId", loginId);
        startActivity(intent);
        ActivityManager.getInstance().removeActivity(this);
    }

    /**
     * 通过身份证找回密码
     */
    private void foundPswByIdCard() {
        Intent intent = new Intent(this, ThrowIdCardFoundPSWActivity.class);
        intent.putExtra("LoginId", loginId);
        startActivity(intent);
        ActivityManager.getInstance().removeActivity(this);
    }

    /**
     * 发送邮箱
     */
    private void sendEmail() {
        dialog.show();
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("GetMobileSecurityCode");
        requestTag.setCls(FoundPwdProtectEmailBean.class);
        ApiRequests.foundPwdProtectEmail(requestTag, loginId, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);
                dialog.dismiss();
                // Cast must match the FoundPwdProtectEmailBean class set on the tag.
                FoundPwdProtectEmailBean bean = (FoundPwdProtectEmailBean) response;
                if (bean != null && bean.getCode() == 200) {
                    if (bean.getData() != null) {
                        String email = bean.getData().getEmail();
                        // The email address from the response is embedded in the text shown by
                        // TranslucentPromptActivity.
                        String content = "重置密码已发送至您的邮箱：\n" + email + " \n请前往查收，\n使用重置密码重新登录。";
                        Intent intent = new Intent(ForgotPwdTransParentActivity.this, TranslucentPromptActivity.class);
                        intent.putExtra("content", content);
                        startActivity(intent);
                        ActivityManager.getInstance().removeActivity(ForgotPwdTransParentActivity.this);
                    }
                } else if (bean != null && bean.getCode() == 500) {
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error, RequestTag requestTag) {
                // Only hides the dialog; no message is shown for this failure.
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getacptcha(String mobile, String areacode, String typeid, String isregister) {
        dialog.show();
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("GetMobileSecurityCode");
        requestTag.setCls(SrcurityCodeBean.class);

        ApiRequests.getSecurityCode(requestTag, mobile, areacode, typeid, isregister, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);
                dialog.dismiss();
                SrcurityCodeBean bean = (SrcurityCodeBean) response;
                if (bean != null && bean.getCode() == 200) {

                    if (bean.getData() != null) {
                        // A response without a codeId keeps the previous value.
                        if (bean.getData().getCodeId() != null) {
                            codeId = bean.getData().getCodeId();
                        }
                    }
                } else if (bean != null && bean.getCode() == 500) {
                    // A 500 sends message 3, which cancels the countdown and re-enables the button
                    // so the user can ask again.
                    Message msg = Message.obtain();
                    msg.arg1 = 3;
                    handler.sendMessage(msg);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error, RequestTag requestTag) {
                dialog.dismiss();
                PromptManager.showToast(ForgotPwdTransParentActivity.this, "获取验证码失败，请稍后重试");
                // A network error unlocks the button the same way as a 500 response, after the
                // toast.
                Message msg = Message.obtain();
                msg.arg1 = 3;
                handler.sendMessage(msg);
            }
        });
    }
}
