/*
 * Schedules and cancels a repeating wake-up alarm that broadcasts to OrderAlarmReceiver, one alarm
 * per request type. The type is the PendingIntent request code, so create and cancel calls with
 * the same type act on the same alarm.
 */
package com.ralnoza.client.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralnoza.client.receiver.OrderAlarmReceiver;

public class OrderAlarmManager {

	public static void createOrderAlarm(Context context, int resType, long circleTime) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, OrderAlarmReceiver.class);
		intent.putExtra("REQUEST_ORDER_TYPE", resType);
		PendingIntent pi = PendingIntent.getBroadcast(context, resType, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// circleTime is in seconds. For example, 30 gives 30000 ms, which is both the delay before
		// the first broadcast and the interval after it.
		long warnCycle = 1000 * circleTime;
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + warnCycle, warnCycle, pi);
	}

	public static void cancelOrderAlarm(Context context, int resType) {
		Intent intent = new Intent(context, OrderAlarmReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(context, resType, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pi);
	}
}
