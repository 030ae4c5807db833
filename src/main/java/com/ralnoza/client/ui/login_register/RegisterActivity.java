/*
 * Registers a new account with a phone number, an SMS verification code and a password. Tapping
 * the get-code control starts a 60-second CountDownTimer and requests a code; the countdown and
 * the request results reach the UI as Handler messages, with arg1 choosing the action. The codeId
 * returned by the code request is sent together with the typed code in the register call. When
 * registration succeeds, credentials and user data go to preferences, the socket service is
 * started, the user is sent to the main page or back to the caller, and a chat account is created
 * on a background thread. The flag field stops the phone-number watcher from re-enabling the code
 * control while a countdown is running.
 */
package com.ralnoza.client.ui.login_register;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.model.SrcurityCodeBean;
import com.ralnoza.client.model.UserBean;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.socket.MinaService;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.base.BaseWebViewActivity;
import com.ralnoza.client.ui.mainpage.MainPageActivity;
import com.ralnoza.client.util.ChatUtils;
import com.ralnoza.client.util.CommonLog;
import com.ralnoza.client.util.ConfigUtil;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.util.Utils;
import com.ralnoza.client.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户注册，提交注册信息
 *
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * tv_areacode holds the dialing code that both requests send; it is filled by the area-code
     * picker result in onActivityResult.
     */
    private TextView tv_areacode, tv_country, tv_agreement;//国家码 ，选择国家
    private EditText et_code, et_mobileNumber, et_password;//验证码 ，手机号，密码
    private TextView tv_getcode;//验证码
    private RelativeLayout ll_select_areacode; //选择国家
    private Button btn_register; //注册

    private CountDownTimer timer;
    /**
     * Set only by a successful code request. If no code was ever requested, register sends null.
     */
    private String codeId; // 验证码id
    /**
     * Both are filled only from the area-code picker result (request 3, result 4); codeback is
     * also written into tv_areacode.
     */
    private String codeback, mobilerexback = "";
    /**
     * When true, a successful registration finishes this screen (handler case 4) and does not open
     * the main page.
     */
    boolean isFromYouHuiQuan = false; // 是否从优惠券登录界面跳转过来

    /**
     * If non-empty, it pre-fills the number and the code control starts out enabled.
     */
    String phoneNumber;//登录时的手机号(从登陆界面传入)
    private LinearLayout ll_rule; //使用规则跳转到 注册协议

    @Override
    public int setLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        setupToolbar(true, R.string.title_register);
        tv_areacode = (TextView) findViewById(R.id.tv_areacode);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        tv_country = (TextView) findViewById(R.id.tv_country);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        btn_register = (Button) findViewById(R.id.btn_register);
        et_code = (EditText) findViewById(R.id.et_code);
        et_mobileNumber = (EditText) findViewById(R.id.et_mobileNumber);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password.setLines(1);// 显示单行
        ll_select_areacode = (RelativeLayout) findViewById(R.id.ll_select_areacode);

        ll_rule = (LinearLayout) findViewById(R.id.ll_rule);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            isFromYouHuiQuan = intent.getBooleanExtra("isFromYouHuiQuan", false);
            phoneNumber = intent.getStringExtra("phoneNumber");
        }
        // The mobile watcher only reacts to edits, so the prefilled number needs the code control
        // enabled here by hand.
        if (!TextUtils.isEmpty(phoneNumber)) {
            tv_getcode.setEnabled(true);
            tv_getcode.setText(getResources().getText(R.string.checkcode));
            tv_getcode.setTextColor(getResources().getColor(R.color.primary_color));
        }
        et_mobileNumber.setText(phoneNumber);
    }

    @Override
    public void setListener() {
        tv_getcode.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        et_mobileNumber.addTextChangedListener(this);
        ll_select_areacode.setOnClickListener(this);
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher sets the register button from its own field only, so the field
                // edited last decides whether it is enabled; onClick checks every field again
                // before it sends anything.
                if ("".equals(et_code.getText().toString().trim())) {
                    btn_register.setEnabled(false);
                } else {
                    btn_register.setEnabled(true);
                }
            }
        });

        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = et_password.getText().toString().trim().length();
                // Truncating to 20 characters calls setText, which runs this watcher once more; on
                // that pass the length is at most 20, so only the enable check runs.
                if (length > 20) {
                    showMessageDialog("请输入6～20位的密码（数字或者字母的组合）", "温馨提示");
                    et_password.setText(et_password.getText().toString().substring(0, 20));
                }

                if ("".equals(et_password.getText().toString().trim())) {
                    btn_register.setEnabled(false);
                } else {
                    btn_register.setEnabled(true);
                }
            }
        });
        ll_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, BaseWebViewActivity.class);
                intent.putExtra("Title", "用户注册协议");
                intent.putExtra("url", "http://api.example/Rule/RegeditAgreement.html");
                startActivity(intent);
            }
        });

        // The condition compares two equal literals, so a long press on the title always shows the
        // second toast.
        toolbarTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!"api.example".equals("api.example")) {
                    ToastUtil.show("api.example");
                } else {
                    ToastUtil.show("正式口");
                }
                return true;
            }
        });
    }

    /**
     * Request code 3 matches the startActivityForResult call in onClick, and the picker must
     * answer with result code 4. Any other result, or no data, leaves the area code and country
     * unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == 3 && resultCode == 4) {
                codeback = data.getStringExtra("code");
                tv_areacode.setText(codeback);
                mobilerexback = data.getStringExtra("mobilerex");
                String countryName = data.getStringExtra("countryName");
                tv_country.setText(countryName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_detlet_phone:
                et_mobileNumber.setText("");
                break;
            case R.id.toolbar_back:
                // The launching intent is returned with result code 1, the same as the hardware
                // back key in onKeyDown.
                Intent backIntent = getIntent();
                //设置返回数据
                this.setResult(1, backIntent);
                finish();
                break;
            case R.id.tv_getcode:
                String mobile = et_mobileNumber.getText().toString().trim();
                if (!TextUtils.isEmpty(mobile)) {
                    // 验证码可用
                    flag = false;
                    //获取验证码
                    timer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The cast applies before the division; for the range 0 to 60000 it
                            // gives whole seconds, so 42500 becomes 42.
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
                            // The final message carries 0, which makes handler case 1 restore the
                            // control instead of showing a count.
                            msg.arg2 = 0;
                            handler.sendMessage(msg);
                        }
                    };
                    // The countdown starts before the request is sent; if the request fails,
                    // handler case 3 cancels it.
                    timer.start();
                    getacptcha(mobile,
                            tv_areacode.getText().toString().trim(), "1", "1");
                } else {
                    Toast.makeText(YGAApplication.getInstance(), "请输入手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_register:
                String code = et_code.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                // Checks run in order: phone, code, empty password, then a minimum of 6 characters
                // (the watcher already caps it at 20). Only the first failing check shows a
                // message.
                if ("".equals(et_mobileNumber.getText().toString().trim())) {
                    Toast.makeText(YGAApplication.getInstance(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if ("".equals(code.trim())) {
                    Toast.makeText(YGAApplication.getInstance(), "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if ("".equals(password.trim())) {
                    Toast.makeText(YGAApplication.getInstance(), "请输入密码", Toast.LENGTH_SHORT).show();
                } else if (password.length() < 6) {
                    ToastUtil.show("请输入6位以上的密码");
                } else {
                    /* 执行注册请求 */
                    register(et_mobileNumber.getText().toString().trim(),
                            code, codeId, tv_areacode.getText().toString().trim(), password);
                }
                break;
            case R.id.tv_agreement:
                Intent intent = new Intent(this, BaseWebViewActivity.class);
                intent.putExtra("Title", "用户注册协议");
                intent.putExtra("url", "http://api.example/Rule/RegeditAgreement.html");
                startActivity(intent);
                break;
            case R.id.ll_select_areacode:
                Intent areaCodeIntent = new Intent(YGAApplication.getInstance(),
                        AreaCodeActivity.class);
                startActivityForResult(areaCodeIntent, 3);
                break;

            default:
                break;
        }
    }

    /**
     * True while the code control may be re-enabled by edits to the phone field. It is read and
     * written only on the main thread, through the click handler, the text watcher and the
     * Handler.
     */
    private boolean flag = true;

    /**
     * Code 200 with a non-null codeId stores it, and code 500 or a network error sends message 3
     * to reset the countdown. Any other code changes nothing, so the countdown keeps running.
     */
    private void getacptcha(String moblie, String areacode, String typeid,
                            String isregister) {
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("GetMobileSecurityCode");
        requestTag.setCls(SrcurityCodeBean.class);
        ApiRequests.getSecurityCode(requestTag, moblie, areacode, typeid, isregister,
                new BaseListener() {

                    @Override
                    public void onResponse(Object response, RequestTag tag) {
                        super.onResponse(response, tag);
                        SrcurityCodeBean bean = (SrcurityCodeBean) response;
                        if (bean != null && bean.getCode() == 200) {
                            if (bean.getData() != null) {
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

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error, RequestTag tag) {
                        Message msg = Message.obtain();
                        msg.arg1 = 3;
                        handler.sendMessage(msg);
                        ToastUtil.show("获取验证码失败");
                    }
                });
    }

    /**
     * The loading dialog is cancelled on every response and on error. Only a response with
     * non-null data counts as success; anything else closes the dialog without a message.
     */
    private void register(final String moblie, String securitycode, String codeid,
                          String areacode, final String password) {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("register");
        requestTag.setCls(UserBean.class);
        String code = Utils.getChannelName(context);
        ApiRequests.userRegister(requestTag, moblie, securitycode, codeid, areacode, password, code,
                new BaseListener() {

                    @Override
                    public void onResponse(Object response, RequestTag tag) {
                        super.onResponse(response, tag);
                        loadingDialog.cancel();
                        UserBean bean = (UserBean) response;
                        if (null != bean && null != bean.getData()) {
                            SharePreferenceUtil spu = SharePreferenceUtil.getInstance();
                            // The mobile number and password are saved exactly as typed, along
                            // with the user data, LoginId, SecrectKey and the token, before the
                            // service starts and navigation happens.
                            spu.setMobile(moblie);
                            spu.setPassword(password);
                            UserData userdata = bean.getData();
                            // 保存到单例内
                            spu.setuserinformation(userdata);
                            ConfigUtil.saveStringValue("LoginId", userdata.getLoginId() + "");
                            ConfigUtil.saveStringValue("SecrectKey", userdata.getSecrectKey());
                            CommonLog.d("登录获取到的token");
                            spu.setToken(bean.Token);
                            /*启动server*/
                            startMinaService();
                            //跳转到首页
                            Message msg = Message.obtain();
                            msg.arg1 = 2;
                            if (isFromYouHuiQuan) {
                                msg.arg1 = 4; // 返回优惠券界面
                            }
                            handler.sendMessage(msg);

                            //提示注册成功
                            PromptManager.showToast(RegisterActivity.this, "注册成功");
                            // createAccount is a blocking SDK call, so it runs off the main
                            // thread. The chat username and password both come from the mobile
                            // number through ChatUtils, and a HyphenateException is only printed.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //环信账号
                                    String imUsername = ChatUtils.getIMUsername(moblie);
                                    String imPassword = ChatUtils.getIMPassword(moblie);
                                    try {
                                        // call method in SDK
                                        EMClient.getInstance().createAccount(imUsername, imPassword);
                                    } catch (HyphenateException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, RequestTag tag) {
                        loadingDialog.cancel();
                    }
                });
    }


    private void startMinaService() {
        // The GlobalVariable fields isNeedRestartService (true) and reConnectTime (2000) are set
        // before the service is started.
        GlobalVariable.getInstance().isNeedRestartService = true;
        GlobalVariable.getInstance().reConnectTime = 2000;
        Intent serviceIntent = new Intent(context, MinaService.class);
        startService(serviceIntent);
    }

    /**
     * 验证码倒计时
     */
    private Handler handler = new Handler() {
        // arg1 picks the action: 1 is a countdown tick with the seconds in arg2, 2 opens the main
        // page, 3 resets after a failed code request, and 4 finishes the screen. Each message is
        // handled on the thread that created this Handler.
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1:
                    // Each tick disables the control and shows the remaining seconds. When arg2
                    // reaches 0, it is switched back to the enabled get-code text, and flag is
                    // restored so that edits to the phone field can manage it again.
                    tv_getcode.setText(msg.arg2 + "后重新获取");
                    // 设置不可用
                    tv_getcode.setEnabled(false);
                    tv_getcode.setTextColor(getResources().getColor(R.color.minor_textcolor3));
                    if (msg.arg2 <= 0) {
                        flag = true;
                        tv_getcode.setEnabled(true);
                        tv_getcode.setText(getResources().getText(R.string.checkcode));
                        tv_getcode.setTextColor(getResources().getColor(R.color.primary_color));
                    }
                    break;
                case 2:
                    Intent intent = new Intent(RegisterActivity.this, MainPageActivity.class);
                    RegisterActivity.this.startActivity(intent);
                    break;
                case 3:
                    // timer is non-null here, because message 3 is only sent by the code request,
                    // and the code request is only started after the timer is created.
                    timer.cancel();
                    flag = true;
                    tv_getcode.setEnabled(true);
                    tv_getcode.setText(getResources().getText(R.string.checkcode));
                    tv_getcode.setTextColor(getResources().getColor(R.color.primary_color));
                    break;
                case 4: // 优惠券过来登陆
                    finish();
                    break;
            }

        }

        ;
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returns the launching intent with result code 1 and finishes, the same as the
            // toolbar back control; other keys are reported as not handled.
            Intent keyIntent = getIntent();
            //设置返回数据
            this.setResult(1, keyIntent);
            finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // While a countdown runs (flag false), edits to the phone number leave the code control
        // and the register button as they are. Otherwise a non-empty number enables both, and an
        // empty one disables both.
        if (flag) {
            if (!"".equals(et_mobileNumber.getText().toString().trim())) {
                tv_getcode.setEnabled(true);
                btn_register.setEnabled(true);
                tv_getcode.setText(getResources().getText(R.string.checkcode));
                tv_getcode.setTextColor(getResources().getColor(R.color.primary_color));
            } else {
                btn_register.setEnabled(false);
                tv_getcode.setEnabled(false);
                tv_getcode.setTextColor(getResources().getColor(R.color.minor_textcolor3));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent is told about resume and pause so it can track time spent on this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and removing every pending message stops queued ticks or navigation
        // messages from touching views after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
