/*
 * Brings the app's task back to the front when the application object reports it is not in the
 * foreground. It does this by scanning up to 100 running tasks for one whose top activity belongs
 * to this package.
 */
package com.ralnoza.client.zeus.util;

import android.app.ActivityManager;
import android.content.Context;

import com.ralnoza.client.zeus.YGAApplication;

import java.util.List;

/**
 * 应用工具类
 *
 */
public class YGAAppUtil {



    /**
     * 将自己切换到顶部
     */
    public static void setTopApp(Context context) {
        try {
            if (YGAApplication.getAppInstance().isCurrentRunningForeground)
                return;
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> appTask = activityManager.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo ti : appTask) {
                if (ti.topActivity.getPackageName().equals(context.getPackageName())) {
                    // MOVE_TASK_WITH_HOME places the home screen behind the task, so pressing back
                    // from it returns to home.
                    activityManager.moveTaskToFront(ti.id, ActivityManager.MOVE_TASK_WITH_HOME);
                    return;
                }
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so callers never receive an exception.
            e.printStackTrace();
        }
    }
}
