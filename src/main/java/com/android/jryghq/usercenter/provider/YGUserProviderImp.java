/*
 * Implements the YGSUserProvider interface that the user center exposes to other modules,
 * registered with ARouter under "/user/baseProvider". Almost every method delegates to the
 * YGUUserInfoStore singleton, so tokens, user info, login state and login id all come from that
 * one shared store. Only the two startLoginActivity overloads do their own work, building an
 * intent for YGULoginActivity.
 */
package com.android.jryghq.usercenter.provider;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.jryghq.basicservice.entity.user.YGSUserInfoBean;
import com.android.jryghq.basicservice.entity.user.YGSUserLoginBean;
import com.android.jryghq.basicservice.provider.YGSUserProvider;
import com.android.jryghq.usercenter.login_register.login.YGULoginActivity;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;

/**
 * 使用UserCenter组件对外提供的Provider接口，在此实现具体实现类。
 **/
@Route(path = "/user/baseProvider")
public class YGUserProviderImp implements YGSUserProvider {

    @Override
    public void init(Context context) {
        // The context is not used; the store's init takes no arguments.
        YGUUserInfoStore.getInstance().init();
    }

    /**
     * 获取 access token
     */
    @Override
    public String getAccessToken() {
        return YGUUserInfoStore.getInstance().getAccessToken();
    }

    /**
     * 获取 refresh token
     */
    @Override
    public String getRefreshToken() {
        return YGUUserInfoStore.getInstance().getRefreshToken();
    }

    /**
     * 获取用户信息
     */
    @Override
    public YGSUserInfoBean getUserInfo() {
        return YGUUserInfoStore.getInstance().getmUserInfo();
    }

    /**
     * 是否登录
     */
    @Override
    public boolean isLogin() {
        return YGUUserInfoStore.getInstance().isLogin();
    }

    /**
     * 获取登录人id
     */
    @Override
    public int getLoginId() {
        return YGUUserInfoStore.getInstance().getLoginId();
    }

    /**
     * 保存刷新后的 access token
     */
    @Override
    public void saveAccessToken(String accessToken) {
        // Replaces only the access token. The refresh token in the store is left as it was.
        YGUUserInfoStore.getInstance().setAccessToken(accessToken);
    }

    /**
     * 清除用户数据
     */
    @Override
    public void clearUserData() {
        // Clears the stored login data through the store's logout path.
        YGUUserInfoStore.getInstance().clearStoreByLogout();
    }

    /**
     * 启动登录界面
     */
    @Override
    public void startLoginActivity(Context context) {
        // The one-argument form defaults gotoMainActivity to false.
        startLoginActivity(context, false);
    }

    /**
     * 启动登录界面
     */
    @Override
    public void startLoginActivity(Context context, boolean gotoMainActivity) {
        Intent intent = new Intent(context, YGULoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as
        // an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The login screen reads this extra under the key "gotoMainActivity".
        intent.putExtra("gotoMainActivity", gotoMainActivity);
        context.startActivity(intent);
    }

    /**
     * 保存用户登录信息
     */
    @Override
    public void storeUserLoginInfo(YGSUserLoginBean data) {
        YGUUserInfoStore.getInstance().storeUserLoginInfo(data);
    }

}
