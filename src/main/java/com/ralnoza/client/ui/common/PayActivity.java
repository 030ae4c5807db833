/*
 * Payment screen for one order. initData reads the order id, type and car flag from the intent and
 * fetches the amount breakdown. For types 1 and 3 it also fetches an expiration time that drives a
 * countdown, which closes the screen when it ends. Tapping a pay row disables both rows and asks
 * the server for prepared payment data. The Alipay branch runs PayTask on a worker thread and
 * posts the raw result to mHandler; the WeChat branch hands off to WeChatPay and posts a sticky
 * WXPay event. After an Alipay success, reqestGetPayState polls the server through mHandler
 * messages 200 and 100 until it gets status 1 or has been called more than four times.
 */
package com.ralnoza.client.ui.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.jryghq.usercenter.share.WeChatPay;
import com.android.jryghq.usercenter.utils.YGUCommonUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.ralnoza.client.R;
import com.ralnoza.client.alipay.AliConstants;
import com.ralnoza.client.alipay.PayResult;
import com.ralnoza.client.alipay.SignUtils;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.model.AlipayInfo;
import com.ralnoza.client.model.GuideCarOrderCheck;
import com.ralnoza.client.model.GuideOrder;
import com.ralnoza.client.model.GuideOrderCheck;
import com.ralnoza.client.model.OrderAmountInfo;
import com.ralnoza.client.model.PayStatusBean;
import com.ralnoza.client.model.WXPay;
import com.ralnoza.client.model.WechatpayInfo;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseErrorListener;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.DataGsonResult;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.util.TimeUtil;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.view.ConfirmDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/***
 * 支付界面
 */
