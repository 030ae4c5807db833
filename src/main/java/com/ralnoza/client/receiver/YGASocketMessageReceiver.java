/*
 * Turns socket-layer broadcasts into shared app state and in-app local broadcasts. onReceive
 * dispatches on the intent action: login success stores the payload as the global PORT, another
 * login triggers the auth exception through ARouter, JSON notices go to handJsonMessage and driver
 * positions go to getDriverId. Both data paths end by re-broadcasting on the local
 * "com.ralnoza.socket.instance.Push" action with a broadcastType extra, so in-app listeners tell
 * events apart by that extra. Driver positions are written into the GlobalDriverMessage singleton
 * before the broadcast, so listeners read them from there rather than from the intent.
 */
package com.ralnoza.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.jryghq.basicservice.entity.user.YGSDataCollection;
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.base.YGFBaseGlobalStroe;
import com.android.jryghq.framework.providers.YGFBaseProvider;
import com.ralnoza.client.app.GlobalDriverMessage;
import com.ralnoza.client.model.BaseBeanMainPush;
import com.ralnoza.client.model.DriverReceiveOrderBean;
import com.ralnoza.client.ui.instantcar.bean.CancelDataBean;
import com.ralnoza.client.ui.instantcar.bean.YGACancelOrderPushEvent;
import com.ralnoza.client.zeus.YGAApplication;

import org.greenrobot.eventbus.EventBus;

public class YGASocketMessageReceiver extends BroadcastReceiver {

