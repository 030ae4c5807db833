/*
 * Runs the first step of password recovery: the user enters a phone number, requests an SMS code,
 * then submits number and code for checking. Tapping the code link starts a 60-second
 * CountDownTimer and sends the code request; the timer and the request callbacks post messages to
 * the Handler, which owns all button updates. The shared flag stops the phone field's watcher from
 * resetting the code button while a countdown runs. A successful code request stores codeId, which
 * the check request then sends along. A successful check stores ChangeCode and LoginId and hands
 * them, with wxcode, to ForgotPwd2Activity.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.ralnoza.client.model.PwdCheckBean;
import com.ralnoza.client.model.SrcurityCodeBean;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.mainpage.MainPageActivity;
import com.android.jryghq.usercenter.utils.YGUValidUtil;
import com.ralnoza.client.view.LoadingDialog;

public class ForgotPwd1Activity extends BaseActivity implements View.OnClickListener {

	private TextView tv_areacode, tv_getCode;

	private EditText et_code, et_mobileNumber;

	private CountDownTimer timer;

	/**
	 * Filled only by a successful check response, then forwarded to the second step.
	 */
	private String LoginId, ChangeCode;
	private String wxcode;

	private Button btn_next;
	/**
	 * True when no countdown is running; false from the code tap until the Handler resets the
	 * button.
	 */
	private boolean flag = true;
	private String codeId;
	/**
	 * The area code picked in AreaCodeActivity; tv_areacode shows the same text, which is what the
	 * code request reads.
	 */
	private String codeback;
	/**
	 * Phone-number pattern returned by the area-code picker, passed as the second argument to
	 * every phone validation; starts empty until a pick is made.
	 */
	private String mobilerexback = "";

	@Override
	public int setLayout() {
		return R.layout.activity_forgotpwd1;
	}

	@Override
	public void initView() {
		setupToolbar(true, R.string.title_forgotpwd1);
		tv_areacode = (TextView) findViewById(R.id.tv_areacode);
		tv_getCode = (TextView) findViewById(R.id.tv_getcode);
		btn_next = (Button) findViewById(R.id.btn_next);
		et_code = (EditText) findViewById(R.id.et_code);
		et_mobileNumber = (EditText) findViewById(R.id.et_mobileNumber);
	}

	@Override
	public void initData() {
		// The incoming number only pre-fills the field; setText fires the watcher below, so a
		// non-empty number enables both buttons at once.
		String moblie = getIntent().getStringExtra("Mobile");
		wxcode = getIntent().getStringExtra("wxcode");
		et_mobileNumber.setText(moblie);
	}

	@Override
	public void setListener() {
		tv_getCode.setOnClickListener(this);
		tv_areacode.setOnClickListener(this);
		et_mobileNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Skipped during a countdown so that typing cannot re-enable the code button or
				// overwrite its countdown label.
				if (flag) {
					String number = et_mobileNumber.getText().toString().trim();
					if ("".equals(number)) {
						btn_next.setEnabled(false);
						tv_getCode.setEnabled(false);
						tv_getCode.setTextColor(getResources().getColor(R.color.minor_textcolor3));
					} else {
						tv_getCode.setEnabled(true);
						btn_next.setEnabled(true);
						tv_getCode.setText(getResources().getText(R.string.checkcode));
						tv_getCode.setTextColor(getResources().getColor(R.color.primary_color));
					}

				}

			}
		});
		btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_getcode:
			String number = et_mobileNumber.getText().toString().trim();
			if (YGUValidUtil.isValidPhoneNumandPhone(number, mobilerexback)) {
				// Cleared before the timer starts so that the first tick, not the watcher,
				// controls the button.
				flag = false;
				timer = new CountDownTimer(60 * 1000, 1 * 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						// The cast binds before the division, which is harmless for values up to
						// 60000; for example 59980 ms left gives 59.
						int count = (int) millisUntilFinished / 1000;
						Message msg = Message.obtain();
						msg.arg1 = 1;
						msg.arg2 = count;
						handler.sendMessage(msg);
					}

					@Override
					public void onFinish() {
						// Sending 0 makes the Handler take its reset branch, the same path the
						// tick count would reach at zero.
						Message msg = Message.obtain();
						msg.arg1 = 1;
						msg.arg2 = 0;
						handler.sendMessage(msg);
					}
				};
				timer.start();
				// The timer is started before the request, so a failed request has a running timer
				// for Handler case 3 to cancel.
				getacptcha(number, tv_areacode.getText().toString().trim(), "3", "0");
			} else {
				Toast.makeText(YGAApplication.getInstance(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.btn_next:
			String code = et_code.getText().toString().trim();

			// The checks run in a fixed order: empty number, invalid number, badly formatted code,
			// empty code. Only the first failure shows a toast.
			if ("".equals(et_mobileNumber.getText().toString().trim())) {
				Toast.makeText(YGAApplication.getInstance(), "请输入手机号", Toast.LENGTH_SHORT).show();

			} else if (!YGUValidUtil.isValidPhoneNumandPhone(et_mobileNumber.getText().toString().trim(), mobilerexback)) {
				Toast.makeText(YGAApplication.getInstance(), "请输入正确手机号", Toast.LENGTH_SHORT).show();

			} else if (!"".equals(code.trim()) && !YGUValidUtil.isValidCode(code)) {
				Toast.makeText(YGAApplication.getInstance(), "请输入正确格式的验证码", Toast.LENGTH_SHORT).show();
			} else if ("".equals(code.trim())) {
				Toast.makeText(YGAApplication.getInstance(), "请输入验证码", Toast.LENGTH_SHORT).show();
			} else {
				// codeId is whatever the latest successful code request stored.
				getChangePwdCheck(et_mobileNumber.getText().toString().trim(), et_code.getText().toString().trim(),
						codeId);
			}
			break;
		case R.id.tv_areacode:
			Intent intent = new Intent(ForgotPwd1Activity.this, AreaCodeActivity.class);
			// Request code 3 is matched in onActivityResult.
			startActivityForResult(intent, 3);

			break;

		default:
			break;
		}
	}

	// arg1: 1 countdown tick, 2 open main page, 3 reset the code button, 4 go on to the second step
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			// Any tick disables the button and shows the seconds left; at 0 the nested block
			// re-enables it and sets flag again.
			case 1:
				tv_getCode.setText(msg.arg2 + "后重新获取");
				tv_getCode.setEnabled(false);
				tv_getCode.setTextColor(getResources().getColor(R.color.minor_textcolor3));
				if (msg.arg2 <= 0) {
					flag = true;
					tv_getCode.setEnabled(true);
					tv_getCode.setText(getResources().getText(R.string.checkcode));
					tv_getCode.setTextColor(getResources().getColor(R.color.primary_color));
				}
				break;
			case 2:
				Intent intent = new Intent(ForgotPwd1Activity.this, MainPageActivity.class);
				startActivity(intent);
				break;
			case 3:
				// Case 3 is sent only from getacptcha, which runs after the timer is created, so
				// timer is set here.
				timer.cancel();
				flag = true;
				tv_getCode.setEnabled(true);
				tv_getCode.setText(getResources().getText(R.string.checkcode));
				tv_getCode.setTextColor(getResources().getColor(R.color.primary_color));
				break;
			case 4:
				Intent intent4 = new Intent(ForgotPwd1Activity.this, ForgotPwd2Activity.class);
				intent4.putExtra("ChangeCode", ChangeCode);
				intent4.putExtra("wxcode", wxcode);
				intent4.putExtra("LoginId", LoginId);
				startActivity(intent4);
				// The first step stays on the back stack unless a wxcode was passed in.
				if (!TextUtils.isEmpty(wxcode)) {
					ForgotPwd1Activity.this.finish();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * typeid and isregister are passed through to ApiRequests exactly as given; the single caller
	 * passes "3" and "0".
	 */
	private void getacptcha(String mobile, String areacode, String typeid, String isregister) {
		RequestTag requestTag = new RequestTag();
		requestTag.setInfo("GetMobileSecurityCode");
		requestTag.setCls(SrcurityCodeBean.class);
		ApiRequests.getSecurityCode(requestTag, mobile, areacode, typeid, isregister, new BaseListener() {
			@Override
			public void onResponse(Object response, RequestTag tag) {
				super.onResponse(response, tag);
				SrcurityCodeBean bean = (SrcurityCodeBean) response;
				// Code 200 keeps the countdown running and records codeId; code 500 shows the
				// server message and stops the countdown through Handler case 3. Other codes
				// change nothing, so the countdown runs on.
				if (bean != null && bean.getCode() == 200) {
					if (bean.getData() != null && bean.getData().getCodeId() != null) {
						codeId = bean.getData().getCodeId();
					}
				} else if (bean != null && bean.getCode() == 500) {
					Toast.makeText(YGAApplication.getInstance(), bean.getMessage(), Toast.LENGTH_SHORT).show();
					Message msg = Message.obtain();
					msg.arg1 = 3;
					handler.sendMessage(msg);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error, RequestTag tag) {
				Toast.makeText(YGAApplication.getInstance(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
				Message msg = Message.obtain();
				msg.arg1 = 3;
				handler.sendMessage(msg);
			}
		});
	}

	private void getChangePwdCheck(String mobile, String SecurityCode, String CodeId) {
		// The dialog is cancelled in both callbacks, so it closes whether the request succeeds or
		// fails.
		final LoadingDialog loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		RequestTag requestTag = new RequestTag();
		requestTag.setInfo("ChangePwdCheck");
		requestTag.setCls(PwdCheckBean.class);
		ApiRequests.getUserTest(requestTag, mobile, SecurityCode, CodeId, new BaseListener() {
			@Override
			public void onResponse(Object response, RequestTag tag) {
				super.onResponse(response, tag);
				loadingDialog.cancel();
				PwdCheckBean bean = (PwdCheckBean) response;
				// A 200 response with data stores both values before posting case 4, so the intent
				// extras are set when the Handler builds the next screen. A non-200 response only
				// closes the dialog.
				if (bean != null && bean.getCode() == 200) {
					if (bean.getData() != null) {
						ChangeCode = bean.getData().getChangeCode();
						LoginId = bean.getData().getLoginId();
						Message msg = Message.obtain();
						msg.arg1 = 4;
						handler.sendMessage(msg);
					} else {
						Toast.makeText(YGAApplication.getInstance(), bean.getMessage(), Toast.LENGTH_SHORT).show();
					}

				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error, RequestTag tag) {
				loadingDialog.cancel();
				Toast.makeText(YGAApplication.getInstance(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		// Drops pending tick or navigation messages so none reach the views after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// Only result code 4 from request 3 updates the area code and phone pattern; other
			// results, or a null intent, keep the previous values.
			if (requestCode == 3 && resultCode == 4) {
				codeback = data.getStringExtra("code");
				tv_areacode.setText(codeback);
				mobilerexback = data.getStringExtra("mobilerex");

			}

		}

	}
}
