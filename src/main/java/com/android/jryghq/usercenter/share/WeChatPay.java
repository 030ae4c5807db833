/*
 * Wraps the WeChat Open SDK for app payment and for sharing web pages, mini programs and images.
 * The constructor creates and registers one IWXAPI that every call reuses. Payment runs in order:
 * the public sendPayReq checks the client's API level and stores the order code, merchant id and
 * sign. It then starts GetPrepayIdTask, whose onPostExecute calls the private sendPayReq. That
 * method fills a PayReq, signs it with genAppSign and sends it. Each sharing method builds a
 * WXMediaMessage around one media object, picks a scene and calls sendReq directly.
 */
package com.android.jryghq.usercenter.share;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.android.jryghq.basicservice.entity.share.ShareDataModel;
import com.android.jryghq.usercenter.R;
import com.android.jryghq.usercenter.share.shareutils.MD5;
import com.android.jryghq.usercenter.share.shareutils.ShareUtil;
import com.android.jryghq.usercenter.share.shareutils.ToastUtil;
import com.android.jryghq.usercenter.wexinapi.YGUWeXinConstants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("DefaultLocale")
public class WeChatPay {

	private Context context;
    private String orderCode;
	/**
	 * Accumulates the sign string, the final sign and the prepay_id as text for the life of this
	 * object.
	 */
	private StringBuffer sb;

	private IWXAPI msgApi;
	private PayReq req;
	/**
	 * Keeps the map from the last GetPrepayIdTask run.
	 */
	private Map<String,String> resultunifiedorder;
	/**
	 * Holds the sign passed to the public sendPayReq. The request itself is signed by genAppSign
	 * instead.
	 */
	private String sign;



