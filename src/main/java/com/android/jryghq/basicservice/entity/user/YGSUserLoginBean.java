/*
 * Login payload that bundles the user profile, the access and refresh tokens, optional WeChat info
 * and a numeric login id. Gson fills it from the annotated keys, while the two constructors let
 * code build one directly, with or without the WeChat part.
 */
package com.android.jryghq.basicservice.entity.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Has no no-arg constructor, so Gson creates instances without running either constructor below
 * and sets fields straight from the JSON.
 */
public class YGSUserLoginBean implements Serializable {

    /**
     * Fixed version id: changing it makes Java deserialization reject instances stored with the
     * old value.
     */
    private static final long serialVersionUID = 1465563474522760615L;

    /*
     * "user_info":YGSUserInfoBean, "access_token": "token", "refresh_token":
     * "token", "wechat_basic_info": YGSWeChatInfoBean
     */

    @SerializedName("user_info")
    private YGSUserInfoBean userInfo;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("wechat_basic_info")
    private YGSWeChatInfoBean wechatBasicInfo;
    /**
     * An int, so an absent login_id key leaves it 0, not null.
     */
    @SerializedName("login_id")
    private int LoginId;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public YGSUserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(YGSUserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public YGSWeChatInfoBean getWechatBasicInfo() {
        return wechatBasicInfo;
    }

    public void setWechatBasicInfo(YGSWeChatInfoBean wechatBasicInfo) {
        this.wechatBasicInfo = wechatBasicInfo;
    }

    public int getLoginId() {
        return LoginId;
    }

    public void setLoginId(int loginId) {
        LoginId = loginId;
    }

    /**
     * Leaves wechatBasicInfo null, so code reading getWechatBasicInfo must handle a missing WeChat
     * part.
     */
    public YGSUserLoginBean(YGSUserInfoBean userInfo, String accessToken, String refreshToken, int LoginId) {
        this.userInfo = userInfo;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.LoginId = LoginId;
    }

    /**
     * Same as the four-argument form but also stores the WeChat info. Its argument order puts that
     * info second, before the two tokens.
     */
    public YGSUserLoginBean(YGSUserInfoBean userInfo, YGSWeChatInfoBean wechatInfoBean, String accessToken, String refreshToken, int LoginId) {
        this.userInfo = userInfo;
        this.wechatBasicInfo = wechatInfoBean;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.LoginId = LoginId;
    }
}
