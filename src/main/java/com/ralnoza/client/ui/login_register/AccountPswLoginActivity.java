/*
 * Signs a user in with a phone number and a password. Login first checks that both trimmed fields
 * are non-empty, then asks the server whether the number is registered. A registered number goes
 * on to requestlogin, and an unregistered one opens RegisterActivity with the number filled in.
 * requestlogin branches on the returned loginStatus. On success it stores the secret key,
 * credentials, user data and login id, refreshes tokens, and signs in to the chat server on a
 * background thread. It then either offers a password change or saves the token, starts
 * MinaService and closes. onResume closes the screen whenever stored user data already has a
 * non-zero login id.
 */
package com.ralnoza.client.ui.login_register;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.manager.ActivityManager;
import com.ralnoza.client.model.IsRegisterBean;
import com.ralnoza.client.model.LoginBean;
import com.ralnoza.client.model.LoginModel;
import com.ralnoza.client.model.UserBean;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.socket.MinaService;
import com.ralnoza.client.ui.LockAccountActivity;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.ui.mine.mydetail.PwdActivity;
import com.ralnoza.client.util.ChatUtils;
import com.ralnoza.client.util.CommonLog;
import com.ralnoza.client.util.ConfigUtil;
import com.ralnoza.client.util.LogUtil;
import com.android.jryghq.framework.utils.YGFMD5;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.view.ConfirmDialog;
import com.ralnoza.client.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 账号密码登陆
 * 
 */
