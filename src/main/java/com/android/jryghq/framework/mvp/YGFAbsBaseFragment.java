/*
 * Abstract support-Fragment base with the same presenter, loading-dialog and toast contract as the
 * activity and dialog bases. The first onCreateView inflates the layout, fetches the presenter,
 * creates the loading manager and runs the init hooks, and later calls reuse the cached root view.
 * The presenter observes the fragment's own lifecycle registry from onViewCreated and is detached
 * and unregistered in onDestroy, where any loading dialog is also dismissed.
 */
package com.android.jryghq.framework.mvp;

import android.app.Activity;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LifecycleRegistryOwner;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;
import com.android.jryghq.framework.ui.loadingdialog.YGFLoadingDialogManager;
import com.android.jryghq.framework.ui.selectdialog.YGFSelectDialog;
import com.android.jryghq.framework.ui.selectdialog.interfaces.YGFOnDialogClickListener;
import com.android.jryghq.framework.ui.toast.YGFToastManager;

public abstract class YGFAbsBaseFragment<T extends YGFIPresenter> extends Fragment implements LifecycleRegistryOwner,
        YGFIBaseView {

    // The support Fragment moves its own registry through the lifecycle, so that one is used.
    private final LifecycleRegistry mRegistry = (LifecycleRegistry) super.getLifecycle();

    protected Activity mActivity;

    protected Context mContext;

    protected T mBasePresenter;

    public YGFLoadingDialogManager mDialog;

    @Override
    public LifecycleRegistry getLifecycle() {
        return mRegistry;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both fields are set only here, so they stay null until the fragment is attached, which
        // isActive checks.
        mContext = getContext();
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built once per instance. On later calls it is first removed from any
        // old parent, since a view that has a parent cannot be added to the new container.
        if (mRootView == null) {
            mRootView = inflater.inflate(setLayout(), container, false);
            // The presenter and loading manager exist before initView, so all three hooks can use
            // them.
            mBasePresenter = getImpPresenter();
            mDialog = new YGFLoadingDialogManager();
            initView(mRootView);
            initData();
            initAction();
        } else {
            ViewGroup highMan = (ViewGroup) mRootView.getParent();
            if (highMan != null) {
                highMan.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null presenter skips registration.
        if (mBasePresenter != null) {
            mRegistry.addObserver(mBasePresenter);
        }
    }

    protected abstract void initView(View rootView);

    protected abstract void initData();

    protected abstract void initAction();

    protected abstract int setLayout();

    protected abstract T getImpPresenter();

    @Override
    public boolean isActive() {
        // This guards the show calls against a detached fragment or a finishing activity.
        return isAdded() && mActivity != null && mContext != null && !mActivity.isFinishing();
    }

    @Override
    public void showLoading(String loadingMsg) {
        if (isActive() && mDialog != null) {
            mDialog.show(mActivity, loadingMsg);
        }
    }

    @Override
    public void showLoading() {
        if (isActive() && mDialog != null)
            mDialog.show(mActivity);
    }

    @Override
    public void dismissLoading() {
        // Not guarded by isActive, so a dialog opened earlier can still be dismissed after detach.
        if (mDialog != null)
            mDialog.dismiss();
    }

    @Override
    public void showToast(String toastMsg) {
        YGFToastManager.showToast(toastMsg, mActivity);
    }

    protected View mRootView;

    /**
     * Works like the activity version but builds the dialog on mActivity, which is set only once
     * onAttach has run.
     */
    public YGFSelectDialog showSelectDialog(@Nullable String title, @NonNull String msg, @NonNull String positiveText,
                                            @Nullable final YGFOnDialogClickListener listenerPositive,
                                            @Nullable String negativeText, @Nullable final YGFOnDialogClickListener listenerNegative) {
        final YGFSelectDialog ygfSelectDialog = new YGFSelectDialog(mActivity);
        ygfSelectDialog.setTitle(title == null ? "温馨提示" : title);
        ygfSelectDialog.setMessage(msg);
        ygfSelectDialog.isCancelable(true);
        if (listenerPositive == null && positiveText != null) {
            ygfSelectDialog.setPositive(positiveText);
        } else if (positiveText != null) {
            ygfSelectDialog.setPositive(positiveText, listenerPositive);
        }
        if (listenerNegative == null) {
            ygfSelectDialog.setNegative(negativeText);
        } else {
            ygfSelectDialog.setNegative(negativeText, listenerNegative);
        }
        ygfSelectDialog.show();
        return ygfSelectDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loading dialog is dismissed before the presenter is detached and removed as an
        // observer.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (mBasePresenter != null) {
            mBasePresenter.detachView();
            mRegistry.removeObserver(mBasePresenter);
        }
    }
}
