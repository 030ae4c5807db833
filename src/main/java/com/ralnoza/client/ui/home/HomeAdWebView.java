/*
 * Shows a web page passed in the launching Intent, keeps every link inside this WebView, and
 * reacts to marker fragments in the URL of each finished page. initData loads the page and adds a
 * loginId request header when a user is stored. After each page finishes, getSharedData scans the
 * URL for share or login markers. For a share marker, the tail of the URL is decoded as JSON into
 * share details, an optional thumbnail is fetched with Picasso, and sendshare posts a webpage
 * message through the WeChat open SDK. onRestart reloads the first URL with the header, so a page
 * that sent the user to login sees the new login on return.
 */
package com.ralnoza.client.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralnoza.client.R;
import com.ralnoza.client.model.ShareInfo;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.login_register.LoginRegisterActivity;
import com.ralnoza.client.util.DensityUtil;
import com.ralnoza.client.util.GsonUtils;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * function: WebView优化链接
 */
public class HomeAdWebView extends BaseActivity {
    private WebView webView;
    private String url;
    private String loginid;
    /**
     * Created only in initData and only when the url extra is non-empty. The WebViewClient that
     * leads to sendshare is installed in the same branch, so shares only happen after the API
     * exists.
     */
    private IWXAPI wxApi;
    /**
     * Kept in a field because Picasso holds targets only weakly; without this reference the
     * callback could be collected before the thumbnail arrives. A later share replaces it.
     */
    private Target shareTarget;
    private final int WEIXIN = 1;
    private final int PENGYOUQUAN = 2;
    private final int WEIBO = 3;
    /**
     * Replaces the toolbar title with the page's own title each time the page reports one. Titles
     * longer than 8 characters also give toolbar_title 50dp of left padding, and nothing resets
     * that padding when a shorter title follows.
     */
    public WebChromeClient wvcc = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (title.length() > 8) {
                TextView tv_title = (TextView) findViewById(R.id.toolbar_title);
                tv_title.setPadding(DensityUtil.dip2px(HomeAdWebView.this, 50f), 0, 0, 0);
            }
            setupToolbar(true, title);
        }
    };
    /**
     * URL markers found by getSharedData. For either share marker, the text after it up to the end
     * of the URL is URL-encoded JSON. The two share markers differ right after "wx" (a colon
     * versus "pyq:"), so neither one matches inside the other.
     */
    private final String weixin = "#share-wx:";
    private final String weixinpy = "#share-wxpyq:";
    private final String login = "#login";

    @Override
    public int setLayout() {
        return R.layout.activity_agreement;
    }

    @Override
    public void initView() {
        // The title shown from this extra lasts only until wvcc receives the page's own title.
        String title = getIntent().getStringExtra("Title");
        url = getIntent().getStringExtra("url");
        Log.d("CESHI", "url:" + url);
        webView = (WebView) findViewById(R.id.webView);
        if (!TextUtils.isEmpty(title)) {
            setupToolbar(true, title);
        }
        webView.setWebChromeClient(wvcc);
        setWebView(webView);
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(url)) {
            wxApi = WXAPIFactory.createWXAPI(HomeAdWebView.this, "YOUR_WECHAT_APP_ID");//app_id
            wxApi.registerApp("YOUR_WECHAT_APP_ID");//app_id
            //获取当前用户loginId
            UserData userdata = SharePreferenceUtil.getInstance().getuserinformation();
            // The loginId header goes only with this first request; links followed later through
            // shouldOverrideUrlLoading load without it.
            if (userdata != null) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("loginId", String.valueOf(userdata.getLoginId()));
                webView.loadUrl(url, map);
            } else {
                webView.loadUrl(url);
            }
            webView.setWebViewClient(new WebViewClient() {
                //在当前WebView中打开链接
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String overrideUrl) {
                    // Every link is loaded here instead of being handed to another app; returning
                    // true tells the WebView that the override handled it.
                    view.loadUrl(overrideUrl);
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Marker checks run after every finished page, including pages reached by
                    // links, so a link whose URL carries a marker triggers its action once that
                    // navigation finishes.
                    getSharedData(url);
                }
            });
        }
    }

    /**
     * 设置webView
     */
    private void setWebView(WebView mWebView) {
        WebSettings mSettings = mWebView.getSettings();
        // JavaScript, DOM storage, databases, the app cache, file access and geolocation are all
        // turned on for whatever page is loaded.
        mSettings.setJavaScriptEnabled(true);
        // 设置布局方式，缩小变为适应屏幕
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 调整到适合webView的大小,宽度
        mSettings.setUseWideViewPort(true);
        // 调整到适合webview的大小，高度，HTML 的宽度自适应屏幕大小
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setGeolocationEnabled(true);
        mSettings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        mSettings.setAllowFileAccess(true);// 设置可以访问文件
        mSettings.setAppCacheEnabled(true);// 开启 Application Caches 功能
        mSettings.setDatabaseEnabled(true);
        mWebView.requestFocus();
    }


    /**
     * 解析url中的分享、登录标记
     */
    private void getSharedData(String url) {
        Log.d("JRYG_LOG", "getSharedData---url:" + url);
        if (!TextUtils.isEmpty(url)) {
            // Each marker is tested on its own, so one URL can start several actions. Example: for
            // ".../a#share-wx:%7B%22title%22%3A%22T%22%7D", wxIndex points at the '#', content
            // becomes "%7B%22title%22%3A%22T%22%7D", and the call is showShare(content, 0).
            int wxIndex = url.indexOf(weixin);
            int wxpyIndex = url.indexOf(weixinpy);
            int loginIndex = url.indexOf(login);
            String content;
            if (wxIndex != -1) {
                content = url.substring(wxIndex + weixin.length(), url.length());
                // The second argument becomes the scene of the WeChat request: 0 here, 1 for the
                // pyq marker.
                showShare(content, 0);
            }
            if (wxpyIndex != -1) {
                content = url.substring(wxpyIndex + weixinpy.length(), url.length());
                showShare(content, 1);
            }
            // "#login" anywhere in the URL opens the login screen; onRestart reloads the page with
            // the new loginId when the user comes back.
            if (loginIndex != -1) {
                Intent intent = new Intent(this, LoginRegisterActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 分享
     */
    private void showShare(String content, final int flag) {
        ShareInfo shareInfo = null;
        try {
            // Uri.decode undoes the percent-encoding before parsing. A RuntimeException from the
            // parser is printed and treated as no share.
            shareInfo = GsonUtils.json2Bean(Uri.decode(content), ShareInfo.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (shareInfo == null) {
            return;
        }
        shareGuide(shareInfo.getTitle(), shareInfo.getIcon(), shareInfo.getUrl(), shareInfo.getDescription(), flag);
    }

    /**
     * 加载缩略图后分享
     */
    private void shareGuide(final String Title, final String Thumbnail, final String Url, final String Description, final int type) {
        Log.d("JRYG_LOG", "shareGuide:" + Title);
        // Without a thumbnail URL the share goes out at once. Otherwise it waits for Picasso, and
        // a failed download still shares, only without an image.
        if (TextUtils.isEmpty(Thumbnail)) {
            sendshare(Url, Title, Description, null, type);
        } else {
            shareTarget = new Target() {
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    sendshare(Url, Title, Description, null, type);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    sendshare(Url, Title, Description, bitmap, type);
                }
            };
            Picasso.with(this).load(Thumbnail).into(shareTarget);
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //获取当前用户loginId
        UserData userdata = SharePreferenceUtil.getInstance().getuserinformation();
        // Only a stored user triggers the reload; without one the current page stays as it is.
        if (userdata != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("loginId", String.valueOf(userdata.getLoginId()));
            webView.loadUrl(url, map);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.loadUrl("about:blank");
        webView.destroy();
    }

    public void sendshare(String url, String title, String desription, Bitmap bitmap, int flag) {
        Log.d("JRYG_LOG", "sendshare--->:" + title);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.title = title;
        msg.description = desription;
        if (bitmap != null) {
            // The thumbnail is scaled to 150x150 px before compression. Passing true makes
            // bmpToByteArray recycle the scaled bitmap afterwards.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            msg.thumbData = bmpToByteArray(thumbBmp, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current time in milliseconds makes the transaction strings of calls made
        // at different milliseconds differ.
        req.transaction = "webpage" + String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // flag comes from getSharedData: 0 for the plain share marker and 1 for the pyq marker.
        req.scene = flag;
        // The boolean from sendReq is only logged; nothing retries and nothing is shown to the
        // user.
        boolean ceshi = wxApi.sendReq(req);
        Log.d("CEHSI:", "ceshi:" + ceshi);
    }

    /**
     * 位图转字节数组
     */
    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // JPEG at quality 80. The recycle must stay after compress, because compress still reads
        // the pixels.
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