public class PayActivity extends BaseActivity implements View.OnClickListener,
		Response.Listener<GsonResult>, Response.ErrorListener {
	private TextView tv_price, pay_ji_shi;// 付款金额,计时器
	private TextView tv_total_price, tv_coupon_price, tv_prePay;// 订单金额,优惠券,已支付
	private RelativeLayout rl_wechatpay, rl_alipay, rl_coupon, rl_prePay;// 微信支付、支付宝支付、优惠券、已支付
	private TextView tv_later_pay;// 稍后支付
	private ImageView toolbar_back;

	private GuideOrder guideOrder;
	/**
	 * orderType selects the price endpoint in initData: 1, 2 and 3 are handled, and any other
	 * value leaves the screen without data.
	 */
	private int orderId, orderType;// 支付的订单id、订单类型
	/**
	 * hasCar is sent to the price request only for type 3, but it goes with every pay-info and
	 * pay-status request.
	 */
	private int hasCar;
	private WechatpayInfo bean;
	/**
	 * Counts every status request made during this activity's life and is only ever incremented,
	 * so the poll limit in reqestGetPayState applies across all payment attempts on this screen.
	 */
	private int num;// 支付轮询次数，在支付回掉里做判断
	/**
	 * Both check tags are compared by identity in onResponse to tell which countdown response
	 * arrived.
	 */
	private RequestTag getGuideCheckInforTag;
	private RequestTag getGuideCarCheckInfoTag;
	/**
	 * Static, so it is shared by every instance. A pay click clears it, and it is set again when
	 * the pay response, error or SDK result arrives.
	 */
	public static boolean isRequesting;
	/**
	 * Used both as the countdown tick length and as the divisor that turns milliseconds into
	 * seconds.
	 */
	public static final int TIME_INTERVAL = 1000;
	private CountDownTimer orderCountDownTimer;
	private ConfirmDialog confirmDialog;
	/**
	 * Set when the screen was opened from a push; it changes what the pay-later button does.
	 */
	private boolean pushFlag = false;// 是否是推送过来的支付界面
	@Override
	public int setLayout() {
		return R.layout.activity_pay;
	}

	@Override
	public void initView() {
		setupToolbar(true, R.string.title_pay);
		tv_price = (TextView) findViewById(R.id.tv_price);// 需要支付的总金额
		pay_ji_shi = (TextView) findViewById(R.id.pay_ji_shi);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);// 订单总金额
		tv_coupon_price = (TextView) findViewById(R.id.tv_coupon_price);// 优惠券金额
		tv_prePay = (TextView) findViewById(R.id.tv_prePay);// 已支付金额
		rl_wechatpay = (RelativeLayout) findViewById(R.id.rl_wechatpay);
		rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);

		rl_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);// 优惠券
		rl_prePay = (RelativeLayout) findViewById(R.id.rl_prePay);// 已支付
		tv_later_pay = (TextView) findViewById(R.id.tv_later_pay);
		toolbar_back = (ImageView) findViewById(R.id.ygf_toolbar_back);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// A missing extra reads as 0, and the check below then skips all loading.
		orderId = intent.getIntExtra("OrderId", 0);
		orderType = intent.getIntExtra("OrderType", 0);
		hasCar = intent.getIntExtra("HasCar", 0);
		pushFlag = intent.getBooleanExtra("push",false);
		if (orderId == 0 || orderType == 0)
			return;
		switch (orderType) {
		case 1:
			requestOrderAmount("https://api.travelpay.example/v1/Guide/OrderPrice", 0);
			getGuideCheckInfo(orderId + "");
			break;
		case 2:
			requestOrderAmount("https://api.travelpay.example/v1/car/OrderPrice",
					0);
			// Type 2 fetches no expiration time, so the timer text is hidden; INVISIBLE keeps its
			// layout space.
			pay_ji_shi.setVisibility(View.INVISIBLE);
			break;
		case 3:
			// Only type 3 forwards hasCar to the price endpoint; types 1 and 2 pass 0.
			requestOrderAmount("https://api.travelpay.example/v1/GuideCar/OrderPrice", hasCar);
			getGuideCarCheckInfo(orderId + "");
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A pay click disables both rows. Re-enabling them here lets the user tap again when the
		// screen returns to the foreground, for example after leaving for a payment app.
		rl_wechatpay.setEnabled(true);
		rl_alipay.setEnabled(true);
	}

	@Override
	public void onDestroy() {
		if (orderCountDownTimer != null) {
			orderCountDownTimer.cancel();
		}
		// Drops any queued poll runnable or message, so no status request starts after the screen
		// is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void requestOrderAmount(String url, int hasCar) {
		RequestTag tag = new RequestTag();
		tag.setInfo("GetOrderAmountInfo");
		tag.setCls(OrderAmountInfo.class);
		showLoading();
		// The loading view shown above is dismissed in both the success and the error listener.
		ApiRequests.getOrderAmountInfo(tag, orderId, url, hasCar,
				new BaseListener() {
					@Override
					public void onResponse(Object result, RequestTag tag) {
						super.onResponse(result, tag);
						dismissLoading();
						OrderAmountInfo data = (OrderAmountInfo) result;
						// A null or non-200 result leaves every amount view at its layout default.
						if (data == null || data.getCode() != 200)
							return;
						processData(data);
					}
				}, new BaseErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error,
												RequestTag tag) {
						super.onErrorResponse(error, tag);
						dismissLoading();
					}
				});
	}

	private void processData(OrderAmountInfo data) {
		// Only the payable amount goes through YGUCommonUtils.doubletoInt; the other amounts are
		// concatenated as returned.
		tv_price.setText("￥" + YGUCommonUtils.doubletoInt(data.getData().getPayAmount()));// 屏幕上需要支付的金额
		tv_total_price.setText("￥" + data.getData().getOrderPrice());// 订单总金额
		if (data.getData().getCouponPrice() > 0) {
			tv_coupon_price.setText("￥" + data.getData().getCouponPrice());// 优惠券金额
		} else {
			tv_coupon_price.setText("￥0");// 优惠券金额
		}
		// The already-paid row appears only for a positive amount and is shown as a negative
		// figure.
		if (data.getData().getPaidAmount() > 0) {
			rl_prePay.setVisibility(View.VISIBLE);
			tv_prePay.setText("-￥" + data.getData().getPaidAmount() );// 已支付
		} else {
			rl_prePay.setVisibility(View.GONE);
		}

	}

	@Override
	public void setListener() {
		rl_wechatpay.setOnClickListener(this);
		rl_alipay.setOnClickListener(this);
		tv_later_pay.setOnClickListener(this);
		toolbar_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_wechatpay:// 微信支付
			isRequesting = false;
			// Both rows stay disabled until the pay-info response or error re-enables them, which
			// blocks a second request while one is pending.
			rl_wechatpay.setEnabled(false);
			rl_alipay.setEnabled(false);
			requestWechatpayInfo();
			break;
		case R.id.rl_alipay:// 支付宝支付
			isRequesting = false;
			rl_alipay.setEnabled(false);
			rl_wechatpay.setEnabled(false);
			requestAlipayInfo();
			break;
		case R.id.tv_later_pay:// 稍后支付
			// A push-opened screen just closes. Otherwise a dialog asks first: confirming goes to
			// the home screen, and cancelling stays here.
			if(!pushFlag){
				confirmDialog = getConfirmDialog();
				confirmDialog.setMessage(R.string.later_pay);
				confirmDialog.setConfirm("确认离开");
				confirmDialog.setCancel("继续支付");
				confirmDialog.setOnConfirmistener(new ConfirmDialog.OnConfirmListener() {
					@Override
					public void onConfirm(ConfirmDialog dialog) {
						NavHelper.toHomeActivity(PayActivity.this);
					}
				});
				confirmDialog.show();
			}else{
				finish();
			}
			break;

		case R.id.ygf_toolbar_back:
			Intent intent = new Intent();
			// Going back hands OrderId back to the caller as an OK result.
			intent.putExtra("OrderId", orderId);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key returns the same result as the toolbar back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("OrderId", orderId);
			setResult(RESULT_OK, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// -----------------------------------阿里支付------------------------------------

	private static final int SDK_PAY_FLAG = 1;

	private String orderInfo;
	/**
	 * sign and signstr are filled from the Alipay pay-info response and joined in pay().
	 */
	private String sign;
	private String signstr;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message sets the flag, including the poll control messages 100 and 200.
			PayActivity.isRequesting = true;
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// An SDK success alone does not finish the flow; the server is polled to
					// confirm the payment.
					reqestGetPayState(orderType + "", orderId + "");
				} else {
					// "8000"代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtil.show("支付结果确认中");

					} else {
						// 其他值判断为支付失败
						ToastUtil.show("支付失败");

					}
				}
				break;
			}
			case 100:
				// Message 100 stops polling by removing any queued runnable; message 200 queues
				// another status check 3000 ms later.
				mHandler.removeCallbacks(payStatusRunnable);
				break;

			case 200:
				mHandler.postDelayed(payStatusRunnable, 3 * 1000);
				break;

			default:
				break;
			}
		};
	};

	private Runnable payStatusRunnable = new Runnable() {
		@Override
		public void run() {
			// Reads the current orderType and orderId fields each time it runs.
			reqestGetPayState(orderType + "", orderId + "");
		}
	};

	private void requestAlipayInfo() {
		RequestTag tag = new RequestTag();
		tag.setInfo("alipayInfo");
		tag.setCls(AlipayInfo.class);
		ApiRequests.getPayInfo(tag, orderType, orderId, hasCar,
				"https://api.travelpay.example/v1/PreparePay/Alipay", new BaseListener() {
					@Override
					public void onResponse(Object result, RequestTag tag) {
						super.onResponse(result, tag);
						AlipayInfo info = (AlipayInfo) result;
						if (info == null || info.getCode() != 200) {
						} else {
							// The server-supplied partner and seller are written into static
							// AliConstants fields, which pay() checks before it launches.
							AliConstants.PARTNER = info.getData().getMchId();
							AliConstants.SELLER = info.getData().getSeller();
							sign = info.getData().getSig();
							signstr = info.getData().getSignStr();
							pay();
						}
						// Runs whether or not pay() was reached; a null or non-200 result shows
						// nothing and only re-enables the rows.
						isRequesting = true;
						rl_alipay.setEnabled(true);
						rl_wechatpay.setEnabled(true);

					}
				}, new BaseErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error,
												RequestTag tag) {
						super.onErrorResponse(error, tag);
						isRequesting = true;
						rl_alipay.setEnabled(true);
						rl_wechatpay.setEnabled(true);
					}
				});
	}

	private void requestWechatpayInfo() {
		RequestTag tag = new RequestTag();
		tag.setInfo("wechatpayInfo");
		tag.setCls(WechatpayInfo.class);
		ApiRequests.getPayInfo(tag, orderType, orderId, hasCar,
				"https://api.travelpay.example/v1/PreparePay/weixin", new BaseListener() {
					@Override
					public void onResponse(Object result, RequestTag tag) {
						super.onResponse(result, tag);
						bean = (WechatpayInfo) result;
						if (bean == null || bean.getCode() != 200)
							;
						else {
							WeChatPay weChatPay = new WeChatPay(PayActivity.this);
							weChatPay.sendPayReq(bean.getData().getPrepareCode(),
									bean.getData().getSig(), bean.getData().getMchId());
							WXPay wxPay = new WXPay(orderType + "",orderId+"",hasCar);
							EventBus.getDefault().postSticky(wxPay);
						}
						isRequesting = true;
						rl_alipay.setEnabled(true);
						rl_wechatpay.setEnabled(true);
					}
				}, new BaseErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error,
												RequestTag tag) {
						super.onErrorResponse(error, tag);
						isRequesting = true;
						rl_alipay.setEnabled(true);
						rl_wechatpay.setEnabled(true);
					}
				});
	}

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void pay() {
		// An empty partner or seller shows a warning dialog, and its button closes the screen
		// instead of paying.
		if (TextUtils.isEmpty(AliConstants.PARTNER)
				|| TextUtils.isEmpty(AliConstants.SELLER)) {
			new AlertDialog.Builder(this)
					.setTitle("警告")
					.setMessage("需要配置PARTNER | RSA_PRIVATE")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface, int i) {
									PayActivity.this.finish();
								}
							}).show();
			return;
		}

		// Appends the quoted server signature and sign type to the server's signed string. For
		// example, signstr a=1 with sign xyz gives a=1&sign="xyz"&sign_type="RSA".
		final String orderInfo = signstr + "&sign=\"" + sign + "\"&"
				+ getSignType();

		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(orderInfo, true);

				// PayTask.pay blocks until the payment UI returns, which is why it runs on its own
				// thread; the result goes back through mHandler as SDK_PAY_FLAG.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		// Shows the Alipay SDK version in a toast.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	private String getOrderInfo(String name, String outTradeNo, String subject, String body, String price) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + AliConstants.PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + AliConstants.SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "http://notify.msp.hk/notify.htm"
				+ "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Each field is written as key="value" and the fields are joined with &, starting with
		// partner and ending with return_url.
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号
	 * 
	 */
	private String getOutTradeNo() {
		// Takes ten characters from the MMddHHmmss time, appends Random.nextInt (which may begin
		// with a minus sign), and keeps the first 15 characters.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content 待签名的订单信息
	 */
	private String sign(String content) {
		// Signs with the RSA_PRIVATE constant through SignUtils, not with the server-provided sig.
		return SignUtils.sign(content, AliConstants.RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	// ------------------------------阿里支付结束---------------------------------

	// ------------------------------支付凭证检测---------------------------------

	public void reqestGetPayState(String orderType, String orderId) {
		// The count goes up when a request is sent, and the response handler reads it later.
		num++;
		RequestTag tag = new RequestTag();
		tag.setInfo("PayStatus");
		tag.setCls(PayStatusBean.class);
		ApiRequests.getOrderStatus(tag, orderType, orderId, hasCar, new BaseListener() {

			@Override
			public void onResponse(Object result, RequestTag tag) {
				super.onResponse(result, tag);
				PayStatusBean statusBean = (PayStatusBean) result;

				// Once more than four requests have been sent, any response ends polling, shows a
				// failure toast and goes to the scheduling screen, whatever the status. For
				// example, the first check after 9000 makes num 1; four status-0 retries lead to
				// call 5, and its response stops the loop.
				if (num > 4) {
					mHandler.sendEmptyMessage(100);
					ToastUtil.show("未支付成功");

					NavHelper.toSchedulingActivity(context);

				} else {
					if (statusBean != null && statusBean.getCode() == 200) {
						// Status 1 is success, and status 0 queues another check. Any other status
						// or a non-200 reply queues nothing, so polling simply stops.
						if (statusBean.getData().getStatus() == 1) {
							NavHelper.toSchedulingActivity(context);
							ToastUtil.show("支付成功");
							mHandler.sendEmptyMessage(100);
						} else if(statusBean.getData().getStatus() == 0){
							mHandler.sendEmptyMessage(200);
						}

					}
				}
			}
		});
	}

	// 获取后台支付凭证状态完毕--------------------------

	// ---------------------------司导及代驾倒计时---------------------------
	// 获取倒计时时间
	private void getGuideCheckInfo(String orderId) {
		getGuideCheckInforTag = new RequestTag();
		getGuideCheckInforTag.setInfo("getGuideCheckInfo");
		// The TypeToken keeps the generic DataGsonResult<GuideOrderCheck> type for parsing, which
		// the raw class alone would lose.
		getGuideCheckInforTag.setCls(DataGsonResult.class);
		getGuideCheckInforTag
				.setDataType(new TypeToken<DataGsonResult<GuideOrderCheck>>() {
				}.getType());
		ApiRequests.getGuideOrderCheck(getGuideCheckInforTag, orderId, this, this);
	}

	private void getGuideCarCheckInfo(String orderId) {
		getGuideCarCheckInfoTag = new RequestTag();
		// Uses the same info string as the guide tag; onResponse tells them apart by tag identity
		// only.
		getGuideCarCheckInfoTag.setInfo("getGuideCheckInfo");
		getGuideCarCheckInfoTag.setCls(DataGsonResult.class);
		getGuideCarCheckInfoTag
				.setDataType(new TypeToken<DataGsonResult<GuideCarOrderCheck>>() {
				}.getType());
		ApiRequests.getGuideOrderCarCheck(getGuideCarCheckInfoTag, orderId,
				hasCar, this, this);
	}

	@Override
	public void onResponse(GsonResult result, RequestTag tag) {
		// A failed check leaves the countdown unstarted, and the timer text keeps its layout
		// default.
		if (result == null || result.getCode() != 200) {
			return;
		}
		if (tag == getGuideCheckInforTag) {
			DataGsonResult<GuideOrderCheck> guideOrderInfo = (DataGsonResult<GuideOrderCheck>) result;
			guideOrder = guideOrderInfo.getData().getGuideOrder();
			// The expiration is in seconds, so it is converted to milliseconds before subtracting
			// now. An expiration 600 seconds ahead gives 600000 ms.
			startCountDownTimer(guideOrder.getExpirationDate() * 1000L
					- System.currentTimeMillis());

		} else if (tag == getGuideCarCheckInfoTag) {
			DataGsonResult<GuideCarOrderCheck> guideCarCheckInfo = (DataGsonResult<GuideCarOrderCheck>) result;
			guideOrder = guideCarCheckInfo.getData().getGuideOrder();
			startCountDownTimer(guideOrder.getExpirationDate() * 1000L
					- System.currentTimeMillis());
		}
	}

	private void startCountDownTimer(long time) {
		// With a time of zero or less, CountDownTimer calls onFinish as soon as it starts, so an
		// already expired order closes the screen at once.
		orderCountDownTimer = new CountDownTimer(time, TIME_INTERVAL) {

			@Override
			public void onTick(long millisUntilFinished) {
				// The cast applies before the division, so 125000 ms becomes 125 seconds before
				// TimeUtil.toTime formats it.
				String time = TimeUtil.toTime((int) millisUntilFinished
						/ TIME_INTERVAL);
				pay_ji_shi.setText(time + "后自动取消");
			}

			@Override
			public void onFinish() {
				// When the countdown reaches zero, the screen closes through NavHelper.
				NavHelper.finish(PayActivity.this);
			}
		};
		orderCountDownTimer.start();
	}

	// 获取倒计时时间完毕---------------------
	@Override
	public void onErrorResponse(VolleyError error, RequestTag tag) {

	}
}
