package com.misarel.plugin.platform;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import com.misarel.plugin.util.Logger;

public class AccessibleUIService extends AccessibilityService {

    /**
     * Package of the window named by the latest state-change event. It is static so other code can
     * read it without a service reference.
     */
    public static String currentPackageName = "";

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        Logger.log("onAccessibilityEvent class Name---" + event.getClassName());
        // Only window state changes update the package name. Other events are only logged.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {

            currentPackageName = event.getPackageName().toString();

            // The dialog and activity branches differ only in what they log.
            if (event.getClassName().equals("android.app.AlertDialog") || event.getClassName().equals("android.app.Dialog")) {
                Logger.log("onAccessibilityEvent:" + currentPackageName + "---dialog");


            } else {
                Logger.log("onAccessibilityEvent:" + currentPackageName + "---activity");


            }
        }
    }

    @Override
    public void onInterrupt() {
        Logger.log("onInterrupt");
    }

}
