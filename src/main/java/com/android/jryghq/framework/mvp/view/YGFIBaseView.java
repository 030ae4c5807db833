package com.android.jryghq.framework.mvp.view;

/**
 * View side of an MVP screen: loading, toast and whether the screen is still usable.
 */
public interface YGFIBaseView {

    boolean isActive();

    void showLoading(String loadingMsg);

    void showLoading();

    void dismissLoading();

    void showToast(String toastMsg);
}
