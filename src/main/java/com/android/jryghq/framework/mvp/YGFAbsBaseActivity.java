/*
 * Abstract base activity for a presenter-and-view setup. Subclasses supply a layout id, a
 * presenter and three init hooks. onCreate registers the presenter as an observer of this
 * activity's lifecycle registry and adds a weak reference to the activity to the application-wide
 * activity list, then runs the hooks in a fixed order. The activity itself serves as the view,
 * giving the presenter loading-dialog, toast and active checks. onStop and onResume share isWeakUp
 * and stopTime, so that a return from the background reaches onWeakUp with the time the activity
 * stopped, and onDestroy undoes what onCreate registered.
 */
package com.android.jryghq.framework.mvp;

import android.app.Activity;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LifecycleRegistryOwner;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.jryghq.framework.R;
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;
import com.android.jryghq.framework.ui.loadingdialog.YGFLoadingDialogManager;
import com.android.jryghq.framework.ui.selectdialog.YGFDialogType;
import com.android.jryghq.framework.ui.selectdialog.YGFSelectDialog;
import com.android.jryghq.framework.ui.selectdialog.interfaces.YGFOnDialogClickListener;
import com.android.jryghq.framework.ui.selectdialog.interfaces.YGFOnTextInputConfirmListener;
import com.android.jryghq.framework.ui.toast.YGFToastManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public abstract class YGFAbsBaseActivity<T extends YGFIPresenter> extends FragmentActivity implements LifecycleRegistryOwner,
        YGFIBaseView {

    /**
     * Registry owned by this activity and returned by getLifecycle; the presenter is added to it
     * in onCreate and removed in onDestroy.
     */
    private final LifecycleRegistry mRegistry = new LifecycleRegistry(this);

    /**
     * The instance handed to the app manager in onCreate; onDestroy passes this same instance to
     * removeActivity and then clears it.
     */
    protected WeakReference<Activity> mWeakReferenceAct;

    protected Activity mActivity;

    protected Context mContext;

    protected T mBasePresenter;

    /**
     * Created in onCreate before the init hooks, so those hooks can already show loading; it is
     * null before that, which the show and dismiss methods check.
     */
    public YGFLoadingDialogManager mDialog;

    @Override
    public LifecycleRegistry getLifecycle() {
        return mRegistry;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is fetched before setContentView, so getImpPresenter cannot rely on views;
        // a null presenter is allowed and only skips observer registration.
        mBasePresenter = getImpPresenter();
        if (mBasePresenter != null) {
            mRegistry.addObserver(mBasePresenter);
        }
        mContext = this;
        mActivity = this;

        mWeakReferenceAct = new WeakReference<Activity>(this);
        YGFAppManager.getAppManager().addActivity(mWeakReferenceAct);
        // The layout is set before initView, so findViewById calls in the hooks resolve against
        // it.
        setContentView(setLayout());
        mDialog = new YGFLoadingDialogManager();
        // getSaveBundle receives the raw bundle, which is null on a fresh start, before any init
        // hook runs.
        getSaveBundle(savedInstanceState);
        initView();
        initData();
        initAction();
    }

    /**
     * Empty hook; override it to read state from the bundle onCreate received, remembering that it
     * can be null.
     */
    protected void getSaveBundle(Bundle savedInstanceState) {

    }

    @Override
    public boolean isActive() {
        // False while finishing and before onCreate assigns mActivity; the loading methods use it
        // to avoid showing a dialog on an activity that is going away.
        return !isFinishing() && mActivity != null;
    }

    @Override
    public void showLoading(String loadingMsg) {
        if (isActive() && mDialog != null)
            mDialog.show(mActivity, loadingMsg);
    }

    @Override
    public void showLoading() {
        if (isActive() && mDialog != null)
            mDialog.show(mActivity);
    }

    @Override
    public void dismissLoading() {
        if (isActive() && mDialog != null)
            mDialog.dismiss();
    }

    @Override
    public void showToast(String toastMsg) {
        // Unlike the loading methods, the toast is not guarded by isActive.
        YGFToastManager.showToast(toastMsg, this);
    }

    /**
     * Set in onStop when the application is not marked as running in the foreground, and reset
     * only by a later onStop that finds it in the foreground. While it stays true, each onResume
     * calls onWeakUp.
     */
    private boolean isWeakUp;
    /**
     * Time in milliseconds from System.currentTimeMillis, taken at the last onStop that set
     * isWeakUp and passed to onWeakUp.
     */
    long stopTime = 0;

    @Override
    protected void onStop() {
        super.onStop();
        if (!YGFBaseApplication.getInstance().isCurrentRunningForeground) {
            isWeakUp = true;
            stopTime = System.currentTimeMillis();
        } else {
            isWeakUp = false;
        }
        // The loading dialog is dismissed on every stop, whether or not the activity is finishing.
        if (mDialog != null)
            mDialog.dismiss();
        // Toasts are cancelled here only when the activity is leaving for good; onDestroy cancels
        // them again.
        if (isFinishing()) {
            YGFToastManager.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session calls are paired, with onResume here and onPause in onPause.
        MobclickAgent.onResume(this);
        if (isWeakUp) {
            onWeakUp(stopTime);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Filled by setupToolbar; it stays null until then, or if the toolbar has no title view.
     */
    public TextView toolbarTitle;
    private View backView;

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initAction();

    protected abstract T getImpPresenter();

    /**
     * Empty hook called from onResume after a stop in the background; stopTime is in
     * System.currentTimeMillis milliseconds.
     */
    public void onWeakUp(long stopTime) {

    }

    /**
     * Does nothing unless the layout contains the ygf_toolbar view. A titleId of 0 keeps the
     * current title; haveBack either shows the back view wired to onBackPressed, or hides it and
     * drops its listener.
     */
    public void setupToolbar(boolean haveBack, @NonNull int titleId) {
        View toolbar = findViewById(R.id.ygf_toolbar);
        if (toolbar != null) {
            toolbarTitle = (TextView) toolbar.findViewById(R.id.ygf_toolbar_title);

            if (toolbarTitle != null) {
                if (titleId != 0) toolbarTitle.setText(titleId);
            }
            backView = toolbar.findViewById(R.id.ygf_toolbar_back);
            if (backView != null) {
                if (haveBack) {
                    backView.setVisibility(View.VISIBLE);
                    backView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                } else {
                    backView.setVisibility(View.GONE);
                    backView.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * Builds and shows a cancelable dialog and returns it so the caller can dismiss it later. A
     * null title becomes a fixed default and a null positiveText adds no positive button, while
     * the negative button is always configured, with or without a listener.
     */
    public YGFSelectDialog showSelectDialog(@Nullable String title, @NonNull String msg, @NonNull String positiveText,
                                            @Nullable final YGFOnDialogClickListener listenerPositive,
                                            @Nullable String negativeText, @Nullable final YGFOnDialogClickListener listenerNegative) {
        final YGFSelectDialog ygfSelectDialog = new YGFSelectDialog(this);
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

    /**
     * Shows a cancelable input dialog with an orange header and a fixed hint, and passes the
     * confirmed text to listener. A null or empty negativeText is passed on as an empty string.
     */
    public void showInputDialog(@NonNull String title, @NonNull String positiveText,
                                @Nullable String negativeText, YGFOnTextInputConfirmListener listener) {
        YGFSelectDialog ygfSelectDialog = new YGFSelectDialog(this);
        ygfSelectDialog.setHeaderBackground(R.drawable.ygf_pattern_bg_orange).
                setTitle(title).isCancelable(true).setDialogType(YGFDialogType.INPUT).
                input("请输入...", listener).setPositive(positiveText).
                setNegative(TextUtils.isEmpty(negativeText) ? "" : negativeText).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The weak reference leaves the app manager list before it is cleared; the presenter is
        // then detached and unregistered, and toasts are cancelled.
        YGFAppManager.getAppManager().removeActivity(mWeakReferenceAct);
        mWeakReferenceAct.clear();
        if (mBasePresenter != null) {
            mBasePresenter.detachView();
            mRegistry.removeObserver(mBasePresenter);
        }
        YGFToastManager.cancel();
    }
}
