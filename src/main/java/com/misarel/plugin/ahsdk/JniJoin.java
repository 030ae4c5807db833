package com.misarel.plugin.ahsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.misarel.plugin.platform.AccessibleUIService;
import com.misarel.uihijacksdk.MisarelWindowCallback;

/**
 * Stand-in for the plugin's native library (its C side cannot be had here), with the entry points
 * that the Java side calls. init hands the context to AHUtil and wraps the window callback of each
 * resumed activity in MisarelWindowCallback; a focus loss that no touch explains is checked
 * against the window that the accessibility service last saw come up, and when that window is
 * another app's, AHUtil's warning goes out.
 */
public class JniJoin {

    public static void init(Application application) {
        AHUtil.getInstance().setContext(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                Window window = activity.getWindow();
                if (!(window.getCallback() instanceof MisarelWindowCallback)) {
                    window.setCallback(MisarelWindowCallback.getInstance(window, window.getCallback()));
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void loseFocus() {
        Context context = AHUtil.getInstance().getContext();
        String top = AccessibleUIService.currentPackageName;
        if (context != null && !TextUtils.isEmpty(top) && !top.equals(context.getPackageName())) {
            AHUtil.showWarning();
        }
    }

    /** The native side samples CPU and memory use for its own risk model; nothing here reads it. */
    public static void refreshCpuMemoryInfo(Activity activity) {
    }
}
