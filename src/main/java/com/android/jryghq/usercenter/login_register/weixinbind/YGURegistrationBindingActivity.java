/*
 * Runs a registration screen that collects a phone number, SMS verification code and password, and
 * forwards an optional "wxcode" intent extra with the registration request. Tapping the get-code
 * view validates the phone against the pattern picked in the area-code screen, starts a 60-second
 * CountDownTimer and requests a code; timer ticks and network outcomes post Messages to one
 * Handler, which updates the get-code view or navigates. The register button validates fields in a
 * fixed order, calls the register service, and on code 10000 hands the login bean to the app
 * provider before the Handler finishes or opens the main screen. The shared flag keeps the
 * phone-field watcher from re-enabling the get-code view while a countdown runs, and onDestroy
 * cancels tagged requests, the timer and queued messages.
 */
package com.android.jryghq.usercenter.login_register.weixinbind;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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
import com.android.jryghq.usercenter.R;
import com.android.jryghq.usercenter.login_register.areacode.YGUAreaCodeActivity;
import com.android.jryghq.usercenter.utils.YGUValidUtil;
import com.android.jryghq.usercenter.view.alertdialog.YGUAlertRelationDialog;

/**
 * Implements TextWatcher only for the phone field; the code and password fields use their own
 * anonymous watchers.
 */
public class YGURegistrationBindingActivity extends YGFAbsBaseActivity implements View.OnClickListener, TextWatcher {


    /**
     * Tags every request callback so onDestroy can cancel all outstanding requests of this screen
     * at once.
     */
    private final String TAG = YGURegistrationBindingActivity.class.getSimpleName();

    private Button btn_register;
    private EditText et_code, et_mobileNumber, et_password;
    private TextView tv_getCode, tv_areacode, tv_agreement;
    private ImageView iv_detlet_phone;
    private LinearLayout  ll_select_areacode,ll_rule ;
    /**
     * Stays null until the first valid get-code tap, and a new timer replaces it on each later
     * tap.
     */
    private CountDownTimer timer;

    /**
     * True when no countdown is running; the phone watcher only updates views while it is true.
     */
    private boolean flag = true;
    /**
     * Phone pattern returned by the area-code screen, starting empty until one is picked; every
     * phone check passes it to YGUValidUtil.
     */
    private String mobilerexback ="";
    /**
     * Null when the launching intent has no "wxcode" extra, which decides the navigation in
     * Handler case 2.
     */
    private String wxcode;

    private YGUAlertRelationDialog alertRelationDialog;
    private String codeback;

    @Override
    protected int setLayout() {
        return R.layout.ygu_activity_registration_binding;
    }

    @Override
    protected void initView() {
        setupToolbar(true, R.string.ygu_ygu_title_register);

        tv_areacode = (TextView) findViewById(R.id.tv_areacode);
        tv_getCode = (TextView) findViewById(R.id.tv_getcode);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        btn_register = (Button) findViewById(R.id.btn_register);

        et_code = (EditText) findViewById(R.id.et_code);
        et_mobileNumber = (EditText) findViewById(R.id.et_mobileNumber);

        et_password = ((EditText) findViewById(R.id.et_password));
        // Keeps the password field to a single line.
        et_password.setLines(1);

        iv_detlet_phone = ((ImageView) findViewById(R.id.iv_detlet_phone));
        ll_select_areacode = ((LinearLayout) findViewById(R.id.ll_select_areacode));
        ll_rule = ((LinearLayout) findViewById(R.id.ll_rule));

    }

    @Override
    protected void initData() {
        wxcode=getIntent().getStringExtra("wxcode");

        alertRelationDialog=new YGUAlertRelationDialog(this,R.style.dialog);
        // The dialog cannot be dismissed by back or outside touch, so its relation callback is the
        // only way out of it here.
        alertRelationDialog.setCancelable(false);
        alertRelationDialog.setOnRelationListener(new YGUAlertRelationDialog.OnRelationListener() {
            @Override
            public void onRelation() {
                // Result 105 tells the caller the user chose the relation action instead of
                // registering.
                setResult(105);
                finish();
            }
        });

    }

    @Override
    protected void initAction() {

        tv_getCode.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        // The activity's own afterTextChanged handles the phone field.
        et_mobileNumber.addTextChangedListener(this);
        iv_detlet_phone.setOnClickListener(this);
        ll_select_areacode.setOnClickListener(this);

        et_code.addTextChangedListener(new TextWatcher() {
                                           @Override
                                           public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                           }

                                           @Override
                                           public void onTextChanged(CharSequence s, int start, int before, int count) {

                                           }


                                           @Override

                                           public void afterTextChanged(Editable s) {
                                               // All three text fields toggle the same button, so
                                               // its enabled state reflects whichever field was
                                               // edited last.
                                               if ("".equals(et_code.getText().toString().trim())) {
                                                   btn_register.setEnabled(false);
                                               } else {
                                                   btn_register.setEnabled(true);
                                               }
                                           }
                                       }
        );
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override

