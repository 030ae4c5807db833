package com.ralnoza.client.network.http;

import com.android.jryghq.framework.network.YGFServerSetting;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.ralnoza.client.network.volley.MultipartRequest;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * Runs volley's requests with OkHttp, to the server that YGFServerSetting names. A
 * MultipartRequest sends its string fields as a form, and its files, when it has any, as a
 * multipart body.
 */
public class OkHttpStack implements HttpStack {

    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client.newBuilder()
                .addInterceptor(YGFServerSetting.interceptor(client.cookieJar()))
                .build();
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        int timeout = request.getTimeoutMs();
        OkHttpClient call = client.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        Map<String, String> headers = new HashMap<>();
        if (request.getHeaders() != null) {
            headers.putAll(request.getHeaders());
        }
        headers.putAll(additionalHeaders);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // a header without a value (no token before a login, no IMEI on a device without one) is not sent
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        RequestBody body = body(request);
        switch (request.getMethod()) {
            case Request.Method.GET:
                builder.get();
                break;
            default:
                builder.post(body);
                break;
        }

        Response response = call.newCall(builder.build()).execute();
        BasicHttpResponse answer = new BasicHttpResponse(new BasicStatusLine(
                new ProtocolVersion("HTTP", 1, 1), response.code(), response.message()));
        ResponseBody responseBody = response.body();
        BasicHttpEntity entity = new BasicHttpEntity();
        entity.setContent(responseBody.byteStream());
        entity.setContentLength(responseBody.contentLength());
        if (responseBody.contentType() != null) {
            entity.setContentType(responseBody.contentType().toString());
        }
        answer.setEntity(entity);
        for (int i = 0; i < response.headers().size(); i++) {
            answer.addHeader(response.headers().name(i), response.headers().value(i));
        }
        return answer;
    }

    private static RequestBody body(Request<?> request) throws AuthFailureError {
        if (request instanceof MultipartRequest) {
            MultipartRequest<?> multipart = (MultipartRequest<?>) request;
            Map<String, String> fields = multipart.getStringUploads();
            Map<String, File> files = multipart.getFileUploads();
            if (files == null || files.isEmpty()) {
                FormBody.Builder form = new FormBody.Builder();
                if (fields != null) {
                    for (Map.Entry<String, String> field : fields.entrySet()) {
                        form.add(field.getKey(), field.getValue());
                    }
                }
                return form.build();
            }
            MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (fields != null) {
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    parts.addFormDataPart(field.getKey(), field.getValue());
                }
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                parts.addFormDataPart(file.getKey(), file.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue()));
            }
            return parts.build();
        }
        byte[] content = request.getBody();
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), content == null ? new byte[0] : content);
    }
}
