/*
 * Static helpers over the stored login state. A user counts as logged in whenever
 * SharePreferenceUtil returns a non-null user record. Logout clears the stored keys, the token,
 * the token-upload flag and the user record.
 */
package com.ralnoza.client.manager;

import com.ralnoza.client.model.UserData;
import com.ralnoza.client.util.ConfigUtil;
import com.ralnoza.client.util.SharePreferenceUtil;

/**
 * 用户管理类
 */
public class UserManager {

    public static UserData getUser() {
        return SharePreferenceUtil.getInstance().getuserinformation();
    }

    public static boolean isLogin() {
        return getUser()!=null;
    }


    public static void logout() {
        ConfigUtil.remove("SecrectKey");
        ConfigUtil.remove("LoginId");
        SharePreferenceUtil.getInstance().setToken("");
        // Resetting this flag lets UpdateTokenManager upload the push token again after the next
        // login.
        ConfigUtil.saveValue("update_token", false);
        SharePreferenceUtil.getInstance().setuserinformation(null);
    }
}
