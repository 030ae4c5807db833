package com.android.jryghq.framework.providers;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * What the framework and the business modules ask of the app through ARouter: channel, tokens,
 * location and the session hooks.
 */
public interface YGFBaseProvider extends IProvider {

    String getChannelId();

    String getAccessToken();

    String getRefreshToken();

    void saveAccessToken(String token);

    String getLocation_lat();

    String getLocation_lng();

    String getLocationAddressDetail();

    String getLocation_type();

    String getCityId();

    void loginOut();

    void startLoginActivity();

    /**
     * The server refused the session: log out and ask the user to log in again.
     */
    void authenException();

    String getUserAgentPre();
}
