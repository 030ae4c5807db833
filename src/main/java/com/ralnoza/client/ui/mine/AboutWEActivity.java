/*
 * Shows a fixed about page in a WebView. initView sets up the toolbar and finds the view, and
 * initData loads the page and applies settings. The lifecycle callbacks pass pause, resume and
 * teardown on to the WebView.
 */
package com.ralnoza.client.ui.mine;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnoza.client.R;
import com.ralnoza.client.ui.base.BaseActivity;

public class AboutWEActivity extends BaseActivity {
    private WebView wv_aboutwe;

    @Override
    public int setLayout() {
        return R.layout.activity_abuotwe;
    }

    @Override
    public void initView() {
        setupToolbar(true,R.string.title_about);
        wv_aboutwe = (WebView) findViewById(R.id.wv_aboutwe);
    }

    @Override
    public void initData() {
        wv_aboutwe.loadUrl("http://m.app.example/other/appabout.html");
        setWebView(wv_aboutwe);
        wv_aboutwe.setWebViewClient(new WebViewClient() {
            // Returning true after loading the URL here keeps every link inside this WebView
            // instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void setListener() {

    }

    private void setWebView(WebView WebView) {
        WebSettings s = WebView.getSettings();
        s.setJavaScriptEnabled(true);//设置是否支持JavaScript
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//使页面适应手机大小
        s.setUseWideViewPort(true); // 启用屏幕分辨率转换
        s.setLoadWithOverviewMode(true);
        s.setGeolocationEnabled(true);
        s.setDomStorageEnabled(true);
        s.setAllowFileAccess(true);
        s.setAppCacheEnabled(true);
        s.setDatabaseEnabled(true);
        WebView.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the WebView pauses and resumes its extra processing, such as JavaScript,
        // along with the activity.
        wv_aboutwe.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        wv_aboutwe.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Blanking the page before destroy stops the current page before the view is released.
        wv_aboutwe.loadUrl("about:blank");
        wv_aboutwe.destroy();

    }
}
