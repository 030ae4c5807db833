package com.android.jryghq.framework.network;

import android.content.Context;

/**
 * The network library's settings: the API's base url, the file server's url, and the path at which
 * an expired token is refreshed.
 */
public class YGFNetworkLibraryConfigs {

    private String baseUrl;
    private String fileUrl;
    private String refreshTokenUrl;
    private Context context;

    private YGFNetworkLibraryConfigs(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.fileUrl = builder.fileUrl;
        this.refreshTokenUrl = builder.refreshTokenUrl;
        this.context = builder.context;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getRefreshTokenUrl() {
        return refreshTokenUrl;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {
        private String baseUrl;
        private String fileUrl;
        private String refreshTokenUrl;
        private Context context;

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
            return this;
        }

        public Builder setRefreshTokenUrl(String refreshTokenUrl) {
            this.refreshTokenUrl = refreshTokenUrl;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public YGFNetworkLibraryConfigs create() {
            return new YGFNetworkLibraryConfigs(this);
        }
    }
}
