// Stand-in for Stetho's okhttp3 interceptor (com.facebook.stetho.okhttp3, not served): there is no
// Chrome inspector here, so it passes the request on unchanged.
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
