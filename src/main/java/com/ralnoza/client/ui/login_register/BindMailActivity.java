/*
 * Lets a user bind an email address as a security check, either right after registration or from
 * the personal center, as decided by a boolean intent extra. Tapping the get-code text validates
 * the address, starts a ten-minute countdown and requests a code whose id is kept in codeId.
 * Submitting sends the typed code with that id, plus the password in the personal-center case.
 * Countdown ticks and failure resets are posted as messages to one Handler that updates the
 * get-code text. The flag field is shared between that handler and the text watcher so typing
 * cannot re-enable the control mid-countdown.
 */
package com.ralnoza.client.ui.login_register;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.manager.ActivityManager;
import com.ralnoza.client.model.SrcurityCodeBean;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseVolleyActivity;
import com.ralnoza.client.ui.dialog.CustomDialog;
import com.ralnoza.client.ui.mainpage.MainPageActivity;
import com.ralnoza.client.util.ToastUtil;

/**
 * 绑定邮箱
 */
public class BindMailActivity extends BaseVolleyActivity implements TextWatcher, View.OnClickListener {
    /**
     * UI变量
     */
    private EditText et_mail, et_password, et_code;
    private Button btn_commit;
    /**
     * Progress dialog shown while a request is in flight and dismissed in every response and error
     * callback below.
     */
    private CustomDialog dialog;
    /**
     * Row holding the password input; hidden unless the screen was opened from the personal
     * center.
     */
    private RelativeLayout rl_psw;
    private TextView tv_getcode;
    /**
     * 数据变量
     */
    private CountDownTimer timer;
    /**
     * True when the get-code control is idle; set false when a countdown starts and back to true
     * when it reaches zero or a failure message arrives.
     */
    private boolean flag = true;
    /**
     * Id returned with the emailed code; stays null until a get-code request succeeds with a
     * non-null id, and is sent along with the typed code on submit.
     */
    private String codeId;
    /**
     * 标识
     */private boolean isFromPersonalCenter = false;
    /**
     * Set to 2 in initView when isFromPersonalCenter is true; otherwise it keeps 1.
     */
    private int BindType = 1;// 1：注册后设置密保，2：修改密保
	/**
	 * Created on the UI thread, so messages run there; it dispatches on arg1, where 1 carries
	 * remaining seconds in arg2, 3 resets after a failed request and 4 finishes the activity.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1:
                    // Example: arg2 of 599 shows 599 with the retry suffix and greys the control
                    // out.
                    tv_getcode.setText(msg.arg2
                            + "后重新获取");
                    tv_getcode.setEnabled(false);
                    tv_getcode.setTextColor(getResources().getColor(R.color.minor_textcolor3));
                    // The zero message sent from onFinish lands here; since the lines above
                    // already ran, this block overwrites their grey styling with the idle state.
                    if (msg.arg2 <= 0) {
                        flag = true;
                        tv_getcode.setEnabled(true);
                        tv_getcode.setText(getResources()
                                .getText(R.string.checkcode));
                        tv_getcode.setTextColor(getResources().getColor(R.color.primary_color));
                    }
                    break;
                case 3:// 接口返回失败的情况下停止计时并重置界面为可点击状态
                    // timer is null if no countdown was ever started; cancelling stops later tick
                    // messages from locking the control again.
                    if (timer != null) {
                        timer.cancel();
                    }
                    flag = true;
                    tv_getcode.setEnabled(true);
                    tv_getcode.setText(getResources()
                            .getText(R.string.checkcode));
                    tv_getcode.setTextColor(getResources().getColor(R.color.primary_color));
                    break;
                case 4:// 结束界面
                    finish();
                    break;
            }
        }
    };

    @Override
    public int setLayout() {
        return R.layout.activity_bind_mail;
    }

    @Override
    public void initView() {
        et_mail = (EditText) findViewById(R.id.et_mail);
        et_password = (EditText) findViewById(R.id.et_password);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_commit = (Button) findViewById(R.id.btn_commit);

        rl_psw = (RelativeLayout) findViewById(R.id.rl_psw);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);

        // The extra defaults to false, so a missing intent or extra means the registration path.
        Intent intent = getIntent();
        if (intent != null) {
            isFromPersonalCenter = intent.getBooleanExtra("isFromPersonalCenter", false);
        }

        if (isFromPersonalCenter) {
            BindType = 2;
        } else {
            // Only the registration path hides the password row, matching onClick, which asks for
            // a password only in the personal-center case.
            rl_psw.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        setupToolbar(true, "绑定邮箱密保");
        dialog = new CustomDialog(this);
    }

    @Override
    public void setListener() {
        // Only the mail field drives afterTextChanged, so commit enablement depends on the mail
        // text alone, not on the code or password fields.
        et_mail.addTextChangedListener(this);

        tv_getcode.setOnClickListener(this);
        btn_commit.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // 从个人中心过来则需要密码，否则不需要
                if (isFromPersonalCenter) {
                    // Password is checked before code, so only the first empty field is reported.
                    if (et_password.getText().toString().trim().equals("")) {
                        ToastUtil.show("请输入密码");
                    } else if (et_code.getText().toString().trim().equals("")) {
                        ToastUtil.show("请输入验证码");
                    } else {
                        commitFromPersonalCenter();
                    }
                } else {
                    if (et_code.getText().toString().trim().equals("")) {
                        ToastUtil.show("请输入验证码");
                    } else {
                        commitFromRegister();
                    }
                }
                break;
            case R.id.tv_getcode:// 获取验证码
                String mail = et_mail.getText().toString().trim();

                boolean isMail = emailValidation(mail);

                if (isMail) {
                    // Clearing flag before the timer starts keeps afterTextChanged from
                    // re-enabling the control during the countdown.
                    flag = false;
                    // 600000 ms total with a 1000 ms interval gives a ten-minute countdown; it
                    // starts before the request so the control locks at once, and a failure
                    // message cancels it.
                    timer = new CountDownTimer(600000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Example: 599400 ms left gives 599 seconds after integer division.
                            int i = (int) millisUntilFinished / 1000;// 剩余秒数
                            Message msg = Message.obtain();
                            msg.arg1 = 1;
                            msg.arg2 = i;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onFinish() {
                            // Sending 0 makes the handler take its reset branch.
                            Message msg = Message.obtain();
                            msg.arg1 = 1;
                            msg.arg2 = 0;
                            handler.sendMessage(msg);
                        }
                    };

                    timer.start();
                    getacptcha(mail);
                } else {
                    ToastUtil.show("邮箱格式不正确");
                }
                break;

        }
    }

    /**
     * 从注册页面提交验证码
     */
    private void commitFromRegister() {
        dialog.show();
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("CommitMailSecurityCode");
        requestTag.setCls(GsonResult.class);
        String psw = et_password.getText().toString().trim();
        String code = et_code.getText().toString().trim();

        // On code 200 the registration path shows a success toast and opens the main page; code
        // 500 posts message 3 so the get-code control is usable again; any other code only
        // dismisses the dialog.
        ApiRequests.commitMailSecurityCodeFromRegister(requestTag, code, codeId, et_mail.getText().toString().trim(),
                new BaseListener() {
                    @Override
                    public void onResponse(Object response, RequestTag tag) {
                        super.onResponse(response, tag);
                        dialog.dismiss();

                        GsonResult bean = (GsonResult) response;

                        if (bean != null && bean.getCode() == 200) {// 邮箱绑定成功
                            if (isFromPersonalCenter) {
                                ActivityManager.getInstance().removeActivity(BindMailActivity.this);
                            } else {
                                ToastUtil.show("邮箱密保设置成功");
                                // The main page is started without finishing this screen.
                                Intent intent = new Intent(BindMailActivity.this, MainPageActivity.class);
                                startActivity(intent);
                            }
                        } else if (bean != null && bean.getCode() == 500) {
                            Message msg = Message.obtain();
                            msg.arg1 = 3;
                            handler.sendMessage(msg);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, RequestTag tag) {
                        // A network error only dismisses the dialog; the countdown keeps running.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 从个人中心提交验证码
     */
    private void commitFromPersonalCenter() {
        dialog.show();
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("CommitMailSecurityCode");
        requestTag.setCls(GsonResult.class);
        String psw = et_password.getText().toString().trim();
        String code = et_code.getText().toString().trim();

        // Same handling as the registration commit, but the request also carries the password; on
        // 200 this path removes the activity through ActivityManager instead of opening the main
        // page.
        ApiRequests.commitMailSecurityCodeFromPersonal(requestTag, psw, code, codeId, et_mail.getText().toString().trim(),
                new BaseListener() {
                    @Override
                    public void onResponse(Object response, RequestTag tag) {
                        super.onResponse(response, tag);
                        dialog.dismiss();

                        GsonResult bean = (GsonResult) response;

                        if (bean != null && bean.getCode() == 200) {// 邮箱绑定成功
                            if (isFromPersonalCenter) {
                                ActivityManager.getInstance().removeActivity(BindMailActivity.this);
                            } else {
                                ToastUtil.show("邮箱密保设置成功");
                                Intent intent = new Intent(BindMailActivity.this, MainPageActivity.class);
                                startActivity(intent);
                            }
                        } else if (bean != null && bean.getCode() == 500) {
                            Message msg = Message.obtain();
                            msg.arg1 = 3;
                            handler.sendMessage(msg);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, RequestTag tag) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Requests a code for the given address and records the returned id in codeId for the later
     * commit; code 500 or a network error posts message 3 to stop the countdown, and only the
     * error path shows a toast.
     */
    private void getacptcha(String mAccount) {
        dialog.show();
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("GetMailSecurityCode");
        requestTag.setCls(SrcurityCodeBean.class);

        ApiRequests.getMailSecurityCode(requestTag, mAccount, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);
                dialog.dismiss();

                SrcurityCodeBean bean = (SrcurityCodeBean) response;

                if (bean != null && bean.getCode() == 200) {// 获取安全码成功
                    if (bean.getData() != null) {
                        // 记录验证码ID
                        if (bean.getData().getCodeId() != null) {
                            codeId = bean.getData().getCodeId();
                        }
                    }
                } else if (bean != null && bean.getCode() == 500) {
                    Message msg = Message.obtain();
                    msg.arg1 = 3;
                    handler.sendMessage(msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                dialog.dismiss();
                ToastUtil.show("获取验证码失败");
                Message msg = Message.obtain();
                msg.arg1 = 3;
                handler.sendMessage(msg);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Cancelling the timer and clearing queued messages before destruction stops ticks from
        // reaching views of a finished activity.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public boolean emailValidation(String email) {
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        return email.matches(regex);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    } 

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    } 

    @Override
    public void afterTextChanged(Editable s) {
        if (flag) { // 获取验证码按钮处于非计时状态才可点击
            // A non-empty mail enables both get-code and commit without checking its format; the
            // format is checked only when get-code is tapped.
            if (!"".equals(et_mail.getText().toString().trim())) { 
                tv_getcode.setEnabled(true);
                btn_commit.setEnabled(true);
                tv_getcode.setText(getResources()
                        .getText(R.string.checkcode));
                tv_getcode.setTextColor(getResources().getColor(R.color.primary_color));
            } else {
                // Empty mail disables both controls.
                btn_commit.setEnabled(false);
                tv_getcode.setEnabled(false);
                tv_getcode.setTextColor(getResources().getColor(R.color.minor_textcolor3));
            }
        }
    }


}
