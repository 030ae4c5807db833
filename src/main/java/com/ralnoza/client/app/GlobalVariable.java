/*
 * Holds app-wide mutable state in one eagerly created instance: connection and login flags, the
 * latest location, the current ride's map-center pickup point and destination, and a lazily built
 * Volley request queue. getRequestQueue builds the queue over an OkHttp client whose cookie store
 * getCookieManager exposes. getCookieManager returns null until getRequestQueue has been called at
 * least once.
 */
package com.ralnoza.client.app;

import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.ralnoza.client.network.http.JavaNetCookieJar;
import com.ralnoza.client.network.http.OkHttpStack;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;

import okhttp3.OkHttpClient;

public class GlobalVariable {
    /**
     * Created when the class loads, so getInstance returns this same final object without any
     * locking.
     */
    public static final GlobalVariable globalVariable = new GlobalVariable();

    public boolean wheelGuard = true;
    public boolean isNeedRestartService = true;
    public boolean isServiceDestroy = false;
    public boolean isConnect = false;
    public int sequence = 0;
    public boolean isLogin = false;
    /**
     * In milliseconds: 3 * 1000 gives 3000.
     */
    public int timeInterval = 3 * 1000;
    public String ip = "203.0.113.10";
    public HashMap<Integer, Long> timeOutMap;
    public long reConnectTime = 2000;
    /** 最近一次定位的纬度、经度 */
    public double currentLat;
    public double currentLng;
    // 即时用车：地图中心（上车点）、目的地、城市、司机
    public double screenCenterLat;
    public double screenCenterLng;
    public String screenCenterLocation;
    public String screenCenterDetailLocation;
    public boolean isSelecteddingStartAddress;
    public double endLat;
    public double endLng;
    public String endLocation;
    public String endDetailLocation;
    public int cityId;
    public int driverId;

    public static final GlobalVariable getInstance() {
        return globalVariable;
    }

    private RequestQueue mRequestQueue;
    private CookieManager cookieManager;

    public CookieManager getCookieManager() {
        return cookieManager;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // The cookie manager is created together with the queue and accepts every cookie, so
            // cookies set by any response are sent again on later requests through this queue.
            cookieManager = new CookieManager();
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);// 传递Cookie
            JavaNetCookieJar javaNetCookieJar = new JavaNetCookieJar(cookieManager);
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .cookieJar(javaNetCookieJar)
                    .addNetworkInterceptor(new StethoInterceptor());
            OkHttpClient client = builder.build();
            OkHttpStack okHttpStack = new OkHttpStack(client);

            mRequestQueue = Volley.newRequestQueue(YGFBaseApplication.getInstance(), okHttpStack);
        }
        // The cache is cleared on every call, including the first, so responses cached by earlier
        // requests are dropped each time a caller fetches the queue.
        mRequestQueue.getCache().clear();
        return mRequestQueue;
    }
}
