/*
 * Defines a Volley POST request that carries caller-supplied headers, string fields and file
 * fields. It decodes the response body as UTF-8 and converts it through GsonUtils using the
 * request's RequestTag, then hands the object and the tag to the success listener. Encoding and
 * JSON syntax failures become ParseError responses that also carry the tag. Volley runs the parse
 * step off the main thread and delivers the result on the main thread.
 */
package com.ralnoza.client.network.volley;

import android.support.annotation.NonNull;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnoza.client.util.GsonUtils;
import com.ralnoza.client.util.LogUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

public class MultipartRequest<T> extends Request<T> {

    private final Response.Listener<T> mListener;
    private final Gson gson;
    private final Type type;
    private String url;
    private static final String FILE_PART_NAME = "file";

    private static final String STRING_PART_NAME = "name";

    /**
     * Both upload maps are stored by reference as given and exposed through the getters at the
     * end.
     */
    private Map<String, String> stringUploads;
    private Map<String, java.io.File> fileUploads;

    private Map<String, String> headers;

    public MultipartRequest(String url,@NonNull Type type , @NonNull Gson gson,
                            Response.Listener<T> listener, Response.ErrorListener errorListener,
                            Map<String, String> headers, Map<String, String> strUploads,
                            Map<String, java.io.File> fileUploads) {

        super(Method.POST, url, errorListener);
        mListener = listener;
        this.gson = gson;
        this.type = type;
        this.url = url;
        this.stringUploads = strUploads;
        this.fileUploads = fileUploads;
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns the caller's map itself, so the header set is whatever was passed at
        // construction.
        return headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // The tag must already be a RequestTag when Volley parses; any other tag type throws
        // ClassCastException here.
        RequestTag requestTag = (RequestTag) getTag();
        try {
            String json = new String(response.data, "utf-8");
            LogUtil.d("Response", "请求地址:" + url + "请求结果:" + String
                    .format("result-> %s", json));

            Object o = GsonUtils.json2Bean(json, requestTag);

            // The unchecked cast assumes json2Bean produced an instance of T; a mismatch is not
            // caught in this method.
            return (Response<T>) Response.success(o, HttpHeaderParser.parseCacheHeaders(response), requestTag);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtil.logw("Response", String.format("UnsupportedEncodingExceptio \n %s"
                    , e.getLocalizedMessage()));
            return Response.error(new ParseError(e), requestTag);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LogUtil.logw("Response", String.format("JsonSyntaxException \n %s", e
                    .getLocalizedMessage()));
            return Response.error(new ParseError(e), requestTag);
        }

    }

    @Override
    protected void deliverResponse(T response) {
        // The tag is passed along so that shared listeners such as BaseListener can name the
        // request in their logs.
        mListener.onResponse(response, (RequestTag) getTag());
    }


    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public Map<String, java.io.File> getFileUploads() {
        return fileUploads;
    }

    public Map<String, String> getStringUploads() {
        return stringUploads;
    }
}
