package com.ralnoza.client;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ralnoza.client";
    public static final String BUILD_TYPE = "releaseOnline";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 77;
    public static final String VERSION_NAME = "3.11.0";
    // Fields from build type: releaseOnline
    public static final String API_ORDER_DOMAIN = "https://app.client.carhire.example/v1";
    public static final String APP_BASE_API_URL = "https://app.client.carhire.example";
    public static final String APP_FILE_API_URL = "https://file.carhire.example";
    public static final String SecrectKey = "YOUR_SECRET_KEY";
    public static final String SOCKET_IP = "203.0.113.10";
    public static final String UID = "YOUR_SDK_UID";
    public static final String WEB_APP_URL = "http://h5client.carhire.example";
    public static final boolean IS_ONLINE_ENVIRONMENT = true;
    public static final String API_ASAP_SERVICE_DOMAIN = "https://app.client.carhire.example/v2";
}
