/*
 * Cancels the order alarm whose request code arrives in the REQUEST_ORDER_TYPE extra;
 * OrderAlarmManager gets 0 when the extra is missing.
 */
package com.ralnoza.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnoza.client.manager.OrderAlarmManager;

public class OrderAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 回调取消闹钟receive
		int requestCode = intent.getIntExtra("REQUEST_ORDER_TYPE", 0);

		OrderAlarmManager.cancelOrderAlarm(context, requestCode);
	}

}
