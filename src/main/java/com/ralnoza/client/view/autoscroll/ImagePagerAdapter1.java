/*
 * Supplies the advertisement pager's pages: one WebView per AlertControllerModel in the bean's
 * Data list, each loading that model's H5Return URL with JavaScript, DOM storage and file access
 * enabled. Before loading, "LoginId=0" in the URL is replaced with the stored user's login id, or
 * renamed to another fixed key when no user is stored. Each page's WebViewClient keeps navigation
 * inside the view. On every finished load after its first, it looks for "LoginId" in the URL.
 * Without a stored user it passes the URL to the AdapterCallback; with one, it opens the URL in
 * BaseWebViewActivity. The hasGoToBaseWebView flag and the last URL are shared by all pages of one
 * adapter.
 */
package com.ralnoza.client.view.autoscroll;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnoza.client.R;
import com.ralnoza.client.model.AlertControllerBean;
import com.ralnoza.client.model.AlertControllerModel;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.ui.base.BaseWebViewActivity;
import com.ralnoza.client.util.SharePreferenceUtil;

import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * @描述: 使用RecyclingPagerAdapter做adapter
 */
public class ImagePagerAdapter1 extends RecyclingPagerAdapter {
    private LayoutInflater layoutInflater;
    private AlertControllerBean alertControllerBean;
    /**
     * The same list object as alertControllerBean.Data; it may be null, which getCount reports as
     * zero pages.
     */
    private List<AlertControllerModel> h5UrlList;
    private Context context;
    private AutoScrollViewPager autoScrollViewPager;
    private AdapterCallback callback;

    private DialogFragment dialogFragment;

    public ImagePagerAdapter1(Context context,
                              AlertControllerBean alertControllerBean,
                              DialogFragment dialogFragment,
                              AutoScrollViewPager autoScrollViewPager,
                              AdapterCallback callback) {
        this.context = context;
        this.alertControllerBean = alertControllerBean;
        h5UrlList = alertControllerBean.Data;
        layoutInflater = LayoutInflater.from(context);
        this.dialogFragment = dialogFragment;
        this.autoScrollViewPager = autoScrollViewPager;
        this.callback = callback;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A recycled view keeps its WebView in the tag, so only a fresh view inflates the layout.
        if (view == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.alert_advertisement_item, null);
            holder.webView = (WebView) view.findViewById(R.id.advertisement_item_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // position must be below getCount, or the list lookup throws.
        final AlertControllerModel alertControllerModel = h5UrlList.get(position);
        String h5Return = alertControllerModel.H5Return;

        setWebView(holder.webView);
        sp = SharePreferenceUtil.getInstance();
        UserData userData = sp.getuserinformation();
        // For example, with login id 42, "...?LoginId=0" loads as "...?LoginId=42". With no stored
        // user, only the key is replaced and "=0" stays.
        if (!TextUtils.isEmpty(h5Return) && h5Return.contains("LoginId=0")) {
            if (userData == null) {
                h5Return = h5Return.replace("LoginId=0", "shaBiChanPin=0");
            } else {
                h5Return = h5Return.replace("LoginId=0", "LoginId=" + sp.getuserinformation().getLoginId());
            }

        }
        holder.webView.loadUrl(h5Return);
        final String finalH5Return = h5Return;
        holder.webView.setWebViewClient(new WebViewClient() {
            // Flag for this client only: the first onPageFinished it sees is skipped, so only
            // later navigations can trigger the login check. getView creates a new client every
            // time, so a re-bound page starts skipping again.
            private boolean isFirstLoadWebView = true;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link tap clears the shared flag, so the next finished page containing
                // "LoginId" may open BaseWebViewActivity again. Returning true keeps the
                // navigation inside this WebView.
                hasGoToBaseWebView = false;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                urlOfNextHtml = url;
                // The URL is stored in the adapter-wide field, so the latest finished page of any
                // item overwrites it.
                if (urlOfNextHtml != null && urlOfNextHtml.contains("LoginId") && !isFirstLoadWebView) {
                    sp = SharePreferenceUtil.getInstance();
                    UserData userData1 = sp.getuserinformation();
                    if (userData1 == null) {
                        // With no stored user, the URL goes unchanged to the dialog fragment,
                        // which takes the phone number from it and starts the login or register
                        // flow.
                        callback.onHtmlNeedLoginId(urlOfNextHtml);
                    } else {
                        if (urlOfNextHtml.contains("LoginId=0")) {
                            urlOfNextHtml = urlOfNextHtml.replace("LoginId=0", "LoginId=" + sp.getuserinformation().getLoginId());
                        }
                        // The shared flag allows one activity launch across all pages until
                        // another link is tapped in any of them.
                        if (!hasGoToBaseWebView) {
                            Intent intent = new Intent(context, BaseWebViewActivity.class);
                            intent.putExtra("url", urlOfNextHtml);
                            context.startActivity(intent);
                            hasGoToBaseWebView = true;
                        }
                    }

                }
                isFirstLoadWebView = false;
            }
        });
        return view;
    }

    private boolean isFirstLoadWebView = true;
    /**
     * Shared by every page's WebViewClient; it is set after a launch and cleared by any overridden
     * link load.
     */
    private boolean hasGoToBaseWebView = false;
    private String urlOfNextHtml;
    public SharePreferenceUtil sp;

    @Override
    public int getCount() {
        // A null Data list gives an empty pager rather than an error.
        return h5UrlList == null ? 0 : h5UrlList.size();
    }

    /**
     * Runs on every getView, including for recycled views, before the URL is loaded.
     */
    private void setWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webView.requestFocus();
    }

    private static class ViewHolder {
        WebView webView;
    }


    public interface AdapterCallback {
        void onHtmlNeedLoginId(String urlOfNextHtml);
    }


}
