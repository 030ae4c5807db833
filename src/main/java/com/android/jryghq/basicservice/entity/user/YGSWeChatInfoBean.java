/*
 * Serializable WeChat profile holding a photo url, a name and a login bind status, each bound to
 * its own snake_case key. Missing keys leave the matching field null.
 */
package com.android.jryghq.basicservice.entity.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YGSWeChatInfoBean implements Serializable {

    /**
     * Fixed version id: changing it makes Java deserialization reject instances written with the
     * old value.
     */
    private static final long serialVersionUID = 1704054786781300252L;

    /*
     * "wechat_photo_url": "", "wechat_name": ""
     */

    @SerializedName("wechat_photo_url")
    private String wechatPhotoUrl;
    @SerializedName("wechat_name")
    private String wechatName;
    /**
     * Kept as a String, so the bind status is stored exactly as sent, without parsing or
     * validation.
     */
    @SerializedName("login_bind_status")
    private String loginBindStatus;
    
    public String getLoginBindStatus() {
      return loginBindStatus;
    }

    public void setLoginBindStatus(String loginBindStatus) {
      this.loginBindStatus = loginBindStatus;
    }

    public String getWechatName() {
        return wechatName;
    }

    public void setWechatName(String wechatName) {
        this.wechatName = wechatName;
    }

    public String getWechatPhotoUrl() {
        return wechatPhotoUrl;
    }

    public void setWechatPhotoUrl(String wechatPhotoUrl) {
        this.wechatPhotoUrl = wechatPhotoUrl;
    }
}
