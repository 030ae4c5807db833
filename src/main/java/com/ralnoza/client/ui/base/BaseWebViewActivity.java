package com.ralnoza.client.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnoza.client.R;

/**
 * 网页: shows the page of the "url" extra under the "Title" extra; back goes back in the page's
 * history before it closes the screen.
 */
public class BaseWebViewActivity extends BaseActivity {
    private WebView webView;

    public static void openWebViewActivity(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, BaseWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("Title", title);
        activity.startActivity(intent);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_base_webview;
    }

    @Override
    public void initView() {
        setupToolbar(true, getIntent().getStringExtra("Title"));
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public void initData() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
