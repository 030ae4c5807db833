/*
 * Lets the user change the account password from two fields, the current password and the new one,
 * each capped at 20 characters as it is typed. On save, the current password is checked against
 * the locally stored one and the new one must have at least 6 characters; only then is the change
 * request sent. On server code 200 the new password is stored locally and the screen closes, and
 * on a request error a failure toast is shown. setListener uses the views found in initView, so it
 * must run after it.
 */
package com.ralnoza.client.ui.mine.mydetail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.util.SharePreferenceUtil;

/**
 * @title 完善我的资料-密码修改界面
 */
public class PwdActivity extends BaseActivity implements View.OnClickListener {

    private TextView save;
    /**
     * et_old_pwd holds the current password and secondpwd the new one; both are read trimmed on
     * save.
     */
    private EditText et_old_pwd, secondpwd;
    private UserData userdata;

    @Override
    public int setLayout() {
        return R.layout.activity_pwd;
    }

    @Override
    public void initView() {
        setupToolbar(true, R.string.title_pwd);
        save = (TextView) findViewById(R.id.tv_pwd_save);
        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        secondpwd = (EditText) findViewById(R.id.et_second_pwd);
        userdata = SharePreferenceUtil.getInstance().getuserinformation();
    }

    @Override
    public void initData() {
        System.out.println("aaaaaaaaaaaa");
    }


    @Override
    public void setListener() {
        save.setOnClickListener(this);
        et_old_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is measured after trim, so leading and trailing spaces do not count, but
                // the cut below is made on the untrimmed text, e.g. 21 typed characters leave the
                // first 20.
                String nameString = et_old_pwd.getText().toString().trim();
                int len = nameString.length();
                if (len > 20) {
                    showMessageDialog("请输入6～20位的密码（数字或者字母的组合）", "温馨提示");
                    String newStr = et_old_pwd.getText().toString().substring(0, 20);
                    // setText fires this watcher again, but the second pass sees at most 20
                    // characters and stops, so the cap does not loop.
                    et_old_pwd.setText(newStr);
                }
            }
        });

        secondpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same 20-character cap as the current-password field.
                String nameString = secondpwd.getText().toString().trim();
                int len = nameString.length();
                if (len > 20) {
                    showMessageDialog("请输入6～20位的密码（数字或者字母的组合）", "温馨提示");
                    String newStr = secondpwd.getText().toString().substring(0, 20);
                    secondpwd.setText(newStr);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pwd_save:
                String passw1 = et_old_pwd.getText().toString().trim();
                String passw2 = secondpwd.getText().toString().trim();
                SharePreferenceUtil sp = SharePreferenceUtil.getInstance();
                // The current password is validated locally before any request, so a wrong value
                // never reaches the server.
                if (!sp.checkPassword(passw1)) {
                    Toast.makeText(this, "旧密码不正确", Toast.LENGTH_LONG).show();
                    return;
                }
                // Only the lower bound of 6 is checked here; the upper bound of 20 is kept by the
                // text watcher.
                if (passw2.length() < 6) {
                    PromptManager.showToast(context, "密码设置格式不正确");
                    return;
                }
                requestChangePwd(passw1, passw2);

                break;
            default:
                break;
        }
    }

    /**
     * The tag makes the response arrive as a GsonResult; a null result or a code other than 200
     * leaves the screen open with no message.
     */
    private void requestChangePwd(String passWordOld, String passWordNew) {
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("ChangePwdOnline");
        requestTag.setCls(GsonResult.class);
        ApiRequests.getNetChangePwd(requestTag, passWordOld, passWordNew, new BaseListener() {
                    @Override
                    public void onResponse(Object response, RequestTag tag) {
                        super.onResponse(response, tag);
                        GsonResult bean = (GsonResult) response;
                        if (bean != null && bean.getCode() == 200) {
                            getIntent();
                            // Storing the new password keeps later local checkPassword calls in
                            // step with the server.
                            SharePreferenceUtil.getInstance().setPassword(passWordNew);
                            Toast.makeText(PwdActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                            finish();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, RequestTag tag) {
                        // The screen stays open after this toast, so the user can save again.
                        Toast.makeText(PwdActivity.this, "修改失败", Toast.LENGTH_LONG).show();
                    }
                }
        );
    }
}
