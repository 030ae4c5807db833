package com.android.jryghq.bussiness.webview;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.core.TestProviders;
import com.android.jryghq.framework.network.NetworkLayerTest;
import com.android.jryghq.framework.providers.YGFBaseProvider;
import com.ralnoza.backend.Backend;
import com.ralnoza.backend.WebApi;
import com.ralnoza.client.zeus.home.YGAHomeRulesTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web screen's rules: a page's command runs only from the app's own scheme and host, anything
 * else is loaded as a page; a page with a bad certificate is refused, and a failed load shows the
 * error page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YGAHomeRulesTest.App.class)
public class YGWH5WebActivityTest {

    private static final String HOST = "h5.api-host.example";

    private YGWH5WebActivity web;
    private WebView view;
    private WebViewClient client;

    @Before
    public void setUp() throws Exception {
        Backend.start(0);
        TestProviders.register(YGFBaseProvider.class, NetworkLayerTest.Login.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YGWH5WebActivity.class)
                .putExtra(YGWH5WebActivity.URL_BUNDLE_KEY, "http://" + HOST + WebApi.PAGE + "#/security/center");
        web = Robolectric.buildActivity(YGWH5WebActivity.class, intent).setup().get();
        view = (WebView) ((FrameLayout) web.findViewById(R.id.fl_layout)).getChildAt(0);
        client = shadowOf(view).getWebViewClient();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The page the web view asked for, as the server replacement serves it. */
    static String fetch(String url) throws Exception {
        URL page = new URL(url.replaceFirst("#.*", ""));
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + System.getProperty("ralnoza.server")
                + page.getPath()).openConnection();
        connection.setRequestProperty("X-Original-Host", page.getHost());
        try (InputStream in = connection.getInputStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** The address of a link, of the given marker, in the page's section for a route. */
    static String link(String html, String route, String marker) {
        Matcher m = Pattern.compile("data-route=\"" + Pattern.quote(route) + "\".*?<a " + marker + "href=\"([^\"]+)\"")
                .matcher(html);
        assertTrue(route, m.find());
        return m.group(1);
    }

    @Test
    public void aCommandRunsOnlyFromTheAppsOwnHost() throws Exception {
        String html = fetch(shadowOf(view).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(view, link(html, "/security/center", "data-onload ")));
        TextView right = web.findViewById(R.id.titile_right);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("分享", right.getText().toString());

        // the same command from another host is no command: it is loaded as a page
        String foreign = "jryg://evil.example/finish";
        assertTrue(client.shouldOverrideUrlLoading(view, foreign));
        assertFalse(web.isFinishing());
        assertEquals(foreign, shadowOf(view).getLastLoadedUrl());
        assertEquals(View.GONE, right.getVisibility());
        assertEquals(View.VISIBLE, web.findViewById(R.id.cloaseTv).getVisibility());

        // a link with a percent sign that starts no escape is a page too
        String percent = "http://" + HOST + WebApi.PAGE + "?discount=50%";
        assertTrue(client.shouldOverrideUrlLoading(view, percent));
        assertEquals(percent, shadowOf(view).getLastLoadedUrl());

        client.shouldOverrideUrlLoading(view, link(html, "/coupon", ""));
        assertTrue(web.isFinishing());
    }

    @Test
    public void aBadCertificateIsRefusedAndAFailedLoadShowsTheErrorPage() {
        final boolean[] cancelled = {false};
        client.onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);

        client.onReceivedError(view, WebViewClient.ERROR_CONNECT, "refused", "http://" + HOST + WebApi.PAGE);
        client.onPageFinished(view, "http://" + HOST + WebApi.PAGE);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(view, ((FrameLayout) web.findViewById(R.id.fl_layout)).getChildAt(0));
    }
}
