package com.misarel.plugin.platform;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.misarel.plugin.ahsdk.HijackCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job: after the app's start, Android finds the accessibility service in the packaged manifest
 * as it binds one (permission, intent filter, configuration with window state changes); a window of
 * the app's own package coming up brings no warning when the app's window loses focus, another
 * app's window does.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessibleUIServiceTest {

    @Test
    public void declaredAsAndroidBindsItAndWarnsOfAnotherAppsWindow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        List<ResolveInfo> found = pm.queryIntentServices(new Intent(AccessibilityService.SERVICE_INTERFACE)
                .setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        assertEquals(1, found.size());
        assertEquals(AccessibleUIService.class.getName(), found.get(0).serviceInfo.name);
        assertEquals(Manifest.permission.BIND_ACCESSIBILITY_SERVICE, found.get(0).serviceInfo.permission);
        // Android reads the configuration from the meta-data this way before it binds the service
        AccessibilityServiceInfo config = new AccessibilityServiceInfo(found.get(0), app);
        assertEquals(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, config.eventTypes);
        assertFalse(config.loadDescription(pm).isEmpty());

        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> window = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        AccessibleUIService service = Robolectric.buildService(AccessibleUIService.class,
                new Intent(AccessibilityService.SERVICE_INTERFACE).setClassName(app, found.get(0).serviceInfo.name))
                .create().bind().get();

        windowComesUp(service, app.getPackageName());
        loseFocus(window);
        assertFalse(warned(app));

        windowComesUp(service, "com.example.other");
        loseFocus(window);
        assertTrue(warned(app));
    }

    private static void windowComesUp(AccessibleUIService service, String packageName) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        event.setClassName("android.app.Activity");
        service.onAccessibilityEvent(event);
    }

    private static void loseFocus(ActivityController<? extends Activity> window) {
        window.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        window.windowFocusChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static boolean warned(Application app) {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        for (View window : windows.getViews()) {
            if (shows(window, HijackCallback.WARNING)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
