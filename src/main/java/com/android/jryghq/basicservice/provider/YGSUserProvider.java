/*
 * Declares the user service found through ARouter. It opens login, stores the login result,
 * reports login state and id, clears user data, and keeps the access and refresh tokens.
 */
package com.android.jryghq.basicservice.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.android.jryghq.basicservice.entity.user.YGSUserInfoBean;
import com.android.jryghq.basicservice.entity.user.YGSUserLoginBean;

public interface YGSUserProvider extends IProvider{

    void startLoginActivity(Context context);

    void startLoginActivity(Context context, boolean requestseed);

    void storeUserLoginInfo(YGSUserLoginBean loginBean);

    boolean isLogin();

    /**
     * startRecommendActivity reads this id and passes it on as the loginid string extra.
     */
    int getLoginId();

    void clearUserData();

    YGSUserInfoBean getUserInfo();

    void saveAccessToken(String accessToken);

    String getAccessToken();

    String getRefreshToken();
}
