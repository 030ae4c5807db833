package com.ralnoza.client.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralnoza.client.util.ConfigUtil;

/**
 * Takes what the JPush client broadcasts to the app: the device's registration id (saved under
 * jpushId, which the start reports again, and reported now), notifications as they arrive, and a
 * notification that the user opens.
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        switch (String.valueOf(intent.getAction())) {
            case "cn.jpush.android.intent.REGISTRATION":
                String registrationId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                if (!TextUtils.isEmpty(registrationId)) {
                    ConfigUtil.saveStringValue("jpushId", registrationId);
                    JPushDeviceIdManager.updateToken(registrationId);
                }
                break;
            case "cn.jpush.android.intent.NOTIFICATION_RECEIVED":
                JPushHandler.onReceive(bundle);
                break;
            case "cn.jpush.android.intent.NOTIFICATION_OPENED":
                JPushHandler.onOpen(context, bundle);
                break;
        }
    }
}