	String tag = YGASocketMessageReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null)
			return;
		// 获取消息内容
		String message = intent.getStringExtra("yg_json_data");
		Log.e(tag, "action=" + intent.getAction() + "----jsonData=" + message);
		// A switch on a String needs a non-null action. Any action not listed here, and login
		// failure apart from its log line, changes nothing.
		switch (intent.getAction()) {
		case "com.ralnoza.socket.login_success": // 登录成功
			// The yg_json_data payload is stored as-is, and for this action it may be null.
			YGFBaseGlobalStroe.getInstance().PORT = message;
			Log.e(tag, "socket 登录成功");
			break;
		case "com.ralnoza.socket.loggin_faile": // 登录失败
			Log.e(tag, "socket 登录失败");
			break;
		case "com.ralnoza.socket.other_login": // 异地登陆
			ARouter.getInstance().navigation(YGFBaseProvider.class).authenException();
			break;
		case "com.ralnoza.socket.json_message": // 服务器Json通知
			handJsonMessage(message);
			break;
		case "com.ralnoza.socket.driver_location": // 服务器推送司机位置信息
			getDriverId(message);
			break;

		}
	}

	/**
	 * 服务器推送司机位置信息
	 *
	 * @param message
	 */
	public void getDriverId(String message) {
		try {
			// 防止message为null的情况出现
			if (TextUtils.isEmpty(message)) {
				return;
			}
			// A parse or conversion error is caught below, which skips the broadcast. Fields
			// assigned before the failing one keep their new values in GlobalDriverMessage.
			JSONObject jsonObject = JSON.parseObject(message);
			GlobalDriverMessage.getInstance().driverMessage.driverLng = jsonObject.getDouble("driverLng");
			GlobalDriverMessage.getInstance().driverMessage.driverLat = jsonObject.getDouble("driverLat");
			GlobalDriverMessage.getInstance().driverMessage.driverSpeed = jsonObject.getFloat("speed");
			GlobalDriverMessage.getInstance().driverMessage.driverBearing = jsonObject.getFloat("bearing");
			// getIntValue yields 0 when driverId is absent.
			GlobalDriverMessage.getInstance().driverMessage.driverId = jsonObject.getIntValue("driverId");
			// The broadcast carries only the type "typeDriverLocation" and no coordinates, so
			// receivers must read GlobalDriverMessage.
			sendLocationBroadCast();
			Log.i(tag, "接入接收到服务器端主推driverId：" + GlobalDriverMessage.getInstance().driverMessage.driverId);
			Log.i(tag, "接入接收到服务器端主推driverLng：" + GlobalDriverMessage.getInstance().driverMessage.driverLng);
			Log.i(tag, "接入接收到服务器端主推driverLat：" + GlobalDriverMessage.getInstance().driverMessage.driverLat);
			Log.i(tag, "接入接收到服务器端主推driverSpeed：" + GlobalDriverMessage.getInstance().driverMessage.driverSpeed);
			Log.i(tag,
					"接入接收到服务器端主推driverBearing：" + GlobalDriverMessage.getInstance().driverMessage.driverBearing);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendLocationBroadCast() {
		Intent intent = new Intent("com.ralnoza.socket.instance.Push");
		intent.putExtra("broadcastType", "typeDriverLocation");
		LocalBroadcastManager.getInstance(YGAApplication.getAppInstance()).sendBroadcast(intent);
		Log.i(tag, "发送司机位置广播：");
	}

	/**
	 * 服务器消息通知-返回的消息为json部分
	 */
	public void handJsonMessage(String message) {
		// 防止message为null的情况出现
		if (TextUtils.isEmpty(message)) {
			return;
		}
		BaseBeanMainPush mainPush = JSON.parseObject(message, BaseBeanMainPush.class);
		if (mainPush == null)
			return;

		Log.i(tag, "PHP主推json数据:" + message);
		// json中没有type字段
		if (TextUtils.isEmpty(mainPush.type))
			return;
		String broadcastType = "";
		switch (mainPush.type) {
		// These four types are only forwarded, with the raw JSON attached.
		case "driver_accept_order":
		case "driver_arriving_order":
		case "driver_arrived_order":
		case "driver_cancel_order":
			broadcastType = mainPush.type;
			refreshMessage(message, broadcastType);
			break;

		// These four types are forwarded and also reported through dataCollection.
		case "receive_order_success": // 用户下单成功
		case "driver_arrive_order":
		case "driver_receive_user":
		case "driver_confirm_order":
			broadcastType = mainPush.type;
			refreshMessage(message, broadcastType);
			dataCollection(mainPush.type, message);
			break;
		case "inner_cancle_order":  //内部原因取消订单
			// The cancel event is posted only while some activity is on top. It uses the server's
			// data.msg, or "订单已取消" when that is missing or empty. The broadcast below is sent
			// either way.
			if (YGFAppManager.getAppManager().getTopActivity()!=null){
				CancelDataBean cancelDataBean = JSON.parseObject(message, CancelDataBean.class);
				String msg = cancelDataBean.data != null ? cancelDataBean.data.msg : null;
				msg = TextUtils.isEmpty(msg) ? "订单已取消" : msg;
				YGACancelOrderPushEvent cancelPushEvent = new YGACancelOrderPushEvent(msg);
                EventBus.getDefault().post(cancelPushEvent);
            }
			broadcastType = mainPush.type;
			refreshMessage(message, broadcastType);
			break;
		// This broadcast carries only the type, with no mainPushJsonData extra. Any type not
		// listed in this switch is ignored.
		case "expire_auto_cancel_order":
			Intent intent = new Intent("com.ralnoza.socket.instance.Push");
			intent.putExtra("broadcastType", "expire_auto_cancel_order");
			LocalBroadcastManager.getInstance(YGAApplication.getAppInstance()).sendBroadcast(intent);

			break;
		}
	}

	/**
	 * 发送不同的广播
	 *
	 * @param broadcastType
	 */
	public void refreshMessage(String message, String broadcastType) {

		// Every forwarded notice uses this same action. Listeners branch on broadcastType and can
		// parse mainPushJsonData themselves.
		Intent intent = new Intent("com.ralnoza.socket.instance.Push");
		intent.putExtra("broadcastType", broadcastType);
		intent.putExtra("mainPushJsonData", message);
		LocalBroadcastManager.getInstance(YGAApplication.getAppInstance()).sendBroadcast(intent);
		Log.i("MINA", "发送广播json数据：" + message);
	}

	/**
	 * 订单状态数据收集 int operateType,//1为下单成功,2为司机到达订单,3为司机接到乘客,4为司机确认订单,其他为0
	 * 
	 */
	private void dataCollection(String type, String message) {
		// Maps the four reported types to codes 1 to 4, and any other type stays 0. For example,
		// {"type":"driver_receive_user","data":{"orderId":123}} leads to requestDataCollection(3,
		// 123).
		int operateType = 0;
		int orderId = 0;
		switch (type) {
		case "receive_order_success":
			operateType = 1;
			break;

		case "driver_arrive_order":
			operateType = 2;
			break;
		case "driver_receive_user":
			operateType = 3;
			break;
		case "driver_confirm_order":
			operateType = 4;
			break;
		}
		// When the payload has no data object, nothing is reported. An empty message would be
		// reported with orderId 0, but handJsonMessage already returns early on an empty message.
		if (!TextUtils.isEmpty(message)) {
			DriverReceiveOrderBean orderBean = JSON.parseObject(message, DriverReceiveOrderBean.class);
			if (orderBean.data == null)
				return;
			// 订单号
			orderId = orderBean.data.orderId;
		}

		YGSDataCollection.requestDataCollection(operateType, orderId);

	}

}
