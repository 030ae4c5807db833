package com.ralnoza.client.manager;

import android.app.Activity;

import com.android.jryghq.framework.base.YGFAppManager;

/**
 * 页面管理类：关闭页面与退出程序，页面栈由YGFAppManager维护
 */
public class ActivityManager {

    private static ActivityManager instance;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * 关闭页面
     */
    public void removeActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 退出程序
     */
    public void exit() {
        YGFAppManager.getAppManager().AppExit();
    }
}
