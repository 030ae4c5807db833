package com.ralnoza.client.network.http;

import java.io.IOException;
import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp's cookies kept in a java.net.CookieHandler (the app's CookieManager), so that cookies that
 * the code puts into that manager go out with the requests.
 */
public class JavaNetCookieJar implements CookieJar {

    private final CookieHandler cookieHandler;

    public JavaNetCookieJar(CookieHandler cookieHandler) {
        this.cookieHandler = cookieHandler;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<String> setCookies = new ArrayList<>();
        for (Cookie cookie : cookies) {
            setCookies.add(cookie.toString());
        }
        try {
            cookieHandler.put(url.uri(), Collections.singletonMap("Set-Cookie", setCookies));
        } catch (IOException ignored) {
            // a cookie that cannot be stored is dropped
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        Map<String, List<String>> headers;
        try {
            headers = cookieHandler.get(url.uri(), Collections.<String, List<String>>emptyMap());
        } catch (IOException e) {
            return cookies;
        }
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (!"Cookie".equalsIgnoreCase(header.getKey()) && !"Cookie2".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String value : header.getValue()) {
                for (String pair : value.split(";")) {
                    int equals = pair.indexOf('=');
                    String name = (equals < 0 ? pair : pair.substring(0, equals)).trim();
                    if (name.isEmpty() || name.startsWith("$")) {
                        continue;
                    }
                    String cookieValue = equals < 0 ? "" : pair.substring(equals + 1).trim();
                    if (cookieValue.length() > 1 && cookieValue.startsWith("\"") && cookieValue.endsWith("\"")) {
                        cookieValue = cookieValue.substring(1, cookieValue.length() - 1);
                    }
                    cookies.add(new Cookie.Builder().name(name).value(cookieValue).domain(url.host()).build());
                }
            }
        }
        return cookies;
    }
}