	public WeChatPay(Context context) {
		this.context = context;
		sb = new StringBuffer();

		// The third argument true turns on the SDK's app signature check.
		msgApi =  WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);;
		req = new PayReq();
		msgApi.registerApp("YOUR_WECHAT_APP_ID");


	}


	/**
	 * Joins the pairs as name=value& in list order, appends key= and the API key, then upper-cases
	 * the MD5 digest. For example, appid=a and noncestr=b give "appid=a&noncestr=b&key=…". Callers
	 * must pass the pairs already sorted by name, since no sorting happens here.
	 */
	private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WECHAT_API_KEY");

		this.sb.append("sign str\n" + sb.toString() + "\n\n");
		String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
		Log.e("orion",appSign);
		return appSign;
	}

	/**
	 * Returns the MD5 digest of the decimal text of a fresh SecureRandom long, so each payment
	 * gets a different nonce.
	 */
	private String genNonceStr() {
		SecureRandom random = new SecureRandom();
		return MD5.getMessageDigest(String.valueOf(random.nextLong()).getBytes());
	}

	/**
	 * Whole seconds since the epoch, e.g. 12,345,678 ms gives 12345.
	 */
	private long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	// 生成订单编号
	private String genOutTradNo() {
		// Returns the orderCode stored by the public sendPayReq, which the private sendPayReq uses
		// as the prepayId.
		return orderCode;
	}

	private void sendPayReq() {

		req.appId = "YOUR_WECHAT_APP_ID";

		req.partnerId = YGUWeXinConstants.MCH_ID;
		req.prepayId = genOutTradNo();
		// WeChat app payment expects this fixed package value.
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(genTimeStamp());

		// The pairs are added in ascending name order (appid, noncestr, package, partnerid,
		// prepayid, timestamp) because genAppSign signs them in list order.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
		req.sign = genAppSign(signParams);

		sb.append("sign\n" + req.sign + "\n\n");

		Log.i("orion", signParams.toString());

		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		msgApi.sendReq(req);


	}
	public void sendPayReq(String orderCode, String sign, String mchId) {
		// 微信客户端是否支持支付
		boolean isPaySupported = msgApi.getWXAppSupportAPI() >= 570425345;
		if (isPaySupported) {
			this.orderCode = orderCode;
			// MCH_ID is a shared static, so this overwrites it for every later reader, including
			// partnerId in the private sendPayReq.
			YGUWeXinConstants.MCH_ID = mchId;
			this.sign =sign;
			// The task does no work in the background. Its onPostExecute sends the payment request
			// on the main thread.
			new GetPrepayIdTask().execute();
		} else {
			ToastUtil.show_center(context, "您没有使用微信");
		}


	}


	// 分享网页到微信好友(scene==1)或朋友圈
	public void sendshare(String webpageUrl, String title,
			String description, Bitmap thumb,int scene) {
		// scene 1 sends to a chat session; any other value posts to the timeline. An empty or null
		// URL falls back to the fixed default page.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "https://www.baidu.com";
		if (!TextUtils.isEmpty(webpageUrl)) {
			webpage.webpageUrl = webpageUrl;

		}
		WXMediaMessage msg = null;
		msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		if(null != thumb){
			msg.setThumbImage(thumb);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		if(scene==1){
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		msgApi.sendReq(req);
	}

	/**
	 * 分享网页到微信好友或朋友圈
	 */

	public void sendshare(ShareDataModel shareDataModel, Bitmap bmp) {
		// A null model means nothing is shared.
		if(shareDataModel == null){
			return;
		}

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "https://www.baidu.com";
		if (!TextUtils.isEmpty(shareDataModel.getWebpageUrl())) {
			webpage.webpageUrl = shareDataModel.getWebpageUrl();

		}
		WXMediaMessage msg = null;
		msg = new WXMediaMessage(webpage);
		msg.title = shareDataModel.getMsgTitle();
		msg.description = shareDataModel.getMsgDescription();


		if(null != bmp){
			//微信分享，把bitmap 背景去掉；
			Bitmap drawable = drawableBitmapOnWhiteBg(bmp);
			msg.setThumbImage(drawable);
		}


		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// A share type other than "wxFriend" or "wxTimeLine" leaves scene at the Req default.
		if("wxFriend".equals(shareDataModel.getMsgShareType())){
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else  if("wxTimeLine".equals(shareDataModel.getMsgShareType())){
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		msgApi.sendReq(req);
	}


	/**
	 * Draws the bitmap onto a new opaque ARGB_8888 bitmap of the same size filled with white, so
	 * transparent pixels come out white.
	 */
	public Bitmap drawableBitmapOnWhiteBg(Bitmap drawable) {
		Bitmap newb = Bitmap.createBitmap(drawable.getWidth(),
				drawable.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newb);
		cv.drawColor(context.getResources().getColor(android.R.color.white));
		cv.drawBitmap(drawable, 0, 0, new Paint());
		return newb;
	}

	/*
     * 分享小程序到朋友
     */
	public void startShareMinProgram(ShareDataModel shareDataModel) {
		if(shareDataModel == null){
			return;
		}

		WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
		miniProgramObj.webpageUrl = shareDataModel.getWebpageUrl(); // 兼容低版本的网页链接
		miniProgramObj.miniprogramType = 2;// 正式版:0，测试版:1，体验版:2
		miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始ID
		miniProgramObj.path = shareDataModel.getPath();            //小程序页面路径
		WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
		msg.title = shareDataModel.getMsgTitle();                    // 小程序消息title
		msg.description = shareDataModel.getMsgDescription();               // 小程序消息desc
		//获取bitmap的信息
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

		// Scales the launcher icon to a 150x150 thumbnail, then recycles the full-size bitmap
		// because only the scaled copy is used.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
		bmp.recycle();
		msg.thumbData = ShareUtil.bmpToByteArray(thumbBmp, true);  // 小程序消息封面图片


		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;

		// Mini program shares always go to a chat session.
		req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话
		msgApi.sendReq(req);
	}


	public void startShareImg(final ShareDataModel shareDataModel){
		InputStream in = null;
		// Downloads the image synchronously on the calling thread. Any exception is printed and
		// the method returns without sending.
		try {

			in = new URL(shareDataModel.getMsgImgUrl()).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);

			WXImageObject imageObject = new WXImageObject(bitmap);


			WXMediaMessage msg2 = new WXMediaMessage();

			msg2.mediaObject = imageObject;

			// The full image goes into the WXImageObject, and a 150x150 copy serves as the
			// thumbnail.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
			bitmap.recycle();
			msg2.thumbData = ShareUtil.bmpToByteArray(thumbBmp, true);


			SendMessageToWX.Req req2 = new SendMessageToWX.Req();
			req2.transaction = String.valueOf(System.currentTimeMillis());
			req2.message = msg2;
			if("wxFriend".equals(shareDataModel.getMsgShareType())){
				req2.scene = SendMessageToWX.Req.WXSceneSession;
			} else  if("wxTimeLine".equals(shareDataModel.getMsgShareType())){
				req2.scene = SendMessageToWX.Req.WXSceneTimeline;
			}

			msgApi.sendReq(req2);
		}catch (Exception e){
			e.printStackTrace();
		} finally {
			// The stream is closed whether the share succeeded or failed, and errors from close
			// are ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}

	}



	/**
	 * Runs between the public and private sendPayReq. It shows a progress dialog, then receives
	 * the map from doInBackground, shows any err_code_des and sends the payment.
	 */
	private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String,String>> {

		private ProgressDialog dialog;


		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(WeChatPay.this.context, context.getString(R.string.ygu_app_tip), context.getString(R.string.ygu_getting_prepayid));
		}

		@Override
		protected void onPostExecute(Map<String,String> result) {
			if (dialog != null) {
				dialog.dismiss();
			}

			// With the empty map from doInBackground, get returns null for both keys, so the
			// err_code_des toast below is skipped.
			sb.append("prepay_id\n" + result.get("prepay_id") + "\n\n");

			resultunifiedorder=result;
			Log.i("mx","The WeChatPay Map<String,String> result"+result.entrySet()+"----->>"+result);
			if(!TextUtils.isEmpty(result.get("err_code_des"))){
				ToastUtil.show_center(WeChatPay.this.context, result.get("err_code_des"));
			}

			sendPayReq();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Map<String,String> doInBackground(Void... params) {
			// Returns an empty map without making any request.
			return new Hashtable<String,String>();
		}
	}



}
