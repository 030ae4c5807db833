package com.android.jryghq.framework.network.service;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.framework.network.YGFNetworkLibraryConfigs;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.YGFServerSetting;
import com.android.jryghq.framework.network.header.YGFHeaderCard;
import com.android.jryghq.framework.providers.YGFBaseProvider;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services of the API (at the configured base url) and of the file server. Every
 * request carries the user agent and the user's token, goes where YGFServerSetting says, and on an
 * answer 401 gets its token refreshed and is sent once more (YGFTokenAuthenticator).
 */
public class YGFServiceGenerator {

    private static YGFNetworkLibraryConfigs builtFor;
    private static Retrofit retrofit;
    private static Retrofit downloadRetrofit;

    /**
     * Adds the headers of YGFHeaderCard that the API reads: the user agent and the token cookie.
     */
    private static final Interceptor HEADERS = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder request = chain.request().newBuilder();
            YGFBaseProvider provider = ARouter.getInstance().navigation(YGFBaseProvider.class);
            if (provider != null) {
                Map<String, String> headers = YGFHeaderCard.build()
                        .userAgentPreWeb(provider.getUserAgentPre(), provider.getChannelId())
                        .cookie(provider.getAccessToken())
                        .create();
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    request.header(header.getKey(), header.getValue());
                }
            }
            return chain.proceed(request.build());
        }
    };

    public static <S> S createService(Class<S> serviceClass) {
        build();
        return retrofit.create(serviceClass);
    }

    public static <S> S createDownloadService(Class<S> serviceClass) {
        build();
        return downloadRetrofit.create(serviceClass);
    }

    private static synchronized void build() {
        YGFNetworkLibraryConfigs configs = YGFNetworkLibraryUtils.getInstance().getConfigs();
        if (configs == builtFor) {
            return;
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(HEADERS)
                .addInterceptor(YGFServerSetting.INTERCEPTOR)
                .authenticator(new YGFTokenAuthenticator(configs))
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(configs.getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        downloadRetrofit = new Retrofit.Builder()
                .baseUrl(configs.getFileUrl())
                .client(new OkHttpClient.Builder().addInterceptor(YGFServerSetting.INTERCEPTOR).build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        builtFor = configs;
    }
}
