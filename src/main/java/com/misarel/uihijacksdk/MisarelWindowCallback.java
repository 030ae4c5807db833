package com.misarel.uihijacksdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.misarel.plugin.util.Logger;
import com.misarel.plugin.ahsdk.JniJoin;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

/**
 * Wraps a Window.Callback, forwards every call to delegate and watches focus to report losses
 * through JniJoin.loseFocus. Focus state is static and shared by all wrappers.
 */
public class MisarelWindowCallback implements Window.Callback {
    /**
     * The window last seen gaining focus. hasWindowFocus() inspects this one.
     */
    private static WeakReference globalWindowRef;
    private static MisarelWindowCallback instance = null;
    /**
     * lastFocus is the last focus state acted on. touched is set by a touch dispatch and cleared
     * after each check.
     */
    public static boolean lastFocus;
    private static long lastFocusTime;
    public static boolean touched;
    private static boolean focusLossPending = false;
    public Window.Callback delegate;
    private WeakReference windowRef;
    boolean initialized = false;

    private MisarelWindowCallback(Window window, Window.Callback callback) {
        this.initialized = true;
        this.delegate = callback;
        this.windowRef = new WeakReference(window);
    }

    /**
     * A focus gain refreshes system info. A focus loss is reported unless a touch came just before
     * it. While focus is held, a refresh happens at most once every 3000 ms.
     */
    final void checkFocusChange() {
        boolean hasFocus = hasWindowFocus();

        if (hasFocus) {
            focusLossPending = false;
        }

        if (hasFocus != lastFocus) {
            lastFocus = hasFocus;

            // lastFocus is already updated, so a loss excused by a touch is not reported on later
            // checks either.
            if (touched && !hasFocus) {
                touched = false;
                return;
            }

            if (!hasFocus) {
                JniJoin.loseFocus();
            } else {
                lastFocusTime = System.currentTimeMillis();
                refreshSystemInfo();
            }
        } else if (hasFocus && System.currentTimeMillis() - lastFocusTime > 3000L) {
            lastFocusTime = System.currentTimeMillis();
            refreshSystemInfo();
        }

        // A touch excuses only the check that directly follows it.
        touched = false;
    }

    /**
     * Prefers this wrapper's own window and falls back to the global one when its own reference is
     * unset or collected. Returns null if both are gone.
     */
    private Context getWindowContext() {
        Window validWindow = null;
        if ((this.windowRef == null) && (globalWindowRef != null)) {
            validWindow = (Window) globalWindowRef.get();
            Logger.log("valid---->Window1");
        } else if (this.windowRef != null) {
            Logger.log("valid---->Window2");
            validWindow = (Window) this.windowRef.get();
            if ((validWindow == null) && (globalWindowRef != null)) {
                Logger.log("valid---->Window3");
                validWindow = (Window) globalWindowRef.get();
            }
        }
        Logger.log("validWindow:" + validWindow);
        if (validWindow != null) {
            return validWindow.getContext();
        }

        return null;
    }

    private void refreshSystemInfo() {
        Context context = getWindowContext();
        // Only an Activity context is passed to the native refresh.
        if ((context != null) && ((context instanceof Activity))) {
            Activity activity = (Activity) context;
            JniJoin.refreshCpuMemoryInfo(activity);
        }
    }

    // 无法获取 Context 或顶部任务不属于本应用时返回 true
    private boolean isAppInForeground() {
        Context context = getWindowContext();
        if (context == null) {
            return true;
        }
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        // Only the top task is inspected. A null task list yields false, and so does an empty one.
        List tasks = am.getRunningTasks(1);
        if (tasks != null) {
            if (tasks.size() == 0) {
                return false;
            }
            Iterator it = tasks.iterator();
            while (it.hasNext()) {
                ActivityManager.RunningTaskInfo task = (ActivityManager.RunningTaskInfo) it.next();
                if (task.baseActivity.getPackageName().equals(packageName)) {
                    return false;
                }

            }

            return true;
        }

        return false;
    }

    /**
     * Returns null until getInstance(window, callback) has run.
     */
    public static MisarelWindowCallback getInstance() {
        if (instance == null) {
            return null;
        }
        return instance;
    }

