/*
 * Extends BaseActivity so that each Volley success or error callback of a subclass is forwarded to
 * a shared BaseListener or BaseErrorListener created in onCreate.
 */
package com.ralnoza.client.ui.base;

import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnoza.client.network.volley.BaseErrorListener;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;

/**
 * 整合请求方式
 */
public abstract class BaseVolleyActivity extends BaseActivity
        implements Response.Listener<GsonResult>, Response.ErrorListener {

    /**
     * Hides the parent's TAG field but holds the same value, because both read the runtime class.
     */
    public final String TAG = getClass().getSimpleName();

    private BaseErrorListener baseErrorListener;
    private BaseListener      baseListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already run the subclass hooks before these fields are set, so the
        // null checks below cover callbacks made before this point.
        baseErrorListener = new BaseErrorListener();
        baseListener = new BaseListener<>();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError, RequestTag requestTag) {
        if (baseErrorListener != null){
            baseErrorListener.onErrorResponse(volleyError,requestTag);
        }
    }

    @Override
    public void onResponse(GsonResult gsonResult, RequestTag requestTag) {
        if (baseListener != null){
            baseListener.onResponse(gsonResult,requestTag);
        }
    }
}
