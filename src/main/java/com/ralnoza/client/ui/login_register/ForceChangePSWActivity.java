/*
 * Screen that makes the user change the password. Save checks the old password against the locally
 * stored one and the new one against a format rule, then sends both to the server. On a 200
 * response it removes itself through ActivityManager and stores the new password in
 * SharePreferenceUtil. Close removes it without any request.
 */
package com.ralnoza.client.ui.login_register;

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
import com.ralnoza.client.ui.base.BaseVolleyActivity;
import com.ralnoza.client.ui.dialog.CustomDialog;
import com.ralnoza.client.util.SharePreferenceUtil;

public class ForceChangePSWActivity extends BaseVolleyActivity implements View.OnClickListener {

    private ImageView iv_close;
    private EditText et_old_pwd, et_new_psw;
    private TextView tv_save;
    private CustomDialog dialog;

    @Override
    public int setLayout() {
        // Called here because the Android API requires requestWindowFeature before the content
        // view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_force_change_psw;
    }

    @Override
    public void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_psw = (EditText) findViewById(R.id.et_new_psw);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    public void initData() {
        dialog = new CustomDialog(this);
    }

    @Override
    public void setListener() {
        iv_close.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Close removes the screen through ActivityManager without sending anything.
                ActivityManager.getInstance().removeActivity(this);
                break;
            case R.id.tv_save:
                // 校验旧密码及新密码格式
                String passw1 = et_old_pwd.getText().toString().trim();
                String passw2 = et_new_psw.getText().toString().trim();
                SharePreferenceUtil sp = SharePreferenceUtil.getInstance();
                // The old password is compared locally first, so a wrong one never reaches the
                // server.
                if (!sp.checkPassword(passw1)) {
                    Toast.makeText(this, "旧密码不正确", Toast.LENGTH_LONG).show();
                } else if (passw2.matches("^(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])[a-zA-Z0-9]{8,18}$")) {
                    requestChangePwd(passw1, passw2);
                } else {
                    Toast.makeText(this, "密码设置格式不正确", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * 修改密码
     *
     * @param passWordOld 旧密码
     * @param passWordNew 新秘密
     */
    private void requestChangePwd(final String passWordOld, final String passWordNew) {
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("ChangePwdOnline");
        requestTag.setCls(GsonResult.class);

        // Only code 200 counts as success; other codes leave the screen open with no message,
        // while a network error shows a failure toast.
        ApiRequests.getNetChangePwd(requestTag, passWordOld, passWordNew, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);
                GsonResult bean = (GsonResult) response;
                dialog.dismiss();
                if (bean != null && bean.getCode() == 200) {


                    Toast.makeText(ForceChangePSWActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                    ActivityManager.getInstance().removeActivity(ForceChangePSWActivity.this);
                    // The stored password changes only after the server accepts, so the local
                    // check in onClick compares against the new one next time.
                    SharePreferenceUtil sp = SharePreferenceUtil.getInstance();
                    sp.setPassword(passWordNew);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                dialog.dismiss();
                Toast.makeText(ForceChangePSWActivity.this, "修改失败", Toast.LENGTH_LONG).show();
            }
        });
    }
}