    /**
     * Each call builds a new wrapper and replaces the shared instance.
     */
    public static MisarelWindowCallback getInstance(Window window, Window.Callback callback) {
        instance = new MisarelWindowCallback(window, callback);
        return instance;
    }

    public
    static boolean hasWindowFocus() {
        if (globalWindowRef == null) {
            return false;
        }
        Window window = (Window) globalWindowRef.get();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null)
                return decorView.hasWindowFocus();
        }
        return false;
    }

    public static void setWindow(Window window) {
        if (window == null) {
            globalWindowRef = null;
            return;
        }

        globalWindowRef = new WeakReference(window);
    }

    /**
     * Checks only while focus is absent, so a loss the delayed check missed can still be reported.
     */
    public final void recheckFocus() {
        if (!hasWindowFocus()) {
            checkFocusChange();
        }
    }

    public final void setWindowRef(Window window) {
        this.windowRef = new WeakReference(window);
    }

    /**
     * All forwarding methods below do nothing, or return false or null, when delegate is null.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if (this.delegate == null)
            return false;
        return this.delegate.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (this.delegate == null)
            return false;
        return this.delegate.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        if (this.delegate == null)
            return false;
        return this.delegate.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (this.delegate == null)
            return false;
        return this.delegate.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Set before forwarding so that a focus loss caused by this touch is excused.
        touched = true;
        if (this.delegate == null) {
            return false;
        }
        return this.delegate.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        if (this.delegate == null)
            return false;
        return this.delegate.dispatchTrackballEvent(event);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        if (this.delegate == null) {
            return;
        }
        this.delegate.onActionModeFinished(mode);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (this.delegate == null)
            return;
        this.delegate.onActionModeStarted(mode);
    }

    @Override
    public void onAttachedToWindow() {
        if (this.delegate == null) return;
        this.delegate.onAttachedToWindow();
    }

    @Override
    public void onContentChanged() {
        if (this.delegate == null)
            return;
        this.delegate.onContentChanged();
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        if (this.delegate == null) {
            return false;
        }
        return this.delegate.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        if (this.delegate == null) {
            return null;
        }
        return this.delegate.onCreatePanelView(featureId);
    }

    @Override
    public void onDetachedFromWindow() {
        if (this.delegate == null) return;
        this.delegate.onDetachedFromWindow();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (this.delegate == null) {
            return false;
        }
        return this.delegate.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (this.delegate == null) {
            return false;
        }
        return this.delegate.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        if (this.delegate == null) return;
        this.delegate.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        if (this.delegate == null) {
            return false;
        }
        return this.delegate.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onSearchRequested() {
        if (this.delegate == null)
            return false;
        return this.delegate.onSearchRequested();
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        if (this.delegate == null) {
            return;
        }
        this.delegate.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        Logger.log("localCallback.msg:" + this.delegate);
        // The delegate is notified first, so the wrapped callback sees every focus change
        // unchanged.
        if (this.delegate != null)
            this.delegate.onWindowFocusChanged(hasFocus);
        // Without its own window reference this wrapper does no focus checking.
        if (this.windowRef != null)
            if (hasFocus) {
                Window localWindow = (Window) this.windowRef.get();
                if ((localWindow != null) && (localWindow.getDecorView() != null)) {
                    // The newly focused window becomes the one hasWindowFocus() inspects.
                    setWindow(localWindow);
                }
                checkFocusChange();
            } else {
                // A loss is acted on only if focus is still absent after the delay, so brief
                // losses are ignored. The delay is 500 ms below API 21 when isAppInForeground()
                // returns true, otherwise 1500 ms. The SDK test comes first and skips
                // getRunningTasks from API 21 on.
                int delay;
                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) && (isAppInForeground())) {
                    delay = 500;
                } else {
                    delay = 1500;
                }
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        if (!MisarelWindowCallback.this.hasWindowFocus())
                            MisarelWindowCallback.this.checkFocusChange();
                    }
                }, delay);
            }
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        if (this.delegate == null) {
            return null;
        }
        return this.delegate.onWindowStartingActionMode(callback);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        if (this.delegate == null) {
            return null;
        }
        return this.delegate.onWindowStartingActionMode(callback, type);
    }

    @Override
    public boolean onSearchRequested(SearchEvent event) {
        if (this.delegate == null)
            return false;
        return this.delegate.onSearchRequested(event);
    }

}
