package com.ralnoza.client.ui.instantcar.vollery;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnoza.client.network.volley.RequestTag;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A form POST of the instant-car API whose JSON answer is parsed into the caller's bean class.
 */
public class JRYGRequest<T> extends Request<T> {

    private final Class<T> cls;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    public JRYGRequest(String url, Class<T> cls, Map<String, String> params, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.cls = cls;
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        RequestTag requestTag = (RequestTag) getTag();
        try {
            String json = new String(response.data, "utf-8");
            return Response.success(new Gson().fromJson(json, cls), HttpHeaderParser.parseCacheHeaders(response), requestTag);
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e), requestTag);
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response, (RequestTag) getTag());
    }
}
