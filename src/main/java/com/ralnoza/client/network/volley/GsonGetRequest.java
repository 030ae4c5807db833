package com.ralnoza.client.network.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

/**
 * A GET request whose answer the given Gson parses into the given type.
 */
public class GsonGetRequest<T> extends Request<T> {

    private final Gson gson;
    private final Type type;
    private final Response.Listener<T> listener;

    public GsonGetRequest(String url, Type type, Gson gson, Response.Listener<T> listener,
                          Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.gson = gson;
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        RequestTag requestTag = (RequestTag) getTag();
        try {
            String json = new String(response.data, "utf-8");
            T result = gson.fromJson(json, type);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response), requestTag);
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e), requestTag);
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response, (RequestTag) getTag());
    }
}
