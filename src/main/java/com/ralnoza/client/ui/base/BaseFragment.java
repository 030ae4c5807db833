/*
 * Serves as the common parent of the app's fragments. onCreateView fills the shared fields and
 * inflates the layout from setLayout. onViewCreated then runs initView, initData and setListener
 * in that order, so these hooks can rely on view, activity, context and sp being set. The class
 * also offers resource shortcuts and builds message and confirm dialogs, keeping the latest of
 * each in a public field.
 */
package com.ralnoza.client.ui.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.ralnoza.client.R;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.view.ConfirmDialog;
import com.ralnoza.client.view.LoadingDialog;
import com.ralnoza.client.view.MessageAlertDialog;

public abstract class BaseFragment extends Fragment {
    public boolean isRequesting = false;
    public View    view;
    public Context context;
    public SharePreferenceUtil sp;
    public Activity activity;
    public MessageAlertDialog messageAlertDialog;
    public ConfirmDialog confirmDialog;
    /**
     * Created once in onCreateView through getLodingDialog and reused afterwards.
     */
    private LoadingDialog loadingDialog;

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void setListener();

    protected abstract int setLayout();

    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        sp = SharePreferenceUtil.getInstance();
        // Called here because getActivity is attached by now, and the dialog needs it.
        getLodingDialog();
        activity = getActivity();
        // Holds the application instance, not the host activity.
        context = YGFBaseApplication.getInstance();
        // The layout is inflated without a parent, so layout_ attributes on the root of the XML
        // are not applied.
        view = LayoutInflater.from(activity).inflate(setLayout(), null);
        return view;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        setListener();
    }

    public MessageAlertDialog getMessageDialog() {
        return new MessageAlertDialog(getContext(), R.style.dialog);
    }

    public LoadingDialog getLodingDialog() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(getActivity(), R.style.Guide_loading);
        }
        return loadingDialog;
    }

    /**
     * Shows or hides the root view along with the menu; before the view exists, getView is null
     * and only the menu flag changes.
     */
    @Override public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    public String getRString(int id) {
        return getResources().getString(id);
    }

    /**
     * The int is passed as a format argument, not as a fallback; a string "%d items" with 3 gives
     * "3 items".
     */
    public String getRString(int id, int defaultValues) {
        return getResources().getString(id, defaultValues);
    }

    public String getRString(int id, String defaultValues) {
        return getResources().getString(id, defaultValues);
    }

    public int getRColor(int id) {
        return getResources().getColor(id);
    }

    public Drawable getRDrawable(int id) {
        return getResources().getDrawable(id);
    }

    /**
     * Builds a new dialog on each call and stores it, replacing any earlier one in the field.
     */
    public ConfirmDialog getConfirmDialog() {
        confirmDialog = new ConfirmDialog(getContext(), R.style.dialog);
        return confirmDialog;
    }

    /**
     * 二次确认弹框
     */
    public void showConfirmDialog(String title, String msg, String ok, String cancel,
                                  ConfirmDialog.OnConfirmListener onConfirmListener) {
        confirmDialog = getConfirmDialog();
        confirmDialog.setCancelable(false);
        confirmDialog.setMessage(msg);
        confirmDialog.setTitle(title);
        confirmDialog.setConfirm(ok);
        confirmDialog.setCancel(cancel);
        confirmDialog.setOnConfirmistener(onConfirmListener);
        confirmDialog.show(false);
    }
    public void showMessageDialog(String msg){
        messageAlertDialog = getMessageDialog();
        messageAlertDialog.setCancelable(false);
        messageAlertDialog.setMessage(msg);
        messageAlertDialog.show(false);
    }
}
