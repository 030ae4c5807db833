/*
 * Fragment form of the H5 view, bound to the same presenter and layout as the activity, offering a
 * factory and static-style cookie helpers for loading a URL with a token cookie and for clearing
 * all cookies.
 */
package com.android.jryghq.bussiness.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.android.jryghq.framework.mvp.YGFAbsBaseFragment;

/**
 * h5 fragment
 */

public class YGWH5WebFragment extends YGFAbsBaseFragment<YGWH5WebPresenter> implements YGWH5WebContract.View {

    /**
     * Each call builds a new fragment with no arguments set.
     */
    public static YGWH5WebFragment getInstance() {
        YGWH5WebFragment YGWH5WebFragment = new YGWH5WebFragment();
        return YGWH5WebFragment;
    }

    @Override
    protected YGWH5WebPresenter getImpPresenter() {
        return new  YGWH5WebPresenter(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.ygw_activity_webview;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {

    }

    @Override
    public void setBarRightText(String rightIds) {

    }

    @Override
    public void callPhone(String phoneNum) {

    }

    @Override
    public void showHideBarRight(boolean isShow) {

    }

    @Override
    public void jumpLoginAct() {

    }

    @Override
    public void selectImage() {

    }

    @Override
    public void loadUrl(String mPostData) {

    }

    @Override
    public void finishActivity() {

    }

    /**
     * Unlike the activity's helper, this writes only the token cookie, keeps no record of the
     * token and loads through the WebView's plain loadUrl, so no custom headers are sent; an empty
     * URL does nothing and an empty token loads without cookies.
     */
    public void synchronousWebCookiesLoadUrl(Context context, String url, String accessToken, WebView webView){
        if(!TextUtils.isEmpty(url)){
            if(!TextUtils.isEmpty(accessToken)){
                CookieSyncManager.createInstance(context);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                Uri u = Uri.parse(url);
                // The cookie is keyed by the URL's host with Path=/, so every path on that host
                // receives it.
                cookieManager.setCookie(u.getHost(),"token="+accessToken+"; Path=/");
                CookieSyncManager.getInstance().sync();
            }
            webView.loadUrl(url);
        }
    }

    /**
     * Clears every cookie in the app's shared CookieManager, the same as the activity's
     * removeCookie; createInstance must run before getInstance.
     */
    public static void removeCookie(Context context){
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
}
