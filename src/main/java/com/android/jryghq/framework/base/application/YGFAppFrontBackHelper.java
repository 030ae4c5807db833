package com.android.jryghq.framework.base.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 前后台切换监听：按已启动的 Activity 计数，计数从 0 变 1 为回到前台，从 1 变 0 为退到后台；
 * 同时记录当前显示的 Activity。
 */
public class YGFAppFrontBackHelper implements Application.ActivityLifecycleCallbacks {

    private static final YGFAppFrontBackHelper instance = new YGFAppFrontBackHelper();

    private int activityStartCount;
    private WeakReference<Activity> mCurrentAct;
    private OnAppStatusListener mListener;

    private YGFAppFrontBackHelper() {
    }

    public static YGFAppFrontBackHelper getInstance() {
        return instance;
    }

    public void register(Application application, OnAppStatusListener listener) {
        mListener = listener;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * The activity most recently created or resumed; null before the first one.
     */
    public Activity getmCurrentAct() {
        return mCurrentAct == null ? null : mCurrentAct.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mCurrentAct = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityStartCount++;
        if (activityStartCount == 1 && mListener != null) {
            mListener.onFront();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentAct = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityStartCount--;
        if (activityStartCount == 0 && mListener != null) {
            mListener.onBack();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
