/*
 * Abstract DialogFragment base that shows a full-screen, translucent dialog anchored to the
 * bottom, with the same presenter, loading and toast support as the activity base. The layout,
 * presenter and init hooks run once, on the first onCreateView, and the inflated root view is
 * cached and returned on later calls. onActivityCreated performs the superclass's dialog setup
 * itself, so the cached view is placed in the dialog, and back-key presses reach the subclass
 * through onKey. The presenter observes this fragment's own lifecycle registry from onViewCreated
 * until onDestroy.
 */
package com.android.jryghq.framework.mvp;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LifecycleRegistryOwner;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.jryghq.framework.R;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;
import com.android.jryghq.framework.ui.loadingdialog.YGFLoadingDialogManager;
import com.android.jryghq.framework.ui.toast.YGFToastManager;

import java.lang.reflect.Field;

/**
 * 普通DialogFragment基类
 */
public abstract class YGFAbsBaseDialogFragment<T extends YGFIPresenter> extends DialogFragment implements LifecycleRegistryOwner,
        YGFIBaseView, DialogInterface.OnKeyListener {

    /**
     * Registry owned by this fragment and returned by getLifecycle.
     */
    private final LifecycleRegistry mRegistry = new LifecycleRegistry(this);

    protected Context mContext;

    protected Activity mActivity;

    protected T mBasePresenter;

    public YGFLoadingDialogManager mDialog;

    @Override
    public LifecycleRegistry getLifecycle() {
        return mRegistry;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fragment.getContext exists only from API 23, so older versions use the activity as the
        // context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mContext = getContext();
        } else {
            mContext = getActivity();
        }
        mActivity = getActivity();
    }

    @Override
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // Writes the superclass's private flags through reflection so the fragment counts as shown
        // and not dismissed, as show() would. It then adds the fragment in a transaction committed
        // with commitAllowingStateLoss, which also works after state is saved. A failed field
        // write is only printed, and the transaction still runs.
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window sits at the bottom and is then sized to fill the screen; the animation style
        // is applied only when isStartAnimation returns true.
        lp.gravity = Gravity.BOTTOM;
        if (isStartAnimation()) {
            lp.windowAnimations = R.style.ygf_common_dialog_animation;
        }
        window.setAttributes(lp);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent, title-less theme lets the full-screen window show what lies behind it.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is handled by onBackPressed(), whose result says whether the key was consumed.
        // onKey fires for both key down and key up, so only key up is handled, once per press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return onBackPressed();
        }
        return false;
    }

    public abstract boolean onBackPressed();

    public abstract boolean isStartAnimation();

    public abstract boolean isCanceledOnTouch();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call builds everything and registers the key listener. Later calls return the
        // cached view after removing it from its old parent, because onActivityCreated throws if
        // the view still has one.
        if (mRootView == null) {
            // isCanceledOnTouch is read only here, once per instance.
            getDialog().setCanceledOnTouchOutside(isCanceledOnTouch());
            mRootView = inflater.inflate(setLayout(), container, false);
            mBasePresenter = getImpPresenter();
            mDialog = new YGFLoadingDialogManager();
            initView(mRootView);
            initData();
            initAction();
            getDialog().setOnKeyListener(YGFAbsBaseDialogFragment.this);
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
        // The presenter is registered only after the view exists; a null presenter skips it.
        if (mBasePresenter != null) {
            mRegistry.addObserver(mBasePresenter);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        if (getShowsDialog()) {
            // Keep the superclass from attaching the view to the dialog; it is done below instead
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);

        // Restored so the fragment still counts as showing a dialog; the view, owner activity and
        // saved dialog state are then applied to the dialog by hand.
        setShowsDialog(true);
        View view = getView();
        if (view != null) {
            if (view.getParent() != null) {
                throw new IllegalStateException("DialogFragment can not be attached to a container view");
            }
            getDialog().setContentView(view);
        }
        final Activity activity = getActivity();
        if (activity != null) {
            getDialog().setOwnerActivity(activity);
        }

        if (savedInstanceState != null) {
            // The dialog's own state is nested under SAVED_DIALOG_STATE_TAG, and nothing is
            // restored on a fresh start.
            Bundle dialogState = savedInstanceState.getBundle(SAVED_DIALOG_STATE_TAG);
            if (dialogState != null) {
                getDialog().onRestoreInstanceState(dialogState);
            }
        }
    }

    /**
     * Key for the dialog's nested state inside the fragment's saved bundle.
     */
    private static final String SAVED_DIALOG_STATE_TAG = "android:savedDialogState";

    protected abstract void initView(View rootView);

    protected abstract void initData();

    protected abstract void initAction();

    protected abstract int setLayout();

    protected abstract T getImpPresenter();

    @Override
    public boolean isActive() {
        // True only while the fragment is added, after onAttach has set both context fields, and
        // while the activity is not finishing.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached and then unregistered; a null presenter skips both.
        if (mBasePresenter != null) {
            mBasePresenter.detachView();
            mRegistry.removeObserver(mBasePresenter);
        }
    }
}
