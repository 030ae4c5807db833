/*
 * Collects key-value pairs in a map through chained add calls and serializes the whole map with
 * Gson into one JSON object string.
 */
package com.ralnoza.client.network.http;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class HttpParamBuilder {

    private Map<String, Object> builder = new HashMap<>();

    public HttpParamBuilder add(String key, Object value) {
        builder.put(key, value);
        return this;
    }

    public String build() {
        return new Gson().toJson(builder);
    }
}
