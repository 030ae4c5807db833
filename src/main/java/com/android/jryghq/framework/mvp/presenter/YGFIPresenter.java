package com.android.jryghq.framework.mvp.presenter;

import android.arch.lifecycle.LifecycleObserver;

/**
 * Presenter of an MVP screen. It observes the lifecycle of its view's owner; detachView drops the
 * view when the screen goes away.
 */
public interface YGFIPresenter extends LifecycleObserver {

    /**
     * Called by the screen once its views are set up.
     */
    void start();

    void detachView();
}
