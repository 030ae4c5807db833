package com.android.jryghq.framework.network;

import java.io.IOException;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting that points the app's traffic at the local server replacement (the stand-in for
 * the backend, stubs/com/ralnoza/backend).
 * <p>
 * The Java system property {@code ralnoza.server} holds host:port of that server. When it is set,
 * every HTTP request that the project's clients make (Retrofit's client of YGFServiceGenerator and
 * volley's OkHttpStack, both through {@link #interceptor(CookieJar)}) goes to http://host:port with the same
 * path and query, and carries the host it was meant for in the header X-Original-Host; the socket
 * connects to {@link #host(String)} at the code's own port. When the property is not set nothing
 * changes.
 */
public final class YGFServerSetting {

    public static final String PROPERTY = "ralnoza.server";
    public static final String ORIGINAL_HOST = "X-Original-Host";

    private YGFServerSetting() {
    }

    /**
     * The host for a socket that the code opens to {@code host}.
     */
    public static String host(String host) {
        String server = System.getProperty(PROPERTY);
        return server == null ? host : HttpUrl.get("http://" + server).host();
    }

    /**
     * The request as it goes out: to the server replacement when the property is set.
     */
    public static Request rewrite(Request request) {
        String server = System.getProperty(PROPERTY);
        if (server == null) {
            return request;
        }
        HttpUrl target = HttpUrl.get("http://" + server);
        HttpUrl url = request.url().newBuilder().scheme("http").host(target.host()).port(target.port()).build();
        return request.newBuilder().url(url).header(ORIGINAL_HOST, request.url().host()).build();
    }

    public static final Interceptor INTERCEPTOR = interceptor(CookieJar.NO_COOKIES);

    /**
     * The rewriting interceptor for a client with a cookie jar: the jar's cookies for the original
     * url go with the request, since OkHttp would look them up by the rewritten one.
     */
    public static Interceptor interceptor(final CookieJar cookieJar) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                if (System.getProperty(PROPERTY) != null) {
                    List<Cookie> cookies = cookieJar.loadForRequest(request.url());
                    if (!cookies.isEmpty()) {
                        StringBuilder header = new StringBuilder();
                        for (Cookie cookie : cookies) {
                            header.append(header.length() == 0 ? "" : "; ").append(cookie.name()).append('=').append(cookie.value());
                        }
                        request = request.newBuilder().header("Cookie", header.toString()).build();
                    }
                }
                return chain.proceed(rewrite(request));
            }
        };
    }
}
