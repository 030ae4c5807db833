package com.ralnoza.socket.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class UtilTool {

    /**
     * Whether a service of this class name is running. A null context gives false.
     */
    public static boolean isServiceWorked(Context context, String serviceName) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }
}
