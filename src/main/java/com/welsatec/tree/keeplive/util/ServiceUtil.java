/*
 * Checks whether a named service is running and starts a service through an implicit intent built
 * from a ServiceInfo's action and package.
 */
package com.welsatec.tree.keeplive.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.welsatec.tree.keeplive.model.ServiceInfo;

import java.util.List;

public class ServiceUtil {
    public static boolean isServiceRunning(Context context, String servicePackageName) {
        ActivityManager am= (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 running services are returned, so a match beyond that count is missed.
        List<ActivityManager.RunningServiceInfo> lists = am.getRunningServices(100);
        Log.w(Contrants.TAG,"KeepaLiveHelpers lists="+(lists!=null&&lists.size()!=0));
        boolean isRunning = false;
        for (ActivityManager.RunningServiceInfo info:lists){
            Log.w(Contrants.TAG,"KeepaLiveHelpers info.processName="+info.service.getClassName());
            // Matches against each running service's fully qualified class name.
            if (info.service.getClassName().equals(servicePackageName)) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    public static void startService(Context context, ServiceInfo serviceInfo) {
        Intent intent=new Intent();
        intent.setAction(serviceInfo.getActionName());
        intent.setPackage(serviceInfo.getAppName());
        // From Android O, startForegroundService is used, and the started service must then call
        // startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
