package com.ralnoza.client.socket;

import android.content.Context;

import com.android.jryghq.framework.network.YGFServerSetting;

/**
 * Where and how ConnectionManager connects.
 */
public class ConnectionConfig {

    private Context context;
    private String ip;
    private int port;
    private int readBufferSize;
    private long connectionTimeout;

    public Context getContext() {
        return context;
    }

    /**
     * The host to connect to: the server replacement's host when the server setting is set.
     */
    public String getIp() {
        return YGFServerSetting.host(ip);
    }

    public int getPort() {
        return port;
    }

    public int getReadBufferSize() {
        return readBufferSize;
    }

    public long getConnectionTimeout() {
        return connectionTimeout;
    }

    public static class Builder {
        private ConnectionConfig config = new ConnectionConfig();

        public Builder(Context context) {
            config.context = context;
        }

        public Builder setIp(String ip) {
            config.ip = ip;
            return this;
        }

        public Builder setPort(int port) {
            config.port = port;
            return this;
        }

        public Builder setReadBufferSize(int readBufferSize) {
            config.readBufferSize = readBufferSize;
            return this;
        }

        public Builder setConnectionTimeout(long connectionTimeout) {
            config.connectionTimeout = connectionTimeout;
            return this;
        }

        public ConnectionConfig builder() {
            return config;
        }
    }
}
