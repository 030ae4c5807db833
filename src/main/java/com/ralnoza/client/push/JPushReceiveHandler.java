/*
 * Turns a received push bundle into an app event: it reads the alert text and the extra JSON,
 * parses the JSON into a PushModel, and posts both as a PushEvent on the default EventBus. If
 * parsing fails, it logs and posts nothing.
 */
package com.ralnoza.client.push;

import android.os.Bundle;

import com.ralnoza.client.event.PushEvent;
import com.ralnoza.client.model.PushModel;
import com.ralnoza.client.util.GsonUtils;
import com.ralnoza.client.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class JPushReceiveHandler {

	private static final String TAG = "JPushReceiveHandler";

	public static void onHandle(Bundle bundle) {
		String content = bundle.getString("cn.jpush.android.ALERT");
		String data = bundle.getString("cn.jpush.android.EXTRA");
		PushModel pushModel = GsonUtils.json2Bean(data, PushModel.class);
		if (pushModel == null) {
			LogUtil.d(TAG, "onHandle 解析json失败");
			return;
		}
		pushModel.getType();

		PushEvent pushEvent = new PushEvent(content, pushModel);
		EventBus.getDefault().post(pushEvent);
	}

}
