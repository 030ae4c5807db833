package com.android.jryghq.framework.network.service;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.framework.network.YGFNetworkLibraryConfigs;
import com.android.jryghq.framework.network.YGFServerSetting;
import com.android.jryghq.framework.network.header.YGFHeaderCard;
import com.android.jryghq.framework.providers.YGFBaseProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * The API answers 401 when the token has expired. Then the refresh token is posted (field
 * refresh_token) to the configured refresh-token path; on code 10000 the new access_token of its
 * data is saved through the provider and the request is sent once more with it. A request that
 * fails again, or a refresh that fails, ends with its 401.
 */
class YGFTokenAuthenticator implements Authenticator {

    private final YGFNetworkLibraryConfigs configs;
    private final OkHttpClient refreshClient = new OkHttpClient.Builder()
            .addInterceptor(YGFServerSetting.INTERCEPTOR)
            .build();

    YGFTokenAuthenticator(YGFNetworkLibraryConfigs configs) {
        this.configs = configs;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        if (response.priorResponse() != null) {
            return null;
        }
        YGFBaseProvider provider = ARouter.getInstance().navigation(YGFBaseProvider.class);
        if (provider == null) {
            return null;
        }
        String refreshToken = provider.getRefreshToken();
        Request refresh = new Request.Builder()
                .url(configs.getBaseUrl() + configs.getRefreshTokenUrl())
                .post(new FormBody.Builder().add("refresh_token", refreshToken == null ? "" : refreshToken).build())
                .build();
        try (Response answer = refreshClient.newCall(refresh).execute()) {
            if (!answer.isSuccessful()) {
                return null;
            }
            JsonObject result = new JsonParser().parse(answer.body().string()).getAsJsonObject();
            if (result.get("code").getAsInt() != 10000) {
                return null;
            }
            String token = result.getAsJsonObject("data").get("access_token").getAsString();
            provider.saveAccessToken(token);
            String cookie = YGFHeaderCard.build().cookie(token).create().get("Cookie");
            return response.request().newBuilder().header("Cookie", cookie).build();
        }
    }
}