            public void afterTextChanged(Editable s) {

                    // Length is measured after trim but the cut is taken on the untrimmed text,
                    // which is at least as long, so substring(0, 20) cannot go out of range; the
                    // setText re-enters this watcher once with 20 or fewer characters and stops
                    // there.
                    if (et_password.getText().toString().trim().length() > 20) {
                        showToast("请输入6～20位的密码（数字或者字母的组合）");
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
            public void onClick(View view) {
                YGSStartActivityManager.openWebViewActivity("用户注册协议", "http://agreement.example/Rule/RegeditAgreement.html");
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_select_areacode) {
            // Request code 3 is matched in onActivityResult together with result code 4.
            YGUAreaCodeActivity.startAreaCodeActivityForRuesult(mActivity ,3);
        } else if (id == R.id.tv_getcode) {
            final String phone = et_mobileNumber.getText().toString().trim();
            if (YGUValidUtil.isValidPhoneNumandPhone(phone,mobilerexback)) {
                // Cleared before the timer starts so phone edits during the countdown cannot
                // re-enable the get-code view.
                flag = false;
                // Counts down 60000 ms in 1000 ms steps, sending one arg1 = 1 message per tick
                // with the remaining whole seconds.
                timer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The cast applies before the division, so 59987 ms becomes 59; this is
                        // fine because the value never exceeds 60000.
                        int i = (int) millisUntilFinished / 1000;
                        Message msg = Message.obtain();
                        msg.arg1 = 1;
                        msg.arg2 = i;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFinish() {
                        // Sends zero seconds so the Handler takes its reset branch.
                        Message msg = Message.obtain();
                        msg.arg1 = 1;
                        msg.arg2 = 0;
                        handler.sendMessage(msg);
                    }
                };
                timer.start();
                // The request goes out after the countdown has started, so a failed request must
                // stop the timer through message 3.
                getacptcha(phone);
            } else {
                Toast.makeText(YGFBaseApplication.getInstance(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();

            }
        } else if (id == R.id.tv_agreement) {
            YGSStartActivityManager.openWebViewActivity("用户注册协议", "http://agreement.example/Rule/RegeditAgreement.html");
        } else if (id == R.id.btn_register) {
            final String code = et_code.getText().toString().trim();
            final String password = et_password.getText().toString().trim();
            // Checks run in order: phone empty, phone format, code format (only when non-empty),
            // code empty, password format, password empty; the first failure shows a toast and
            // returns without a request.
            if ("".equals(et_mobileNumber.getText().toString().trim())) {
                Toast.makeText(YGFBaseApplication.getInstance(), "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            } else if (!YGUValidUtil.isValidPhoneNumandPhone(et_mobileNumber.getText().toString().trim(),mobilerexback)) {
                Toast.makeText(YGFBaseApplication.getInstance(), "请输入正确手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            else if (!"".equals(code.trim()) && !YGUValidUtil.isValidCode(code)) {
                Toast.makeText(YGFBaseApplication.getInstance(), "请输入正确格式的验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            else if ("".equals(code.trim())) {
                Toast.makeText(YGFBaseApplication.getInstance(), "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            else if (!"".equals(password.trim()) && !YGUValidUtil.isValidPass(password)) {
                Toast.makeText(YGFBaseApplication.getInstance(), "请输入正确格式的密码", Toast.LENGTH_SHORT).show();
                return;
            }
            else if ("".equals(password.trim())) {
                Toast.makeText(YGFBaseApplication.getInstance(), "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }
            // The area code sent is whatever tv_areacode currently shows, either its layout
            // default or the value from the area-code screen.
            register(et_mobileNumber.getText().toString().trim(), code, tv_areacode.getText().toString().trim(), password);

        } else if (id == R.id.iv_detlet_phone) {
            // Clearing the text fires afterTextChanged, which disables the buttons when no
            // countdown is running.
            et_mobileNumber.setText("");
        }
    }


    private void getacptcha(String mobile) {
        showLoading();
        // Requests the code with type value 101.
        YGSLoginRegisterServiceIml.getInstance().getVertifyCode(mobile, 101, new YGFRequestCallBack(TAG) {

            @Override
            public void onSuccess(YGFBaseResult result) {
                super.onSuccess(result);
                dismissLoading();
                YGFLogger.i("baseResult="+(result != null ? String.valueOf(result.getCode()) : "null"));
                // Only a non-null result with code 10000 counts as sent; anything else stops the
                // countdown and shows the relation dialog.
                if (result != null && result.getCode() == 10000) {
                    showToast("验证码已经发送到您的手机，请注意查收");
                }else {
                    Message msg = Message.obtain();
                    msg.arg1 = 3;
                    handler.sendMessage(msg);
                    alertRelationDialog.show();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // Only hides the loading indicator, so the countdown keeps running after a failed
                // request.
                super.onFailed(errorCode, errorMessage);
                dismissLoading();

            }
        });
    }

    /**
     * Created during activity construction, so it handles messages on that thread; arg1 chooses
     * the action: 1 countdown display, 2 post-registration navigation, 3 countdown reset.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1:
                    // Every tick shows the seconds left and disables the view; at zero the block
                    // below restores the normal label and re-enables it.
                    tv_getCode.setText(msg.arg2 + "后重新获取");
                    tv_getCode.setEnabled(false);
                    tv_getCode.setTextColor(getResources().getColor(R.color.minor_textcolor3));
                    if (msg.arg2 <= 0) {
                        // Lets the phone watcher control the get-code view again.
                        flag = true;
                        tv_getCode.setEnabled(true);
                        tv_getCode.setText(getResources().getText(R.string.ygu_checkcode));
                        tv_getCode.setTextColor(getResources().getColor(R.color.primary_color));
                        iv_detlet_phone.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    // With a wxcode the caller gets result 102 and this screen closes; otherwise
                    // the main activity is started and this screen stays in the stack.
                    if (!TextUtils.isEmpty(wxcode)){
                        setResult(102);
                        finish();
                    }else {
                        YGSStartActivityManager.startMainActivity();
                    }

                    break;
                case 3:
                    // Message 3 is only sent after timer has been assigned, so it is non-null
                    // here.
                    timer.cancel();
                    tv_getCode.setEnabled(true);
                    tv_getCode.setText(getResources().getText(R.string.ygu_checkcode));
                    tv_getCode.setTextColor(getResources().getColor(R.color.primary_color));
                    iv_detlet_phone.setVisibility(View.VISIBLE);

                    break;
            }


        }

    };

    /**
     * Sends the form data plus wxcode; success depends only on result code 10000, not on the
     * callback's onSuccess alone.
     */
    private void register(String mobile, String validateCode, String areaCode, String password) {
        showLoading();
        YGSLoginRegisterServiceIml.getInstance().register(mobile, validateCode, areaCode,password,wxcode, new YGFRequestCallBack(TAG) {
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                super.onSuccess(baseResult);
                dismissLoading();
                if (baseResult != null) {
                    if (baseResult.getCode() == 10000) {
                        // Relies on the service returning a YGSUserLoginResult for this request
                        // whenever the code is 10000.
                        YGSUserLoginResult result = (YGSUserLoginResult) baseResult;
                        didRegisterBack(result.getData());
                    } else {
                        // A null result shows nothing beyond hiding the loading indicator.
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

    /**
     * Logs the user in through the app provider found by ARouter, then posts message 2 so
     * navigation runs through the Handler.
     */
    private void didRegisterBack(YGSUserLoginBean userBean) {
        showToast("注册成功");
        //调用登录接口
        ARouter.getInstance()
                .navigation(YGSAppProvider.class)
                .loginSuccess(userBean);
        Message msg = Message.obtain();
        msg.arg1 = 2;
        handler.sendMessage(msg);


    }




    @Override
    protected YGFIPresenter getImpPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Skipped entirely during a countdown, so the get-code view keeps its countdown state
        // while the phone is edited.
        if (flag) {
            if (("").equals(et_mobileNumber.getText().toString().trim())) {
                btn_register.setEnabled(false);
                tv_getCode.setEnabled(false);
                tv_getCode.setTextColor(getResources().getColor(R.color.minor_textcolor3));
                iv_detlet_phone.setVisibility(View.GONE);

            } else {
                tv_getCode.setEnabled(true);
                btn_register.setEnabled(true);
                tv_getCode.setText(getResources().getText(R.string.ygu_checkcode));
                tv_getCode.setTextColor(getResources().getColor(R.color.primary_color));
                iv_detlet_phone.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A closed area-code screen with no data leaves the current area code and pattern
        // unchanged.
        if (data==null){
            return;
        }
        // Only request 3 with result 4 carries the area code and its phone pattern.
        if (requestCode==3&&resultCode==4){
            codeback = data.getStringExtra("code");
            tv_areacode.setText(codeback);
            mobilerexback = data.getStringExtra("mobilerex");

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests first so their callbacks do not touch views of the destroyed screen.
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(TAG);
        if (timer != null) {
            timer.cancel();
        }
        // Drops queued tick, navigation and reset messages so none run after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
