/*
 * Shows a referral web page for the login id passed in the intent and intercepts its navigation.
 * URLs whose text after '#' is a share keyword trigger a share-info request. Other http or https
 * URLs load in the same WebView. A successful response leads to shareGuide, which optionally
 * downloads the thumbnail with Picasso and hands everything to WeChatPay.sendshare along with the
 * numeric share type.
 */
package com.ralnoza.client.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.jryghq.usercenter.share.WeChatPay;
import com.ralnoza.client.R;
import com.ralnoza.client.model.ShareInfoBean;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * 推荐有奖界面
 */
@Route(path = "/yga/RecommendActivity")
public class RecommendActivity extends BaseActivity {


    private WebView wv_recommend;
    /**
     * These type codes are passed through unchanged to sendshare, so their values must match what
     * that method expects.
     */
    private final int WEIXIN = 1;
    private final int PENGYOUQUAN = 2;
    private final int WEIBO = 3;
    private String loginid;
    /**
     * Picasso holds its targets only weakly, so this field keeps the download callback alive until
     * it fires.
     */
    private Target shareTarget;

    @Override
    public int setLayout() {
        return R.layout.ygu_activity_recommend_award;
    }

    @Override
    public void initView() {
        setupToolbar(true, R.string.title_recommend);
        wv_recommend = (WebView) findViewById(R.id.wv_recommend);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // If the extra is missing, loginid is null and the string "null" is appended to the page
        // URL.
        loginid = intent.getStringExtra("loginid");
        wv_recommend.loadUrl("http://m.example/other/AppClientShare.aspx?loginid=" + loginid);
        setWebView(wv_recommend);

        wv_recommend.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("RecommendActivity", "url1---------->" + url);
                // indexOf returns -1 when there is no '#', so substring(0) yields the whole URL,
                // which matches no keyword. For "...#weixin" it yields "weixin".
                String name = url.substring(url.indexOf("#") + 1);
                if (name.equals("weixin")) {
                    reuqestGetSharInfo(loginid, WEIXIN);

                } else if (name.equals("pengyouquan")) {
                    reuqestGetSharInfo(loginid, PENGYOUQUAN);
                } else if (name.equals("weibo")) {
                    reuqestGetSharInfo(loginid, WEIBO);
                } else if (isWebUrl(url)) {

                    view.loadUrl(url);
                }

                // Returning true for every URL means the WebView never navigates by itself.
                // Anything that is neither a keyword nor http or https is simply dropped.
                return true;
            }

        });

    }

    @Override
    public void setListener() {

    }

    /**
     * Returns false for a null URL or one with no scheme, since both equalsIgnoreCase checks fail
     * on null.
     */
    private static boolean isWebUrl(String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }


    /**
     * Enables JavaScript and DOM, database and app-cache storage for the page, scales it to fit
     * the screen width, and blocks file access.
     */
    private void setWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置webview推荐使用的窗口
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //设置webview加载的页面的模式
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 启用地理定位
        webSettings.setGeolocationEnabled(true);
        // 开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        /**
         * 不允许webview访问文件数据
         **/
        webSettings.setAllowFileAccess(false);
        /**
         *  设置缓存
         */
        webSettings.setAppCacheEnabled(true);
        /**
         *  开启DatabaseStorageAPI功能
         */
        webSettings.setDatabaseEnabled(true);

        webView.requestFocus();
    }

    public void reuqestGetSharInfo(String loginId, final int type) {
        RequestTag reqInfo = new RequestTag();
        reqInfo.setInfo("systemGetShareInfo");
        reqInfo.setCls(ShareInfoBean.class);
        ApiRequests.getGetShareInfo(reqInfo, loginId, new BaseListener() {
            @Override
            public void onResponse(Object obj, RequestTag tag) {
                super.onResponse(obj, tag);
                ShareInfoBean bean = (ShareInfoBean) obj;
                // Only a response with code 200 and a data body leads to sharing. Anything else is
                // dropped without feedback.
                if (bean != null && bean.getData() != null && bean.getCode() == 200) {

                    switch (type) {
                        case WEIXIN://微信
                            shareGuide(bean.getData().getTitle(),
                                    bean.getData().getThumbnail(), bean.getData().getUrl(),
                                    bean.getData().getDescription(), WEIXIN);
                            break;

                        case PENGYOUQUAN://朋友圈
                            shareGuide(bean.getData().getTitle(),
                                    bean.getData().getThumbnail(), bean.getData().getUrl(),
                                    bean.getData().getDescription(), PENGYOUQUAN);

                            break;

                        case WEIBO://微博

                            break;
                    }

                }
            }
        });
    }

    private void shareGuide(final String title, final String thumbnail, final String url, final String description, final int type) {

        // With no thumbnail, the share goes out at once with a null bitmap.
        if (TextUtils.isEmpty(thumbnail)) {
            WeChatPay weChatPay = new WeChatPay(this);
            weChatPay.sendshare(url, title, description, null, type);
        } else {
            // The target is stored in shareTarget as it is created, so it is strongly held before
            // Picasso starts loading.
            Picasso.with(this).load(thumbnail).into(shareTarget = new Target() {

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    WeChatPay weChatPay = new WeChatPay(RecommendActivity.this);
                    weChatPay.sendshare(url, title, description, bitmap, type);

                }

                // A failed image download still shares, just without a bitmap.
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    WeChatPay weChatPay = new WeChatPay(RecommendActivity.this);
                    weChatPay.sendshare(url, title, description, null, type);

                }
            });

        }

    }
}
