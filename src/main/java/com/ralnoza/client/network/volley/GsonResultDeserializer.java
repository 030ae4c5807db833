/*
 * Turns a JSON element into a GsonResult that holds only its status code and message, read from
 * the StatusCode and Message keys; any other keys are ignored.
 */
package com.ralnoza.client.network.volley;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ralnoza.client.util.JsonUtil;
import com.ralnoza.client.util.LogUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class GsonResultDeserializer implements JsonDeserializer<GsonResult> {

    @Override
    public GsonResult deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        LogUtil.d("GsonResultDeserializer", json.toString());
        GsonResult model = new GsonResult();
        // The element is written back to text and parsed again as an org.json object, so that
        // JsonUtil's typed getters can read it.
        JSONObject jsonObject = JsonUtil.getJSONObject(json.toString());
        model.setCode(JsonUtil.getInt(jsonObject, "StatusCode"));
        model.setMessage(JsonUtil.getString(jsonObject, "Message"));
        return model;
    }


}
