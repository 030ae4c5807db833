package com.android.jryghq.framework.mvp.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.android.jryghq.framework.mvp.view.YGFIBaseView;

/**
 * Base presenter. The view is handed in through attachView, and the owner's lifecycle events are
 * passed on to presenterStart, presenterResume, presenterStop and presenterDestory.
 */
public abstract class YGFAbsPresenter<V extends YGFIBaseView> implements YGFIPresenter {

    protected V mvpBaseView;

    public void attachView(V view) {
        mvpBaseView = view;
    }

    @Override
    public void detachView() {
        mvpBaseView = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onLifecycleStart() {
        presenterStart();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onLifecycleResume() {
        presenterResume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onLifecycleStop() {
        presenterStop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onLifecycleDestroy() {
        presenterDestory();
    }

    public abstract void presenterStart();

    public abstract void presenterResume();

    public abstract void presenterStop();

    public void presenterDestory() {
    }
}
