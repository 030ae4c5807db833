/*
 * Parses JSON strings into objects with a Gson that has NullStringToEmptyAdapterFactory
 * registered, building a new Gson on every call. The RequestTag overload chooses between the Class
 * form and the Type form based on the tag.
 */
package com.ralnoza.client.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralnoza.client.network.volley.NullStringToEmptyAdapterFactory;
import com.ralnoza.client.network.volley.RequestTag;

import java.lang.reflect.Type;

public class GsonUtils {
    /**
     * json解析到javabean里去
     *
     * @param str
     * @return javabean
     */
    public static <T> T json2Bean(String str, Class<T> cls) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                .create();
        T data = gson.fromJson(str, cls);
        return data;
    }

    public static <T> T json2Bean(String str, Type type) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                .create();
        T data = gson.fromJson(str, type);
        return data;
    }

    public static <T> T json2Bean(String str, RequestTag tag) {
        // Uses the tag's Class when it has no data Type. A Type is needed for generic targets such
        // as lists.
        if(tag.getDataType() == null) {
            return (T) json2Bean(str, tag.getCls());
        } else {
            return json2Bean(str, tag.getDataType());
        }
    }
}
