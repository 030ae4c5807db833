/*
 * Shows the registration agreement page in an in-app WebView. initData starts loading a fixed
 * page, applies the WebView settings through setWebView, then installs a client that keeps
 * followed links inside the same view.
 */
package com.ralnoza.client.ui.mine.more;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnoza.client.R;
import com.ralnoza.client.ui.base.BaseActivity;

public class DocActivity extends BaseActivity {


    private WebView wv_doc;

    @Override
    public int setLayout() {
        return R.layout.activity_doc;
    }

    @Override
    public void initView() {
        setupToolbar(true, R.string.title_doc);

        wv_doc = (WebView) findViewById(R.id.wv_doc);
    }

    @Override
    public void initData() {

        wv_doc.loadUrl("http://api.service.example/Rule/RegeditAgreement.html");
        setWebView(wv_doc);
        wv_doc.setWebViewClient(new WebViewClient() {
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

        // Enables JavaScript, DOM storage, database and app cache, fits pages to the screen width,
        // and turns file access off.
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
