package com.android.jryghq.framework.mvp;

import android.app.Activity;
import android.arch.lifecycle.LifecycleRegistry;
import android.view.View;

import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.android.jryghq.framework.ui.toast.YGFToastManager;

/**
 * Controls one section of a screen. The section's views (the layout of setLayout, included in the
 * screen's layout) are looked up in the given root view; the controller's presenter, if any,
 * observes the screen's lifecycle registry.
 */
public abstract class YGFAbsBaseViewController {

    protected Activity mActivity;

    protected LifecycleRegistry mRegistry;

    protected View mRootView;

    protected YGFIPresenter mBasePresenter;

    public YGFAbsBaseViewController(Activity activity, LifecycleRegistry registry, View rootView) {
        mActivity = activity;
        mRegistry = registry;
        mRootView = rootView;
        mBasePresenter = getImpPresenter();
        if (mBasePresenter != null) {
            registry.addObserver(mBasePresenter);
        }
        initView(rootView);
        initData();
        initAction();
    }

    protected abstract int setLayout();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initAction();

    protected abstract YGFIPresenter getImpPresenter();

    protected void showToast(String msg) {
        YGFToastManager.showToast(msg, mActivity);
    }

    /**
     * Detaches the controller's presenter and stops it observing the screen.
     */
    protected void onDestory() {
        if (mBasePresenter != null) {
            mBasePresenter.detachView();
            mRegistry.removeObserver(mBasePresenter);
        }
    }
}