public class AccountPswLoginActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_back;
	private EditText et_mobileNumber;
	private EditText et_password;
	private Button btn_login;
	private TextView tv_forgotpwd;
	private RequestQueue requestQueue;

	@Override
	public int setLayout() {
		return R.layout.activity_account_psw_login;
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);

		et_mobileNumber = (EditText) findViewById(R.id.et_mobileNumber);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		// The login button gets its listener here, while back and forgot-password get theirs in
		// setListener; onClick handles all three ids either way.
		btn_login.setOnClickListener(this);
		tv_forgotpwd = (TextView) findViewById(R.id.tv_forgotpwd);// 忘记密码
	}

	@Override
	public void initData() {
		requestQueue = GlobalVariable.getInstance().getRequestQueue();
	}

	@Override
	public void setListener() {
		iv_back.setOnClickListener(this);
		tv_forgotpwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Back closes the screen through ActivityManager rather than calling finish directly.
			ActivityManager.getInstance().removeActivity(this);
			break;
		case R.id.btn_login:
			final String phonenumber = et_mobileNumber.getText().toString()
					.trim();
			final String mm = et_password.getText().toString().trim();
			// Values are trimmed, so input made only of spaces counts as empty. The phone is
			// checked before the password, so at most one prompt appears.
			if ("".equals(phonenumber)) {
				showMessageDialog("请输入手机号", "温馨提示");
			} else if ("".equals(mm)) {
				showMessageDialog("请输入密码");
			} else {
				// The tag's class tells the request layer to parse the reply as IsRegisterBean,
				// which is why the cast below holds.
				RequestTag requestTag = new RequestTag();
				requestTag.setInfo("IsRegisterBean");
				requestTag.setCls(IsRegisterBean.class);
				ApiRequests.getIsRegister(requestTag, phonenumber,
						new BaseListener() {
							@Override
							public void onResponse(Object response,
									RequestTag tag) {
								super.onResponse(response, tag);
								IsRegisterBean bean = (IsRegisterBean) response;
								// Only a code-200 reply moves the flow on.
								if (bean != null && bean.getCode() == 200) {
									if (bean.getIsExist() == 1) {
										// The fields are read again here, at response time, rather
										// than reusing the values checked before the request.
										requestlogin(
												et_mobileNumber.getText()
														.toString().trim(),
												et_password.getText()
														.toString().trim());
									} else {
										// Any isExist value other than 1 counts as not registered,
										// and the checked number is passed on as the "phoneNumber"
										// extra.
										Intent intent = new Intent();
										intent.setClass(
												AccountPswLoginActivity.this,
												RegisterActivity.class);
										intent.putExtra("phoneNumber",
												phonenumber);
										startActivity(intent);
									}
								} else if (bean != null && bean.getCode() == 500) {

								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error,
									RequestTag tag) {
								// Every Volley error shows the same generic retry message.
								showMessageDialog("网络异常，请稍后重试");

							}
						});
			}
			break;
		case R.id.tv_forgotpwd:
			// The forgot-password screen gets the current trimmed phone text under "Mobile", even
			// when it is empty.
			Intent intent = new Intent(this, ForgotPwdTransParentActivity.class);
			intent.putExtra("Mobile", et_mobileNumber.getText().toString()
					.trim());
			startActivity(intent);
			break;
		}
	}

	/**
	 * 登录
	 * 
	 * @param mobile
	 * @param password
	 */
	private void requestlogin(final String mobile, final String password) {
		// The loading dialog is cancelled in both the response and the error callbacks, so it
		// cannot stay on screen after the request ends.
		final LoadingDialog loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		RequestTag requestTag = new RequestTag();
		requestTag.setInfo("API_USER_LOGIN");
		requestTag.setCls(UserBean.class);
		ApiRequests.userLoginByAccount(requestTag, mobile, password,
				new BaseListener() {

					@Override
					public void onResponse(Object response, RequestTag tag) {
						super.onResponse(response, tag);
						loadingDialog.cancel();
						UserBean bean = (UserBean) response;
						if (bean != null && bean.getCode() == 200
								&& bean.getData() != null) {
							final UserData data = bean.getData();
							// Status 2 opens the lock screen with the returned UserData as an
							// extra. Nothing is saved, and this screen stays open.
							if (data.getLoginStatus() == 2) {
								Intent intent = new Intent(
										AccountPswLoginActivity.this,
										LockAccountActivity.class);
								intent.putExtra("UserData", data);
								startActivity(intent);
							} else if (!TextUtils.isEmpty(data.getSecrectKey())) {

								// 登陆成功后需要保存的信息
								ConfigUtil.saveStringValue("SecrectKey",
										data.getSecrectKey());

								// This block runs only when loginStatus is not 2 and the secret
								// key is non-empty. A reply with an empty key just closes the
								// loading dialog.
								Toast.makeText(AccountPswLoginActivity.this,
										R.string.app_logoin, Toast.LENGTH_SHORT)
										.show();

								/** 设置账户信息 */
								// 保存账户信息
								SharePreferenceUtil.getInstance().setMobile(
										mobile);
								SharePreferenceUtil.getInstance().setPassword(
										password);
								SharePreferenceUtil.getInstance()
										.setuserinformation(data);
								// The numeric login id is stored as text by concatenation, so 123
								// is saved as "123".
								ConfigUtil.saveStringValue("LoginId", ""
										+ data.getLoginId());
								// 更新各种需要token的网络请求Token
								YGAApplication.getAppInstance().updateToken();
								// 登陆消息服务器
								new Thread() {
									// Chat sign-in runs off the UI thread because createAccount is
									// a blocking call that can throw HyphenateException.
									public void run() {

										// Chat credentials come from the mobile number in the
										// server reply, not from the typed text.
										String username = ChatUtils
												.getIMUsername(data.getMobile());
										String password = ChatUtils
												.getIMPassword(data.getMobile());

										// An account is created on every login. Any exception is
										// only printed, and login is still attempted.
										try {
											EMClient.getInstance()
													.createAccount(username,
															password);
										} catch (HyphenateException e) {
											e.printStackTrace();
										}

										EMClient.getInstance().login(username,
												password, new EMCallBack() {
													// 回调
													@Override
													public void onSuccess() {
														// The chat login callback may arrive off the main
														// thread, so loading groups and conversations is
														// posted back to the UI thread.
														runOnUiThread(new Runnable() {
															@Override
															public void run() {
																EMClient.getInstance()
																		.groupManager()
																		.loadAllGroups();
																EMClient.getInstance()
																		.chatManager()
																		.loadAllConversations();
																LogUtil.d(
																		"main",
																		"登陆聊天服务器成功！");
															}
														});

													}

													@Override
													public void onProgress(
															int progress,
															String status1) {
													}

													@Override
													public void onError(
															int code,
															String message) {
														// A chat login failure is only logged; the app login
														// has already gone through.
														LogUtil.d(
																"main",
																"登陆聊天服务器失败！------code:"
																		+ code
																		+ "------message:"
																		+ message);
													}
												});
									}
								}.start();

								// 判断是否需要修改密码
								if (data.getLoginStatus() == 3) {
									// Status 3 offers a password change. On this path the token is
									// not saved and MinaService is not started. Confirming opens
									// PwdActivity and leaves this screen open; cancelling closes
									// it.
									showConfirmDialog(data.getLockNumText(),
											"修改密码", "取消",
											new ConfirmDialog.OnConfirmListener() {
												@Override
												public void onConfirm(
														ConfirmDialog confirmDialog) {
													Intent intent = new Intent(
															AccountPswLoginActivity.this,
															PwdActivity.class);
													startActivity(intent);
												}
											}, new ConfirmDialog.OnCancelListener() {
												@Override
												public void onCancel(
														ConfirmDialog confirmDialog) {
													finish();
												}
											});
								} else {
									CommonLog.d("登录获取到的token");
									// Every status other than 2 and 3 saves the token from the
									// login reply, starts the socket service and closes the
									// screen.
									SharePreferenceUtil.getInstance().setToken(
											bean.Token);
									startMinaService();
									finish();
								}
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error, RequestTag tag) {
						loadingDialog.cancel();
						showMessageDialog("网络异常，请稍后重试");

					}
				});
	}

	private void startMinaService() {
		// Both values are set on the shared GlobalVariable before startService is called.
		GlobalVariable.getInstance().isNeedRestartService = true;
		GlobalVariable.getInstance().reConnectTime = 2000;
		startService(new Intent(context, MinaService.class));
	}

	/** 获取Token */
	private void loginGetTokent() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("account", et_mobileNumber.getText().toString().trim());
		map.put("type", "mobile-pass");
		map.put("password",
				YGFMD5.MD5(et_password.getText().toString().trim()).toLowerCase());
		String url = "http://api.example/passport/user/login";

		JRYGRequestManager.getInstance().requestNetwork(requestQueue, context,
				LoginBean.class, url, url, map, new ResultListener<LoginBean>() {

					@Override
					public void getData(LoginBean response) {
						if (response != null && response.data != null) {
							LoginModel data = response.data;
							CommonLog.d("登录获取到的token");
							SharePreferenceUtil.getInstance().setToken(
									data.token);
						}

					}

					@Override
					public void error(VolleyError error) {

					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics resume call is paired with the pause call in onPause.
		MobclickAgent.onResume(this);

		UserData userData = SharePreferenceUtil.getInstance()
				.getuserinformation();
		// A non-zero login id means a session is already stored, so the screen closes itself when
		// it is shown again after a login elsewhere.
		if (userData != null && userData.getLoginId() != 0) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
