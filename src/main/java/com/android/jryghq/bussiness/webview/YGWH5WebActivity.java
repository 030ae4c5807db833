/*
 * Shows an H5 page in a WebView built in code, loading the URL from the intent extras with the
 * presenter's access token set as cookies and a set of custom request headers. The WebViewClient
 * routes each navigation: the presenter's parseUrl may take it over, links to another host load
 * plainly, and links on the starting host go back through the cookie-and-header load. Failures of
 * the main frame set loadError, which onPageFinished reads to swap the WebView for a tappable
 * error view in the same parent. onResume compares the login state and the last cookie token to
 * re-sync or clear cookies and reload the current page. The presenter drives the toolbar, dialing,
 * image picking and loading through the View methods, and image results come back in
 * onActivityResult for upload.
 */
package com.android.jryghq.bussiness.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.provider.YGSAppProvider;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.base.YGFBaseGlobalStroe;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.framework.network.header.YGFHeaderCard;
import com.android.jryghq.framework.permission.YGFPermissionManager;
import com.android.jryghq.framework.providers.YGFBaseProvider;
import com.android.jryghq.framework.ui.bottomdialogold.YGFActionSheetDialog;
import com.android.jryghq.framework.utils.YGCUriUtils;

/**
 * H5界面
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.KITKAT)
@Route(path = "/ygbw/Webview")
public class YGWH5WebActivity extends YGFAbsBaseActivity<YGWH5WebPresenter> implements
        YGWH5WebContract.View {

    /**
     * Intent extra keys read in initData: the page URL to load and the title shown until the page
     * reports its own.
     */
    public static final String URL_BUNDLE_KEY = "web_url";
    public static final String TITLE_BUNDLE_KEY = "title";
    private String urlStr;
    private String titleStr;
    private WebView mWebView;
    private WebSettings webSettings;
    private ImageView backIv;
    private TextView titleTv;
    private TextView closeTv;
    private TextView rightTv;
    private ProgressBar progressBar;
    private FrameLayout webParentView;
    private View mErrorView;
    /**
     * Reset when each load starts, set by onReceivedError, and read by showErrorPage once the load
     * finishes.
     */
    private boolean loadError = false;
    /**
     * Uri the presenter returns when camera capture starts; onActivityResult falls back to it when
     * the result intent is null or carries no data.
     */
    private Uri photoUri;

    @Override
    protected void initAction() {

    }

    @Override
    protected YGWH5WebPresenter getImpPresenter() {
        return new YGWH5WebPresenter(this);
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        // Clearing the flag for each new load keeps an earlier failure from showing the error page
        // over a later successful load.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 设定加载开始的操作
            loadError = false;
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {// 设定加载结束的操作
            // By the time this runs, any error for this load has already set loadError, so
            // showErrorPage can choose between the error view and the WebView.
            progressBar.setVisibility(View.GONE);
            // 显示错误界面
            showErrorPage();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel(); //证书无效时中止加载
        }

        // Returning true stops the WebView from navigating on its own; every non-empty URL is
        // either taken by the presenter or loaded again here, and only an empty URL returns false
        // to let the WebView handle it.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                // The right button is hidden on every navigation; setBarRightText can show it
                // again for the new page.
                showHideBarRight(false);
                // A true result means the presenter handled the URL itself, so nothing is loaded.
                if (mBasePresenter.parseUrl(url)) {
                    return true;
                }
                // After the first in-page navigation the close button lets the user leave in one
                // tap instead of stepping back through the history.
                closeTv.setVisibility(View.VISIBLE);
                String host = Uri.parse(url).getHost();
                // A null start URL, a URL with no host, or a host other than the start URL's host
                // (compared ignoring case) loads without token cookies or custom headers; for
                // example, start host a and target host b loads plainly, while target host A goes
                // through the cookie-and-header path.
                if (urlStr == null || host == null || !host.equalsIgnoreCase(Uri.parse(urlStr).getHost())) {
                    view.loadUrl(url);
                    return true;
                }
                synchronousWebCookiesLoadUrl(YGWH5WebActivity.this, url, mBasePresenter.getAccessToken(), view);
                return true;
            }
            return false;
        }

        // Older callback: any error it reports marks the load as failed.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // 错误页
            loadError = true;
        }

        // This callback also reports failures of subresources, so only main-frame errors set the
        // flag; a failed image does not replace the page with the error view.
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // 错误页
            if (request.isForMainFrame()) {
                loadError = true;
            }
        }
    };

    /**
     * Mirrors load progress and the page title into the toolbar and asks the user before a page
     * gets the location.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        //进度条进度改变
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }

        //获取网页标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page title replaces the title from the intent extra that initData set.
            titleTv.setText(title);
        }

        //允许网页获取定位信息
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // The dialog can't be cancelled, so the callback is always answered; retain is false,
            // so the choice is not remembered and the origin is asked again next time.
            new AlertDialog.Builder(YGWH5WebActivity.this)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setCancelable(false)
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    }).show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    };

    /**
     * Login state seen at the last onResume; a change from true to false clears the cookies.
     */
    boolean isLogin = false;

    @Override
    public int setLayout() {
        return R.layout.ygw_activity_webview;
    }

    @Override
    public void initView() {
        // The WebView is created in code inside fl_layout; initData later takes that frame as
        // webParentView, where showErrorPage swaps the error view in and out.
        FrameLayout fl = (FrameLayout) this.findViewById(R.id.fl_layout);
        mWebView = new WebView(this);
        fl.addView(mWebView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        backIv = (ImageView) findViewById(R.id.backIv);
        backIv.setVisibility(View.VISIBLE);
        closeTv = (TextView) findViewById(R.id.cloaseTv);
        titleTv = (TextView) findViewById(R.id.titleTv);
        rightTv = (TextView) findViewById(R.id.titile_right);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Inflated once and reused; it is attached only when showErrorPage finds a load error.
        mErrorView = View.inflate(this, R.layout.ygw_web_load_error_layout, null);

        // setListener needs mErrorView, so it must come after the inflate above.
        buildSetting();
        setListener();
    }

    @Override
    public void initData() {
        // Either extra may be missing; a null or empty URL makes the first load do nothing.
        urlStr = getIntent().getStringExtra(URL_BUNDLE_KEY);
        titleStr = getIntent().getStringExtra(TITLE_BUNDLE_KEY);

        //obtain parent view of webview
        webParentView = (FrameLayout) mWebView.getParent();
        // The parent read just above is only valid while the WebView is still attached, which
        // holds here before any error swap; the clients are set before the first load so its
        // callbacks reach them.
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        titleTv.setText(titleStr);
        // The first load also records the token in asscesstoken, which the first onResume compares
        // against, so that resume triggers no reload while the token is unchanged.
        synchronousWebCookiesLoadUrl(this, urlStr, mBasePresenter.getAccessToken(), mWebView);
        mBasePresenter.start();
    }

    public void setListener() {
        // The toolbar back arrow steps back through WebView history and only finishes the activity
        // when no history is left, the same as the hardware back key in onKeyDown.
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断WebView是否能返回上一步
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // In share mode the button shares the presenter's data, and does nothing while that data
        // is null; otherwise the presenter opens its right-hand link.
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBasePresenter.isShareType()) {
                    if (mBasePresenter.getShareDataModel() != null) {
                        ARouter.getInstance().navigation(YGSAppProvider.class).shareContent(mBasePresenter.getShareDataModel());
                    }
                } else {
                    mBasePresenter.loadRightLink();
                }
            }
        });
        // After a tap the reload's onPageFinished calls showErrorPage again, which puts the
        // WebView back into the frame if the reload succeeds.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorView.setVisibility(View.GONE);
                mWebView.reload();
            }
        });
    }


    /**
     * A null or empty text hides the button instead of showing an empty label.
     */
    public void setBarRightText(String text) {
        if (!TextUtils.isEmpty(text)) {
            showHideBarRight(true);
            rightTv.setText(text);
        } else {
            showHideBarRight(false);
        }
    }

    @Override
    public void callPhone(final String phoneNumber) {
        // An empty number is ignored without asking for permission.
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        YGFPermissionManager.getInstance().requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, new YGFPermissionManager.CallBack() {
            @Override
            public void onContinue() {
                // ACTION_CALL dials at once without showing the dialer, which is why CALL_PHONE is
                // requested first.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            }

            @Override
            public void onInterrupt(String errorMsg) {
                showToast("请设置拨打电话的权限");
            }
        });

    }

    @Override
    public void showHideBarRight(boolean showHide) {
        if (showHide) {
            rightTv.setVisibility(View.VISIBLE);
        } else {
            rightTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void jumpLoginAct() {
        YGSStartActivityManager.startLoginActivity();
    }

    @Override
    public void selectImage() {
        // The camera choice goes through the camera permission check first; the album choice goes
        // straight to the presenter.
        new YGFActionSheetDialog(mActivity)
                .builder()
                .setTitle("选择图片")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("拍照上传", YGFActionSheetDialog.SheetItemColor.Blue,
                        new YGFActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                checkCameraPermission();
                            }
                        })
                .addSheetItem("本地相册上传", YGFActionSheetDialog.SheetItemColor.Blue,
                        new YGFActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mBasePresenter.selectImage4Images(mActivity);
                            }
                        }).show();
    }

    /**
     * Headers are rebuilt on each call, so location, token and timestamp are current; the
     * timestamp is whole seconds, for example 12345678 ms gives "12345".
     */
    @Override
    public void loadUrl(String url) {
        showHideBarRight(false);
        YGFBaseProvider provider = ARouter.getInstance().navigation(YGFBaseProvider.class);
        ArrayMap<String, String> arrayMap = YGFHeaderCard.build().userAgentPreWeb(
                ARouter.getInstance().navigation(YGFBaseProvider.class).getUserAgentPre(),
                ARouter.getInstance().navigation(YGFBaseProvider.class).getChannelId()
        ).acceptEncoding("gzip")
                .acceptLanguage("zh-cn")
                .contentType("application/x-www-form-urlencoded; charset=UTF-8")
                .cookie(provider.getAccessToken())
                .hintHeaderContent(
                        provider.getLocation_lat(),
                        provider.getLocation_lng(),
                        provider.getLocation_type(),
                        YGFBaseGlobalStroe.getInstance().getIMEI(),
                        YGFBaseGlobalStroe.getInstance().getDevice_no(),
                        provider.getCityId(),
                        System.currentTimeMillis() / 1000 + "",
                        "15",
                        YGFBaseGlobalStroe.getInstance().getIMSI(),
                        YGFBaseGlobalStroe.getInstance().getMac() == null ? "" : YGFBaseGlobalStroe.getInstance().getMac(),
                        YGFBaseGlobalStroe.getInstance().getOperator()).create();
        // The extra headers go only with this request; same-host links come back through
        // shouldOverrideUrlLoading and synchronousWebCookiesLoadUrl to get them again.
        mWebView.loadUrl(url, arrayMap);
    }

    public void checkCameraPermission() {
        YGFPermissionManager.getInstance().requestPermissions(new String[]{Manifest.permission.CAMERA}, new YGFPermissionManager.CallBack() {
            @Override
            public void onContinue() {
                // Kept so onActivityResult can find the photo when the camera returns no data.
                photoUri = mBasePresenter.selectImage4Camera(mActivity);
            }

            @Override
            public void onInterrupt(String errorMsg) {
                showToast("没有拍照权限,无法拍照上传");
            }
        });
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void buildSetting() {
        if (BuildConfig.DEBUG) {
            // Remote inspection of page contents is turned on only in debug builds.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webSettings = mWebView.getSettings();
        webSettings.setDatabaseEnabled(true);
        // The geolocation database is stored in the app-private "database" directory.
        String databasePath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationDatabasePath(databasePath);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The default agent is read before the override, so the result is the custom prefix, then
        // ";", then the default string; if the provider is null the default agent stays.
        String userAgent = webSettings.getUserAgentString();
        YGFBaseProvider provider = ARouter.getInstance().navigation(YGFBaseProvider.class);
        if (provider != null) {
            webSettings.setUserAgentString(YGFHeaderCard.build().userAgentPreWeb(ARouter.getInstance().navigation(YGFBaseProvider.class).getUserAgentPre(), ARouter.getInstance().navigation(YGFBaseProvider.class).getChannelId()).getUserAgent() + ";" + userAgent);
        }
        // 关闭缩放
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // The WebView is paused and resumed with the activity; the null checks cover onDestroy
        // having cleared it.
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }

        // While logged in, the current page is reloaded with fresh cookies only when the token is
        // non-empty and differs from asscesstoken, for example after a login started by
        // jumpLoginAct returns a new token.
        if (mBasePresenter.isLogin()) {
            isLogin = true;
            if (!TextUtils.isEmpty(mBasePresenter.getAccessToken()) && !mBasePresenter.getAccessToken().equals(asscesstoken)) {
                synchronousWebCookiesLoadUrl(this, mWebView.getUrl(), mBasePresenter.getAccessToken(), mWebView);
            }
        } else {
            // A logout since the last resume clears every cookie, forgets the recorded token and
            // reloads the current page with whatever token the presenter now returns.
            if (isLogin) {
                isLogin = false;
                removeCookie(this);
                asscesstoken = "";
                synchronousWebCookiesLoadUrl(this, mWebView.getUrl(), mBasePresenter.getAccessToken(), mWebView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeAllCookie clears every cookie in the app's shared CookieManager, not only the two
        // token cookies.
        removeCookie(this);
        try {
            // The WebView is detached from its frame, stopped, blanked and emptied of history
            // before destroy; any exception is logged and not rethrown.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((FrameLayout) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.loadUrl("about:blank");
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        } catch (Exception e) {
            Log.e("webview", "e=" + e.getMessage());
        }
    }

    /**
     * The back key walks back through the page history while there is any; otherwise the default
     * handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //(keyCode == KeyEvent.KEYCODE_BACK) 拦截返回事件
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) { //表示按返回键
            mWebView.goBack(); //后退
            return true; //已处理
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Last token written into the cookies; onResume compares against it to spot a new token, and
     * it is empty before any token is set or after logout.
     */
    String asscesstoken = "";

    /**
     * An empty URL does nothing at all; an empty token skips cookie writing but still loads the
     * URL through loadUrl with the custom headers.
     */
    public void synchronousWebCookiesLoadUrl(Context context, String url, String accessToken, WebView webView) {
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(accessToken)) {
                asscesstoken = accessToken;
                // CookieSyncManager.getInstance fails unless createInstance has been called, so
                // createInstance comes first here and in removeCookie.
                CookieSyncManager.createInstance(context);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                Uri u = Uri.parse(url);
                if (u != null && cookieManager != null) {
                    // Both cookies are keyed by the URL's host with Path=/, so every path on that
                    // host sends them.
                    cookieManager.setCookie(u.getHost(), "token=" + accessToken + "; Path=/");
                    cookieManager.setCookie(u.getHost(), "yg_access_token=" + accessToken + "; Path=/");
                    CookieSyncManager.getInstance().sync();
                }
            }
            loadUrl(url);
        }
    }

    public static void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * show error page on load error
     */
    private void showErrorPage() {
        // The error branch empties the frame, which also detaches the WebView, so the else branch
        // re-adds the WebView only when it has no parent, keeping it from being added twice.
        if (loadError) {
            //remove webview from parent layout
            webParentView.removeAllViews();
            //add error page to parent layout
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Made visible again because tapping it hid it before the reload.
            mErrorView.setVisibility(View.VISIBLE);
            webParentView.addView(mErrorView, 0, params);
        } else {
            //avoid webview added to parent layout twice
            if (mWebView != null && mWebView.getParent() == null) {
                //add webview to parent layout
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Index 0 puts the WebView below the error view, which can still be in the frame
                // but hidden.
                webParentView.addView(mWebView, 0, params);
            }
        }
    }

    /**
     * Only RESULT_OK for either of the two image request codes is handled; a null intent uses
     * photoUri, an intent without data also falls back to photoUri, otherwise its data Uri is
     * used, and an empty resolved path skips the upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            // 相册选图或拍照返回
            if (requestCode == 4369
                    || requestCode == 8738) {
                String path = null;
                if (intent == null) {
                    if(photoUri != null){
                        path = YGCUriUtils.retrievePath(mActivity,photoUri);
                    }
                } else {
                    Uri uri = intent.getData();
                    if (uri == null) {
                        uri = photoUri;
                    }
                    if (uri != null) {
                        path = YGCUriUtils.retrievePath(mActivity,uri);
                    }
                }
                if(!TextUtils.isEmpty(path)){
                    mBasePresenter.uploadImg(path,mActivity);
                }
            }
        }
    }
}
