package com.android.jryghq.framework.plugins;

/**
 * Holds the host of the H5 pages; the page addresses are built on WEB_VIEW_HOST_URL, so it must be
 * set (at application start) before they are first read.
 */
public class YGFWebappUrlCreator {

    public static String WEB_VIEW_HOST_URL = "";

    public void initWebViewUrl(String baseUrl) {
        WEB_VIEW_HOST_URL = baseUrl;
    }
}
