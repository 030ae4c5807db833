/*
 * Keeps a process-wide stack of weak references to open activities, created lazily by the first
 * addActivity. Callers push and remove their own references. The lookup and kill methods walk from
 * the oldest entry to the newest, dropping references whose activity has been collected and
 * finishing the matches. The kill methods match by class rather than by instance and swallow every
 * exception, so calling them before any activity was added does nothing. AppExit finishes every
 * tracked activity, then kills the process.
 */
package com.android.jryghq.framework.base;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Stack;

/***
 * 应用管理中心
 * kill Activity
 * add/push Activity
 * remove Activity
 * finish all Activity
 * ....
 * **/
public class YGFAppManager {
    /**
     * volatile so that the double-checked locking in getAppManager never publishes a half-built
     * instance.
     */
    private static volatile YGFAppManager instance;
    /**
     * Null until the first addActivity; the newest entry sits at the end.
     */
    private Stack<WeakReference<Activity>> mActivityStack;

    private YGFAppManager() {

    }

    public static YGFAppManager getAppManager() {
        if (instance == null) {
            synchronized (YGFAppManager.class) {
                if (instance == null) {
                    instance = new YGFAppManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取栈大小
     */
    public int stackSize() {
        return mActivityStack == null ? 0 : mActivityStack.size();
    }

    /**
     * 获取管理的栈
     */
    public Stack<WeakReference<Activity>> getStack() {
        // Returns the live stack itself, which may be null.
        return mActivityStack;
    }

    /**
     * 将当前引用添加到Activity栈
     */
    public void addActivity(WeakReference<Activity> activity) {
        if (mActivityStack == null) {
            mActivityStack = new Stack<>();
        }
        mActivityStack.add(activity);
    }

    /**
     * 将当前引用从Activity栈移除
     */
    public void removeActivity(WeakReference<Activity> activity) {
        // WeakReference uses identity equality, so callers must pass the same reference object
        // they added.
        if (mActivityStack == null) {
            return;
        }
        mActivityStack.remove(activity);
    }

    /**
     * 获取当前Activity（栈中最后一个压入的）
     */
    public Activity getTopActivity() {
        if (mActivityStack == null || mActivityStack.size() == 0) {
            return null;
        }
        // Can still return null when the stack is non-empty but the top activity has been
        // collected.
        Activity activity = mActivityStack.lastElement().get();
        return activity;
    }

    /**
     * 通过Class获取Activity
     */
    public Activity getActivityByClass(Class<?> cls) {
        Activity activity = null;
        if (mActivityStack == null) return null;
        // Scans from the oldest entry, so the earliest-added instance of cls is the one returned.
        for (WeakReference<Activity> activityWeakReference : mActivityStack) {
            Activity itemAct = activityWeakReference.get();
            if (itemAct != null && itemAct.getClass().equals(cls)) {
                activity = itemAct;
                break;
            }
        }
        return activity;
    }

    /**
     * 结束当前Activity（栈中最后一个压入的）
     */
    public void killTopActivity() {
        try {
            // The top entry is matched by class name, so the oldest activity of the top's class is
            // finished, which is not necessarily the top one.
            killActivity(mActivityStack.lastElement());
        } catch (Exception e) {
        }
    }

    /**
     * 结束指定的Activity
     */
    public void killActivity(WeakReference<Activity> Weakactivity) { //只finish一个
        try {
            Iterator<WeakReference<Activity>> iterator = mActivityStack.iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> itemActWeak = iterator.next();
                if (itemActWeak.get() == null) {
                    iterator.remove();
                } else if ((itemActWeak.get().getClass().getName().equals(Weakactivity.get().getClass().getName()))) {
                    iterator.remove();
                    itemActWeak.get().finish();
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    /***
     * 关闭所有Activity,只留登录窗口
     * @param cls
     */
    public void killAllToLoginActivity(Class<? extends Activity> cls) {
        try {
            ListIterator<WeakReference<Activity>> iterator = mActivityStack.listIterator();
            while (iterator.hasNext()) {
                Activity itemAct = iterator.next().get();
                // Classes are compared by reference, and entries whose activity was collected are
                // left in the stack.
                if (itemAct != null && cls != itemAct.getClass()) { // 不是登录窗口的都关闭
                    iterator.remove();
                    itemAct.finish();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 结束指定的Activity
     */
    public void killActivity(Activity activity) {
        try {
            ListIterator<WeakReference<Activity>> iterator = mActivityStack.listIterator();
            while (iterator.hasNext()) {
                Activity itemAct = iterator.next().get();
                if (itemAct == null) { // 若引用已为null，把该节点直接移除
                    iterator.remove();
                } else if (itemAct.getClass() == activity.getClass()) { // 找到第一个合适的Activity
                    iterator.remove();
                    if (itemAct != null) {
                        itemAct.finish();
                    }
                    return;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 结束指定的Activity(重载)
     */
    public void killActivity(Class<? extends Activity> cls) {
        try {
            ListIterator<WeakReference<Activity>> iterator = mActivityStack.listIterator();
            while (iterator.hasNext()) {
                Activity itemAct = iterator.next().get();
                if (itemAct == null) { // 若引用已为null，把该节点直接移除
                    iterator.remove();
                } else if (itemAct.getClass() == cls) { // 找到第一个合适的Activity
                    iterator.remove();
                    if (itemAct != null) {
                        itemAct.finish();
                    }
                    return;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 结束所有Activity
     */
    public void killAllActivity() {
        try {
            ListIterator<WeakReference<Activity>> iterator = mActivityStack.listIterator();
            while (iterator.hasNext()) {
                Activity itemAct = iterator.next().get();
                if (itemAct != null) {
                    itemAct.finish();
                }
                // Every entry is removed whether or not its activity was still alive, leaving an
                // empty, non-null stack.
                iterator.remove();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 判断当前的Activity
     **/
    public Boolean isActivity(Class cls) {
        if (getTopActivity() == null || null == cls) {
            return false;
        }
        if (getTopActivity().getClass() == cls) {
            return true;
        }
        return false;
    }

    /**
     * 退出应用
     */
    public void AppExit() {
        try {
            killAllActivity();
            // Activities are finished before the process is killed, giving each one a finish call
            // first.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
        }
    }
}
