/*
 * Shows the help page in an in-app WebView, set up the same way as the agreement screen. initData
 * loads a fixed page, configures the view with setWebView and installs a client that keeps
 * navigation in place.
 */
package com.ralnoza.client.ui.mine.more;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnoza.client.R;
import com.ralnoza.client.ui.base.BaseActivity;

public class HelpActivity extends BaseActivity {


    private WebView wv_help;

    @Override
    public int setLayout() {
        return R.layout.activity_help;
    }

    @Override
    public void initView() {
        setupToolbar(true, R.string.title_help);

        wv_help = (WebView) findViewById(R.id.wv_help);
    }

    @Override
    public void initData() {
        wv_help.loadUrl("http://api.service.example/Rule/Help.html");
        setWebView(wv_help);
        wv_help.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }


        });

    }

    @Override
    public void setListener() {

    }

    private void setWebView(WebView webView) {

        // A wide viewport with overview mode zooms the page out to fit. File access stays off
        // while scripts and web storage are on.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        webView.requestFocus();
    }


}
