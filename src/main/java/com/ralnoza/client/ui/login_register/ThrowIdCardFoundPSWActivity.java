/*
 * Lets a user recover a password by entering a real name and ID card number. Submitting checks
 * that both fields are filled, shows a loading dialog and sends getPSWFromIDCard with the loginId
 * taken from the intent. On a 200 response it opens TranslucentPromptActivity with a message that
 * a reset password was sent by SMS, then removes itself through ActivityManager. A network error
 * shows a toast and leaves the form open.
 */
package com.ralnoza.client.ui.login_register;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.manager.ActivityManager;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.TranslucentPromptActivity;
import com.ralnoza.client.ui.base.BaseVolleyActivity;
import com.ralnoza.client.ui.dialog.CustomDialog;

public class ThrowIdCardFoundPSWActivity extends BaseVolleyActivity implements View.OnClickListener{
    private TextView tv_get_psw;
    private EditText et_name,et_idcard;
    /**
     * Defaults to 0 when the intent lacks the LoginId extra, and that value is sent with the
     * request as it stands.
     */
    private int loginId;
    private CustomDialog dialog;
    private ImageView iv_close;

    @Override
    public int setLayout() {
        // Android requires the no-title feature to be requested before content is added to the
        // window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_throw_idcard_found_psw;
    }

    @Override
    public void initView() {
        et_name= (EditText) findViewById(R.id.et_name);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        tv_get_psw = (TextView) findViewById(R.id.tv_get_psw);
        iv_close = (ImageView) findViewById(R.id.iv_close);


    }

    @Override
    public void initData() {
        dialog = new CustomDialog(this);
        Intent intent = getIntent();
        if(intent!=null){
            loginId = intent.getIntExtra("LoginId",0);
        }

    }

    @Override
    public void setListener() {
        tv_get_psw.setOnClickListener(this);
        iv_close.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Closing goes through ActivityManager, the same way the screen is removed after
                // success.
                ActivityManager.getInstance().removeActivity(this);
                break;
            case R.id.tv_get_psw:
                String name = et_name.getText().toString().trim();
                String idcard = et_idcard.getText().toString().trim();
                // The name is checked before the ID number, and the first empty field stops the
                // submission with a toast.
                if(TextUtils.isEmpty(name)){
                    Toast.makeText(this, "请输入姓名", Toast.LENGTH_LONG).show();
                    return;
                }
                if(TextUtils.isEmpty(idcard)){
                    Toast.makeText(this, "请输入身份证号", Toast.LENGTH_LONG).show();
                    return;
                }
                getPSWFromIDCard(name, idcard);
                break;
        }
    }

    /**
     * 通过姓名和身份证号找回密码
     * @param RealName
     * @param CardNo
     */
    private void getPSWFromIDCard(String RealName, String CardNo){
        dialog.show();
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("getPSWFromIDCard");
        requestTag.setCls(GsonResult.class);
        ApiRequests.getPSWFromIDCard(requestTag, loginId, RealName, CardNo, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);
                // The loading dialog is dismissed in both the response and the error callback.
                dialog.dismiss();
                GsonResult result = (GsonResult) response;
                // Only code 200 moves on. Any other code, or a null result, just closes the dialog
                // and leaves the form as it is.
                if (result != null && result.getCode() == 200){
                    String content = "重置密码已发送至您的手机\n" +
                            "请前往查收短信，\n" +
                            "使用重置密码重新登录，并尽快修改密码。";
                    Intent intent = new Intent(ThrowIdCardFoundPSWActivity.this, TranslucentPromptActivity.class);
                    intent.putExtra("content",content);
                    startActivity(intent);
                    ActivityManager.getInstance().removeActivity(ThrowIdCardFoundPSWActivity.this);
                }else if(result != null && result.getCode() == 500){

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                dialog.dismiss();
                Toast.makeText(ThrowIdCardFoundPSWActivity.this, "找回密码失败，请稍后重试", Toast.LENGTH_LONG).show();
            }
        });
    }
}
