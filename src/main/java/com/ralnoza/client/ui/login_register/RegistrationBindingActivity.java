/*
 * Runs phone-number registration: the user enters a number, an SMS verification code and a
 * password, and the screen can optionally be tied to a wxcode passed in the intent. Requesting a
 * code starts a 60-second CountDownTimer whose ticks are posted to the handler to relabel the
 * get-code view, while a GetMobileSecurityCode request stores the returned codeId. Submitting
 * validates the fields and calls register, which on success saves credentials and user data,
 * starts MinaService, posts message 2 to leave the screen and creates a chat account on a
 * background thread. The flag field ties the countdown to the phone-number TextWatcher, and the
 * area code picked in AreaCodeActivity also supplies the phone pattern used by validation.
 */
package com.ralnoza.client.ui.login_register;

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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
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
import com.ralnoza.client.util.ConfigUtil;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.util.Utils;
import com.android.jryghq.usercenter.utils.YGUValidUtil;
import com.ralnoza.client.view.AlertRelationDialog;
import com.ralnoza.client.view.LoadingDialog;

/**
 * Description: 注册绑定用户
 */

public class RegistrationBindingActivity extends BaseActivity implements View.OnClickListener,TextWatcher{

    /**
     * True while no countdown is running. It is set false when a code is requested and back to
     * true when the countdown reaches 0 or the code request errors. While it is false, edits to
     * the phone number leave the get-code label alone.
     */
    private boolean flag = true;
    private EditText et_code ;
    private EditText et_mobileNumber;
    private EditText et_password ;
    private Button btn_register ;
    private  LinearLayout ll_select_areacode ;
    /**
     * Area code text returned from AreaCodeActivity in onActivityResult.
     */
    private  String codeback;
    /**
     * Pattern passed as the second argument to every phone-number check. It stays empty until an
     * area code has been picked.
     */
    private  String mobilerexback = "" ;
    private TextView tv_areacode ,tv_getCode ,tv_agreement;
    private CountDownTimer timer;
    private ImageView iv_detlet_phone ;
    /**
     * Set only from a successful security-code response that carries a codeId, then sent with
     * register. It stays null if no code request has succeeded.
     */
    private String codeId;
    private AlertRelationDialog alertRelationDialog;
    /**
     * Read from the intent. When non-empty, success ends with setResult(102) and finish instead of
     * opening MainPageActivity, and it is also sent with the registration request.
     */
    private String wxcode;
    private LinearLayout ll_rule ;

