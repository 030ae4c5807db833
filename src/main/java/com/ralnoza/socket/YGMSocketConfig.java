package com.ralnoza.socket;

import android.content.Context;

import com.android.jryghq.framework.network.YGFServerSetting;

/**
 * Where and how YGMSocketManager connects, and who the user is (1 driver, 2 passenger).
 */
public class YGMSocketConfig {

    private Context context;
    private String ip;
    private int port;
    private int connectionTimeout;
    private int readBufferSize;
    private boolean printLog;
    private boolean saveMessageLog;
    private int userType;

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

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getReadBufferSize() {
        return readBufferSize;
    }

    public boolean isPrintLog() {
        return printLog;
    }

    public boolean isSaveMessageLog() {
        return saveMessageLog;
    }

    public int getUserType() {
        return userType;
    }

    public static class Builder {
        private YGMSocketConfig config = new YGMSocketConfig();

        public Builder(Context context) {
            config.context = context;
        }

        public Builder setConnectionTimeout(int connectionTimeout) {
            config.connectionTimeout = connectionTimeout;
            return this;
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

        public Builder setPrintLog(boolean printLog) {
            config.printLog = printLog;
            return this;
        }

        public Builder setSaveMessageLog(boolean saveMessageLog) {
            config.saveMessageLog = saveMessageLog;
            return this;
        }

        public Builder setUserType(int userType) {
            config.userType = userType;
            return this;
        }

        public YGMSocketConfig builder() {
            return config;
        }
    }
}
