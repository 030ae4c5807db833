/*
 * Lets the user set ID-card security by entering a name, an ID number and, when the screen is
 * opened with isFromPersonalCenter true, a password. initData reads that flag and hides the
 * password row when it is false. On save, the required fields are checked in order; the first
 * empty one shows a toast and stops. commit then sends all three trimmed values together with the
 * flag. A code-200 reply shows a success toast, then either closes the screen through
 * ActivityManager or, when not opened from the personal center, opens MainPageActivity.
 */
package com.ralnoza.client.ui.login_register;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.manager.ActivityManager;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.dialog.CustomDialog;
import com.ralnoza.client.ui.mainpage.MainPageActivity;
import com.ralnoza.client.util.ToastUtil;

/**
 * 绑定身份证密保
 * 
 * */
public class BindIDCardActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_name;
	private EditText et_id_card;
	private Button btn_save;
	private RelativeLayout rl_psw;
	private EditText et_password;
	private CustomDialog dialog;
	/**
	 * Stays false when the intent lacks the extra, which puts the screen in the mode without a
	 * password.
	 */
	private boolean isFromPersonalCenter;

	@Override
	public int setLayout() {
		return R.layout.activity_bind_id_card;
	}

	@Override
	public void initView() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_id_card = (EditText) findViewById(R.id.et_id_card);
		btn_save = (Button) findViewById(R.id.btn_save);
		rl_psw = (RelativeLayout) findViewById(R.id.rl_psw);
		et_password = (EditText) findViewById(R.id.et_password);

	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			isFromPersonalCenter = intent.getBooleanExtra("isFromPersonalCenter", false);
		}

		if (!isFromPersonalCenter) {
			// Only the row is hidden. commit still reads this field and sends its text, which is
			// usually empty in this mode.
			rl_psw.setVisibility(View.GONE);
		}
		dialog = new CustomDialog(this);
		setupToolbar(true, "绑定身份证密保");
	}

	@Override
	public void setListener() {
		btn_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:

			// The password is required, and checked first, only in personal-center mode. Both
			// modes then require a name and an ID number in that order.
			if (isFromPersonalCenter) {
				if (et_password.getText().toString().trim().equals("")) {
					ToastUtil.show("请输入密码");
					return;
				}

				if (et_name.getText().toString().trim().equals("")) {
					ToastUtil.show("请输入姓名");
					return;
				}

				if (et_id_card.getText().toString().trim().equals("")) {
					ToastUtil.show("请输入身份证号");
					return;
				}
				commit(isFromPersonalCenter);

			} else {
				if (et_name.getText().toString().trim().equals("")) {
					ToastUtil.show("请输入姓名");
					return;
				}

				if (et_id_card.getText().toString().trim().equals("")) {
					ToastUtil.show("请输入身份证号");
					return;
				}
				commit(isFromPersonalCenter);
			}
			break;
		}
	}

	/**
	 * 提交身份证信息
	 * 
	 * */
	private void commit(final boolean isFromPersonalCenter) {
		// The progress dialog is dismissed in both the response and the error callbacks.
		dialog.show();
		RequestTag requestTag = new RequestTag();
		requestTag.setInfo("CommitIDCardSecrectProtect");
		requestTag.setCls(GsonResult.class);
		// All three values are trimmed, the same way onClick checked them.
		String psw = et_password.getText().toString().trim();
		String name = et_name.getText().toString().trim();
		String idCard = et_id_card.getText().toString().trim();
		ApiRequests.commitIDCard(requestTag, isFromPersonalCenter, psw, name,
				idCard, new BaseListener() {
					@Override
					public void onResponse(Object response, RequestTag tag) {
						super.onResponse(response, tag);
						dialog.dismiss();
						GsonResult bean = (GsonResult) response;
						// Any reply without code 200 only dismisses the dialog and shows no
						// message.
						if (bean != null && bean.getCode() == 200) {
							ToastUtil.show("身份证密保设置成功");
							if (isFromPersonalCenter) {
								ActivityManager.getInstance().removeActivity(
										BindIDCardActivity.this);
							} else {
								// Outside personal-center mode a successful save leads to the main
								// page, which starts on top of this screen.
								Intent intent = new Intent(
										BindIDCardActivity.this,
										MainPageActivity.class);
								startActivity(intent);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error, RequestTag tag) {
						// A network error only dismisses the dialog.
						dialog.dismiss();
					}
				});
	}

}
