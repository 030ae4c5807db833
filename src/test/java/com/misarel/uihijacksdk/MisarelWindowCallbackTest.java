package com.misarel.uihijacksdk;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.android.jryghq.framework.base.application.YGFBaseApplicationTest;
import com.misarel.plugin.ahsdk.HijackCallback;
import com.misarel.plugin.ahsdk.JniJoin;
import com.misarel.plugin.platform.AccessibleUIService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hijack check: a focus loss under another app's window brings the warning, one under the
 * app's own window does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YGFBaseApplicationTest.App.class)
public class MisarelWindowCallbackTest {

    private static void windowOnTop(AccessibleUIService service, String packageName) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        event.setClassName("android.app.Activity");
        service.onAccessibilityEvent(event);
    }

    /** Whether a window of the app shows the warning. */
    public static boolean warned(Application app) {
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

    private static void loseFocus(ActivityController<Activity> controller) {
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        controller.windowFocusChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void anotherAppsWindowOnTopBringsTheWarning() {
        Application app = RuntimeEnvironment.getApplication();
        JniJoin.init(app);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        AccessibleUIService service = Robolectric.setupService(AccessibleUIService.class);

        windowOnTop(service, app.getPackageName());
        loseFocus(controller);
        assertFalse(warned(app));

        windowOnTop(service, "com.example.other");
        loseFocus(controller);
        assertTrue(warned(app));
    }
}
