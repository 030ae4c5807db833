package com.ralnoza.client.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads JSON without throwing: a text that is no object gives an empty one, a missing key 0 or "".
 */
public class JsonUtil {

    public static JSONObject getJSONObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static int getInt(JSONObject object, String key) {
        return object.optInt(key);
    }

    public static String getString(JSONObject object, String key) {
        return object.optString(key);
    }
}
