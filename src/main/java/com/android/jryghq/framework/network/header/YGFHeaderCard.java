package com.android.jryghq.framework.network.header;

import android.os.Build;
import android.util.ArrayMap;

/**
 * Builds the headers that the app's requests and web pages carry: the user agent, the token as the
 * cookie "token", and the hints on the device and its location.
 */
public class YGFHeaderCard {

    private final ArrayMap<String, String> headers = new ArrayMap<>();
    private String userAgent;

    private YGFHeaderCard() {
    }

    public static YGFHeaderCard build() {
        return new YGFHeaderCard();
    }

    public YGFHeaderCard userAgentPreWeb(String userAgentPre, String channelId) {
        userAgent = userAgentPre + ";Android " + Build.VERSION.RELEASE + ";" + channelId;
        headers.put("User-Agent", userAgent);
        return this;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public YGFHeaderCard acceptEncoding(String encoding) {
        headers.put("Accept-Encoding", encoding);
        return this;
    }

    public YGFHeaderCard acceptLanguage(String language) {
        headers.put("Accept-Language", language);
        return this;
    }

    public YGFHeaderCard contentType(String contentType) {
        headers.put("Content-Type", contentType);
        return this;
    }

    public YGFHeaderCard cookie(String token) {
        headers.put("Cookie", "token=" + (token == null ? "" : token));
        return this;
    }

    public YGFHeaderCard hintHeaderContent(String lat, String lng, String locationType, String imei,
                                           String deviceNo, String cityId, String timestamp, String source,
                                           String imsi, String mac, String operator) {
        headers.put("lat", lat);
        headers.put("lng", lng);
        headers.put("location_type", locationType);
        headers.put("imei", imei);
        headers.put("device_no", deviceNo);
        headers.put("city_id", cityId);
        headers.put("timestamp", timestamp);
        headers.put("source", source);
        headers.put("imsi", imsi);
        headers.put("mac", mac);
        headers.put("operator", operator);
        return this;
    }

    public ArrayMap<String, String> create() {
        return headers;
    }
}
