package com.ralnoza.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The push service's ping alarm: each ping sends a heartbeat, or reconnects when the socket is down.
 */
public class PingAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        YGMPushService.actionPing(context);
    }
}
