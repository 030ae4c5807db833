/*
 * Shows a code-check screen where the user types the code drawn by the ValidationCode view. On a
 * case-insensitive match it asks the server to reset the password for the login id taken from the
 * launching Intent. initData must run before any click, because it creates the progress dialog and
 * reads loginId. On success it opens TranslucentPromptActivity with a prompt and removes this
 * screen through ActivityManager. A network error shows a toast, and the close icon removes the
 * screen without a request.
 */
package com.ralnoza.client.ui.login_register;

import android.content.Intent;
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
import com.ralnoza.client.view.ValidationCode;

public class TuXingYanZhengActivity extends BaseVolleyActivity implements View.OnClickListener {
    private EditText et_code;
    private TextView tv_get_psw;
    private ValidationCode validationCode;
    private ImageView iv_close;
    private CustomDialog dialog;
    private int loginId;

    @Override
    public int setLayout() {
        // Android only accepts requestWindowFeature before the content view is set, so this relies
        // on setLayout being called before the layout is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_tu_xing_yan_zheng;
    }

    @Override
    public void initView() {
        et_code = (EditText) findViewById(R.id.et_code);
        tv_get_psw = (TextView) findViewById(R.id.tv_get_psw);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        validationCode = (ValidationCode) findViewById(R.id.validationCode);
    }

    @Override
    public void initData() {
        dialog = new CustomDialog(this);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra or a null Intent leaves loginId at 0, and that 0 is what the reset
            // request sends.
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
                ActivityManager.getInstance().removeActivity(this);
                break;
            case R.id.tv_get_psw:
                // The match ignores case, so typing "ab3d" passes for a drawn "AB3D". A mismatch
                // only shows a toast and sends no request.
                if (validationCode.isEqualsIgnoreCase(et_code.getText().toString())) {
                    getPSWFromTuXingYanZheng();
                }else {
                    Toast.makeText(TuXingYanZhengActivity.this,"\u9a8c\u8bc1\u5417\u8f93\u5165\u9519\u8bef",Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    private void getPSWFromTuXingYanZheng() {
        // The dialog opened here is dismissed in both the success and the error callback.
        dialog.show();
        RequestTag tag = new RequestTag();
        tag.setInfo("getPSWFromIDCard");
        tag.setCls(GsonResult.class);
        ApiRequests.getPSWFromTuXingYanZheng(tag, loginId, new BaseListener() {
            @Override
            public void onResponse(Object result, RequestTag tag) {
                super.onResponse(result, tag);
                dialog.dismiss();
                GsonResult gsonResult = (GsonResult) result;
                // Only code 200 leads anywhere. A null result or any other code leaves the user on
                // this screen with the dialog closed and no message.
                if (gsonResult != null && gsonResult.getCode() == 200) {
                    String content = "重置密码已发送至您的手机\n请前往查收短信，\n使用重置密码重新登录，并尽快修改密码。";
                    Intent titleIntent = new Intent(TuXingYanZhengActivity.this, TranslucentPromptActivity.class);
                    titleIntent.putExtra("content", content);
                    TuXingYanZhengActivity.this.startActivity(titleIntent);
                    // The prompt is started first and this screen is removed afterwards, so the
                    // user sees the prompt instead of the previous screen.
                    ActivityManager.getInstance().removeActivity(TuXingYanZhengActivity.this);
                } else if (gsonResult != null && gsonResult.getCode() == 500) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                // Any Volley failure gets the same retry-later toast, whatever the cause.
                dialog.dismiss();
                Toast.makeText(TuXingYanZhengActivity.this, "重置密码发送失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
