/*
 * Runs the second step of password recovery: it reads ChangeCode, LoginId and wxcode from the
 * launching intent, checks the new password and its confirmation, and sends them to the
 * change-password API. Text watchers cap each field at 20 characters. When the API returns 200,
 * the flow without wxcode stores the new password and opens LoginRegisterActivity with "succeed"
 * set to 1. The flow with wxcode shows a toast and finishes.
 */
package com.ralnoza.client.ui.login_register;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.util.ToastUtil;
import com.android.jryghq.usercenter.utils.YGUValidUtil;
import com.ralnoza.client.view.LoadingDialog;

public class ForgotPwd2Activity extends BaseActivity implements View.OnClickListener {

	private Button btn_savePassword;
	private ImageView iv_return;
	private EditText et_password, et_password_confirm;
	private String ChangeCode, LoginId;
	private String wxcode;
	/**
	 * Hold the trimmed field values from the latest save tap.
	 */
	private String passw1, passw2;

	@Override
	public int setLayout() {
		return R.layout.activity_forgotpwd2;
	}

	@Override
	public void initView() {
		setupToolbar(true, R.string.title_forgotpwd2);
		btn_savePassword = (Button) findViewById(R.id.btn_save);
		et_password = (EditText) findViewById(R.id.et_newPassword);
		et_password_confirm = (EditText) findViewById(R.id.et_newPassword_confirm);
		ChangeCode = getIntent().getStringExtra("ChangeCode");
		LoginId = getIntent().getStringExtra("LoginId");
	}

	@Override
	public void initData() {
		wxcode = getIntent().getStringExtra("wxcode");
	}

	@Override
	public void setListener() {
		btn_savePassword.setOnClickListener(this);
		et_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int textlength = et_password.getText().toString().trim().length();
				// When the trimmed length exceeds 20, the raw text is at least as long, so
				// substring(0, 20) cannot go out of range. The setText call runs this watcher
				// again, but at length 20 it stops.
				if (textlength > 20) {
					showMessageDialog("请输入6～20位的密码（数字或者字母的组合）", "温馨提示");
					et_password.setText(et_password.getText().toString().substring(0, 20));
				}
			}
		});
		et_password_confirm.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int textlength = et_password_confirm.getText().toString().trim().length();
				if (textlength > 20) {
					showMessageDialog("请输入6～20位的密码（数字或者字母的组合）", "温馨提示");
					// Same 20-character cap as the first field, including the re-entry into this
					// watcher after setText.
					et_password_confirm.setText(et_password_confirm.getText().toString().substring(0, 20));
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			passw1 = et_password.getText().toString().trim();
			passw2 = et_password_confirm.getText().toString().trim();

			// Checks run in order: a non-empty password with a bad format, then an empty password,
			// then a mismatch with the confirmation. The request is sent only when the format is
			// valid and both fields match.
			if (!"".equals(passw1.trim()) && !YGUValidUtil.isValidPass(passw1)) {
				Toast.makeText(YGAApplication.getInstance(), "请输入正确格式的密码", Toast.LENGTH_SHORT).show();
			} else if ("".equals(passw1.trim())) {
				Toast.makeText(YGAApplication.getInstance(), "请输入密码", Toast.LENGTH_SHORT).show();
			} else if (passw2.equals(passw1)) {
				getChangePwd(ChangeCode, LoginId, passw1);
			} else {
				Toast.makeText(YGAApplication.getInstance(), "两个密码必须相同", Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * pwd is final because the success callback saves it to preferences.
	 */
	private void getChangePwd(String changecode, final String loginid, final String pwd) {
		final LoadingDialog loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		RequestTag requestTag = new RequestTag();
		requestTag.setInfo("ChangePwd");
		requestTag.setCls(GsonResult.class);
		ApiRequests.changePWD(requestTag, changecode, loginid, pwd, new BaseListener() {
			@Override
			public void onResponse(Object response, RequestTag tag) {
				super.onResponse(response, tag);
				loadingDialog.cancel();
				// An empty wxcode selects the normal login flow; any other value returns to the
				// caller instead.
				if (TextUtils.isEmpty(wxcode)) {
					GsonResult bean = (GsonResult) response;
					// A non-200 response closes the dialog and does nothing else, leaving the user
					// on this screen.
					if (bean != null && bean.getCode() == 200) {
						SharePreferenceUtil.getInstance().setPassword(pwd);
						Intent jumptoMain = new Intent(ForgotPwd2Activity.this, LoginRegisterActivity.class);
						jumptoMain.putExtra("succeed", 1);
						startActivity(jumptoMain);
					}
				} else {
					GsonResult bean = (GsonResult) response;
					if (bean != null && bean.getCode() == 200) {
						ToastUtil.show("修改成功");
						ForgotPwd2Activity.this.finish();
					}
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error, RequestTag tag) {
				// A network error keeps the screen open, so the user can tap save again with the
				// same values.
				loadingDialog.cancel();
				ToastUtil.show("修改失败，请稍后重试");
			}
		});
	}

}
