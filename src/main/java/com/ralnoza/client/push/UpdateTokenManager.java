/*
 * Uploads the push token to the server at most once per login. The upload is skipped when the
 * update_token flag is already set or no user is stored. A response with code 200 sets the flag,
 * so later calls do nothing until UserManager.logout clears it. Failures are ignored and leave the
 * flag unset, so the next call tries again.
 */
package com.ralnoza.client.push;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.ralnoza.client.manager.UserManager;
import com.ralnoza.client.model.GuideDetail;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.DataGsonResult;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.util.ConfigUtil;

public class UpdateTokenManager {


    public static void updateToken(String token) {
        if (!ConfigUtil.getBooleanValue("update_token") && UserManager.isLogin()) {

            RequestTag updateTokenTag = new RequestTag();
            updateTokenTag.setCls(DataGsonResult.class);
            updateTokenTag.setInfo("updateToken");
            // The data type is set for the response parser; the callback below reads only the
            // result code.
            updateTokenTag.setDataType(new TypeToken<DataGsonResult<GuideDetail>>() {
            }.getType());
            ApiRequests.updateToken(updateTokenTag, token, new Response.Listener() {
                @Override
                public void onResponse(Object response, RequestTag tag) {
                    if (response != null) {
                        GsonResult result = (GsonResult) response;
                        if (result.getCode() == 200) {
                            ConfigUtil.saveValue("update_token", true);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error, RequestTag tag) {

                }
            });


        }
    }
}
