package com.ralnoza.client.manager;

import android.app.Activity;

import com.android.jryghq.framework.base.YGFAppManager;

/**
 * 旧版页面的 Activity 管理：页面由 BaseActivity 登记在 YGFAppManager 的栈里，这里按它关闭。
 */
public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return instance;
    }

    /**
     * 关闭该页面（BaseActivity 在 onDestroy 里把它移出栈）
     */
    public void removeActivity(Activity activity) {
        activity.finish();
    }

    /**
     * 退出：关闭所有页面
     */
    public void exit() {
        YGFAppManager.getAppManager().killAllActivity();
    }
}
