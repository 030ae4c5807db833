/*
 * Sends Volley requests through a single shared instance and routes each result to a
 * ResultListener. Every call first checks connectivity and, when offline, toasts, calls
 * error(null) and returns. Otherwise it writes a token cookie for the URL's host into the shared
 * cookie store and queues a JRYGRequest. The three variants differ in what counts as success and
 * what is toasted, but each reports code 404 as an error and hands it to the provider's
 * authenException.
 */
package com.ralnoza.client.ui.instantcar.vollery;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.utils.Utils;
import com.android.jryghq.framework.providers.YGFBaseProvider;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.instantcar.bean.BaseBean;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Map;

public class JRYGRequestManager<T extends BaseBean> {

    /**
     * Raw-typed single instance, so T is fixed on each call only by the Class and listener passed
     * in.
     */
    private static final JRYGRequestManager jRYGRequestManager = new JRYGRequestManager();

    private JRYGRequestManager(){

    }

    public static JRYGRequestManager getInstance(){
        return jRYGRequestManager;
    }

    private void setToken(String str){
        URI uri=URI.create(str);
        HttpCookie cookie= new HttpCookie("token", ARouter.getInstance().navigation(YGFBaseProvider.class).getAccessToken());
        cookie.setVersion(0);
        cookie.setPath("/");
        cookie.setDomain(uri.getHost());
        CookieManager cookieManager = GlobalVariable.getInstance().getCookieManager();
        if (cookieManager != null) {
            cookieManager.getCookieStore().add(URI.create("http://" + uri.getHost()), cookie);
        }
    }

    /**
     * Treats any non-null response whose code is not 404 as success, so non-zero codes still reach
     * getData. It toasts on a null response and on transport errors.
     */
    public void requestNetworkOutCode(RequestQueue requestQueue, final Context context, Class<T> paramClass, String url, Object tag, Map<String, String> params, final ResultListener<T> resultListener){
        // When offline the listener gets error(null) synchronously and no request is queued.
        if (!Utils.isNetworkAvailable(context)) {
            PromptManager.showToast(context, "请检查网络！");
            resultListener.error(null);
            return;
        }
        // The cookie is rewritten before every request, so the current access token is sent each
        // time.
        setToken(url);
        JRYGRequest jrygRequest = new JRYGRequest(url, paramClass, params, new Response.Listener<T>() {
            @Override
            public void onResponse(T response, RequestTag tag) {
                if(response == null){
                    resultListener.error(null);
                    PromptManager.showToast(context, "返回异常");
                }else if(response.code == 404){
                    resultListener.error(null);
                    ARouter.getInstance().navigation(YGFBaseProvider.class).authenException();
                }else{
                    resultListener.getData(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                resultListener.error(error);
                PromptManager.showToast(context, "请求失败！");
            }
        });
        // Normalises the tag: a RequestTag is kept, a String is wrapped as its info, and anything
        // else, null included, becomes an empty RequestTag.
        if (!(tag instanceof RequestTag)) {
            if (tag instanceof String) {
                RequestTag requestTag = new RequestTag();
                requestTag.setInfo((String)tag);
                tag = requestTag;
            } else {
                tag = new RequestTag();
            }
        }
        jrygRequest.setTag(tag);
        // Volley's cache is neither read nor written for this request.
        jrygRequest.setShouldCache(false);
        requestQueue.add(jrygRequest);
    }

    /**
     * Only code 0 counts as success. Any other code except 404 goes to error(null) and toasts the
     * server's message. Transport errors reach the listener without a toast.
     */
    public void requestNetwork(RequestQueue requestQueue, final Context context, Class<T> paramClass, String url, Object tag, Map<String, String> params, final ResultListener<T> resultListener){
        if (!Utils.isNetworkAvailable(context)) {
            PromptManager.showToast(context, "请检查网络！");
            resultListener.error(null);
            return;
        }
        setToken(url);
        JRYGRequest jrygRequest = new JRYGRequest(url, paramClass, params, new Response.Listener<T>() {
            @Override
            public void onResponse(T response, RequestTag tag) {
                if(response == null){
                    resultListener.error(null);
                }else if(response.code == 0){
                    resultListener.getData(response);
                }else if(response.code == 404){
                    resultListener.error(null);
                    ARouter.getInstance().navigation(YGFBaseProvider.class).authenException();
                }else{
                    resultListener.error(null);
                    PromptManager.showToast(context, response.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                resultListener.error(error);
            }
        });
        if (!(tag instanceof RequestTag)) {
            if (tag instanceof String) {
                RequestTag requestTag = new RequestTag();
                requestTag.setInfo((String)tag);
                tag = requestTag;
            } else {
                tag = new RequestTag();
            }
        }
        jrygRequest.setTag(tag);
        jrygRequest.setShouldCache(false);
        requestQueue.add(jrygRequest);
    }

    /**
     * Same code handling as requestNetwork, but nothing is toasted after the offline check. The
     * String tag, even null, is always wrapped in a new RequestTag.
     */
    public void requestNetworkNoToastError(RequestQueue requestQueue, final Context context, Class<T> paramClass, String url, String tag, Map<String, String> params, final ResultListener<T> resultListener){
        if (!Utils.isNetworkAvailable(context)) {
            PromptManager.showToast(context, "请检查网络！");
            resultListener.error(null);
            return;
        }
        setToken(url);
        JRYGRequest jrygRequest = new JRYGRequest(url, paramClass, params, new Response.Listener<T>() {
            @Override
            public void onResponse(T response, RequestTag tag) {
                if(response == null){
                    resultListener.error(null);
                }else if(response.code == 0){
                    resultListener.getData(response);
                }else if(response.code == 404){
                    resultListener.error(null);
                    ARouter.getInstance().navigation(YGFBaseProvider.class).authenException();
                }else{
                    resultListener.error(null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                resultListener.error(error);
            }
        });
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo(tag);
        jrygRequest.setTag(requestTag);
        requestQueue.add(jrygRequest);
    }
}