    /**
     * Dispatches on msg.arg1: 1 is a countdown tick with the remaining seconds in arg2, 2 is the
     * post-registration navigation, and 3 resets the get-code label after a refused or failed code
     * request. Network and timer callbacks post here so that views are only touched from this
     * handler.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1:
                    tv_getCode.setText(msg.arg2 + "后重新获取");
                    tv_getCode.setEnabled(false);
                    tv_getCode.setTextColor(getResources().getColor(R.color.minor_textcolor3));
                    // onFinish sends arg2 = 0, so the last message restores the label, shows the
                    // clear-phone icon again and resets flag so the phone watcher takes over.
                    if(msg.arg2 <= 0){
                        flag = true ;
                        tv_getCode.setEnabled(true);
                        tv_getCode.setText(getResources().getText(R.string.checkcode));
                        tv_getCode.setTextColor(getResources().getColor(R.color.primary_color));
                        iv_detlet_phone.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(wxcode)){
                        setResult(102);
                        finish();
                    }else {
                        Intent intent = new Intent(RegistrationBindingActivity.this,MainPageActivity.class);
                        startActivity(intent);
                    }
                    break;
                case 3:
                    // timer is non-null here because message 3 is only posted from getacptcha
                    // callbacks, and getacptcha runs after the timer is created. flag is not
                    // changed here; the error callback sets it before posting.
                    timer.cancel();
                    tv_getCode.setEnabled(true);
                    tv_getCode.setText(getResources().getText(R.string.checkcode));
                    tv_getCode.setTextColor(getResources().getColor(R.color.primary_color));
                    iv_detlet_phone.setVisibility(View.VISIBLE);
                    break;
            }
        }

    } ;

    @Override
    public int setLayout() {
        return R.layout.activity_registration_binding;
    }

    @Override
    public void initView() {
        setupToolbar(true, R.string.title_register);

        tv_areacode  = (TextView) findViewById(R.id.tv_areacode);
        tv_getCode = (TextView) findViewById(R.id.tv_getcode);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        btn_register = (Button) findViewById(R.id.btn_register);
        et_code = (EditText) findViewById(R.id.et_code);
        et_mobileNumber = (EditText) findViewById(R.id.et_mobileNumber);
        et_password = (EditText) findViewById(R.id.et_password);
        // Keeps the password field to a single line.
        et_password.setLines(1);
        iv_detlet_phone = (ImageView) findViewById(R.id.iv_detlet_phone);
        ll_select_areacode = (LinearLayout) findViewById(R.id.ll_select_areacode);
        ll_rule = (LinearLayout) findViewById(R.id.ll_rule);
    }

    @Override
    public void initData() {
        // Null when the activity is started without this extra, which leads to the
        // MainPageActivity branch on success.
        wxcode = getIntent().getStringExtra("wxcode");
        alertRelationDialog = new AlertRelationDialog(this,R.style.dialog);
        // The dialog cannot be cancelled, so its relation listener is the way out: it returns
        // result 105 and finishes.
        alertRelationDialog.setCancelable(false);
        alertRelationDialog.setOnRelationListener(new AlertRelationDialog.OnRelationListener() {
            @Override
            public void onRelation() {
                setResult(105);
                finish();
            }
        });
    }

    @Override
    public void setListener() {
        tv_getCode.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        // The activity itself watches the phone field. The code and password fields have their own
        // watchers below.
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
                // Each of the three watchers sets the register button from its own field only, so
                // the button follows whichever field changed last. onClick re-checks every field
                // anyway.
                if ("".equals(et_code.getText().toString().trim())){
                    btn_register.setEnabled(false);
                }else {
                    btn_register.setEnabled(true);
                }

            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int i = et_password.getText().toString().trim().length() ;
                // The length is measured after trimming. When the trimmed text is over 20
                // characters, the raw text is at least that long, so substring(0, 20) cannot
                // overflow. For example, 21 typed characters are cut to 20. setText fires this
                // watcher once more with 20 characters, which passes.
                if (i>20) {
                    showMessageDialog("请输入6～20位的密码（数字或者字母的组合）","温馨提示");
                    et_password.setText(et_password.getText().toString().substring(0, 20));
                }

                if ("".equals(et_password.getText().toString().trim())){
                    btn_register.setEnabled(false);
                }else {
                    btn_register.setEnabled(true);
                }

            }
        });
        // Opens the same agreement page as tv_agreement in onClick.
        ll_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegistrationBindingActivity.this,BaseWebViewActivity.class);
                intent.putExtra("Title","用户注册协议");
                intent.putExtra("url", "http://api.client.example/Rule/RegeditAgreement.html");
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agreement:
                Intent intent = new Intent(RegistrationBindingActivity.this, BaseWebViewActivity.class);
                intent.putExtra("Title", "用户注册协议");
                intent.putExtra("url", "http://api.client.example/Rule/RegeditAgreement.html");
                startActivity(intent);
                break;
            case R.id.tv_getcode:
                String number = et_mobileNumber.getText().toString().trim();
                // Uses mobilerexback, which is empty until an area code has been chosen.
                if (YGUValidUtil.isValidPhoneNumandPhone(number,mobilerexback)) {
                    // Cleared before the timer starts so that phone edits during the countdown
                    // cannot re-enable the get-code label.
                    flag = false ;
                    // Runs for 60,000 ms with a tick every 1,000 ms, and each tick is posted to
                    // the handler as arg1 = 1.
                    timer = new CountDownTimer(60 * 1000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The cast binds before the division: the long is cast to int and then
                            // divided, so 59,400 ms gives 59 seconds.
                            int skipseconds = (int) millisUntilFinished / 1000;
                            Message msg = Message.obtain();
                            msg.arg1 = 1;
                            msg.arg2 = skipseconds;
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
                    timer.start() ;
                    // The last two arguments are fixed at "1" for this screen. The countdown is
                    // already running before any response arrives.
                    getacptcha(number,tv_areacode.getText().toString().trim(),"1","1");
                }else{
                    Toast.makeText(YGAApplication.getInstance(),"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                }
                // Leaves onClick directly, with the same effect as break.
                return;
            case R.id.btn_register:
                String code = et_code.getText().toString().trim() ;
                String password = et_password.getText().toString().trim() ;


                // The checks run in order: phone present, phone valid, code format, code present,
                // password format, password present. The first failure shows a toast and stops.
                // Format checks are skipped for empty fields so that an empty field gets the
                // "please enter" message instead.
                if("".equals(et_mobileNumber.getText().toString().trim())){
                    Toast.makeText(YGAApplication.getInstance(),"请输入手机号",Toast.LENGTH_SHORT).show();
                    return ;
                }
                if (!YGUValidUtil.isValidPhoneNumandPhone(et_mobileNumber.getText().toString().trim(),mobilerexback)) {
                    Toast.makeText(YGAApplication.getInstance(),"请输入正确手机号",Toast.LENGTH_SHORT).show();
                    return ;
                }
                if (!"".equals(code.trim()) && !YGUValidUtil.isValidCode(code)){
                    Toast.makeText(YGAApplication.getInstance(),"请输入正确格式的验证码",Toast.LENGTH_SHORT).show();
                    return ;
                }
                if ("".equals(code.trim())) {
                    Toast.makeText(YGAApplication.getInstance(),"请输入验证码",Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!"".equals(password.trim()) && !YGUValidUtil.isValidPass(password)){
                    Toast.makeText(YGAApplication.getInstance(),"请输入正确格式的密码",Toast.LENGTH_SHORT).show();
                    return ;
                }
                if ("".equals(password.trim())) {
                    Toast.makeText(YGAApplication.getInstance(),"请输入密码",Toast.LENGTH_SHORT).show();
                    return ;

                }

                // codeId is passed as it stands and may still be null.
                register(et_mobileNumber.getText().toString().trim(),code,codeId,tv_areacode.getText().toString().trim(),password);
                break;
            case R.id.iv_detlet_phone:
                et_mobileNumber.setText("");
                break;
            case R.id.ll_select_areacode:
                // Request code 3 pairs with the check in onActivityResult, which also requires
                // result code 4.
                Intent intent1 = new Intent(YGAApplication.getInstance(),AreaCodeActivity.class);
                startActivityForResult(intent1,3);
                break;
        }
    }

    /**
     *  获取验证码
     * @param mobile
     * @param areacode
     * @param typeid
     * @param isregister
     */
    private void getacptcha(String mobile ,String areacode ,String typeid ,String isregister) {
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("GetMobileSecurityCode");
        requestTag.setCls(SrcurityCodeBean.class);
        ApiRequests.getSecurityCode(requestTag, mobile, areacode, typeid, isregister, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                SrcurityCodeBean srcurityCodeBean = (SrcurityCodeBean) response;
                // A 200 response stores codeId if present. A 500 response stops the countdown and
                // shows the relation dialog. Any other code or a null bean is ignored and the
                // countdown keeps running.
                if (srcurityCodeBean != null && srcurityCodeBean.getCode() == 200) {
                    if (srcurityCodeBean.getData() != null){
                        if (srcurityCodeBean.getData().getCodeId() != null){
                            codeId = srcurityCodeBean.getData().getCodeId();
                        }
                    }
                } else if (srcurityCodeBean != null && srcurityCodeBean.getCode() == 500){
                    Message msg = Message.obtain();
                    msg.arg1 = 3;
                    handler.sendMessage(msg);
                    alertRelationDialog.show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                // Restores flag so the phone watcher can manage the get-code label again.
                flag = true ;
                Message msg = Message.obtain();
                msg.arg1 = 3;
                handler.sendMessage(msg);
                ToastUtil.show("获取验证码失败，请重试");
            }
        });

    }

    /**
     * 验证码绑定用户
     * @param moblie
     * @param securitycode
     * @param codeid
     * @param areacode
     */
    private void register(String moblie ,String securitycode ,String codeid ,String areacode ,final String password ) {
        // The loading dialog is cancelled in both the success and the error callback.
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("register");
        requestTag.setCls(UserBean.class);
        // The channel name is sent along with the registration fields and wxcode.
        final String channelName = Utils.getChannelName(context);
        ApiRequests.wxUserRegister(requestTag, moblie, securitycode, codeid, areacode, password ,wxcode,channelName,new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);
                loadingDialog.cancel();
                UserBean bean = (UserBean) response;
                // Only a non-null bean with data counts as success. Otherwise the dialog closes
                // and nothing else happens.
                if (bean != null && bean.getData() != null) {
                    SharePreferenceUtil sp = SharePreferenceUtil.getInstance();
                    sp.setMobile(moblie);
                    sp.setPassword(password);
                    startMinaService();
                    UserData userData = bean.getData() ;
                    sp.setuserinformation(userData);
                    // LoginId and SecrectKey are saved through ConfigUtil, separately from the
                    // SharePreferenceUtil user record.
                    ConfigUtil.saveStringValue("LoginId",userData.getLoginId()+"");
                    ConfigUtil.saveStringValue("SecrectKey",userData.getSecrectKey());
                    Message msg = Message.obtain();
                    msg.arg1 = 2;
                    handler.sendMessage(msg);
                    ToastUtil.show("注册成功");
                    // EMClient.createAccount is a blocking call that throws HyphenateException, so
                    // it runs on its own thread. Its failure is only printed, after success has
                    // already been shown.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String imUsername = ChatUtils.getIMUsername(moblie);
                            String imPassword = ChatUtils.getIMPassword(moblie);
                            try {
                                EMClient.getInstance().createAccount(imUsername, imPassword);
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                loadingDialog.cancel();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // timer is null if no code was ever requested.
        if (timer != null) {
            timer.cancel();
        }
        // Drops pending tick and navigation messages so the handler cannot touch views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startMinaService(){
        // Sets the shared GlobalVariable fields before MinaService is started.
        GlobalVariable.getInstance().isNeedRestartService = true;
        GlobalVariable.getInstance().reConnectTime = 2000;
        Intent sevice = new Intent(context, MinaService.class);
        startService(sevice);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The phone field only drives the button and label while no countdown is active. An empty
        // number disables both and hides the clear icon.
        if(flag) {
            if (!"".equals(et_mobileNumber.getText().toString().trim())) {
                tv_getCode.setEnabled(true);
                btn_register.setEnabled(true);
                tv_getCode.setText(getResources().getText(R.string.checkcode));
                tv_getCode.setTextColor(getResources().getColor(R.color.primary_color));
                iv_detlet_phone.setVisibility(View.VISIBLE);
            } else {
                btn_register.setEnabled(false);
                tv_getCode.setEnabled(false);
                tv_getCode.setTextColor(getResources().getColor(R.color.minor_textcolor3));
                iv_detlet_phone.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // The area code and pattern change only when data is present with request code 3 and
        // result code 4. Any other result leaves them as they were.
        if (data != null && requestCode == 3 && resultCode == 4) {
            codeback = data.getStringExtra("code") ;
            tv_areacode.setText(codeback);
            mobilerexback = data.getStringExtra("mobilerex") ;
        }
    }
}
