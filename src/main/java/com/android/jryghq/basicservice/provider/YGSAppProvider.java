/*
 * Declares app-level services that other modules reach through ARouter as an IProvider. These
 * cover push binding and notices, third-party sharing, handling after login, starting a socket,
 * and app update with APK install.
 */
package com.android.jryghq.basicservice.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.android.jryghq.basicservice.entity.share.ShareDataModel;
import com.android.jryghq.basicservice.entity.user.YGSUserLoginBean;

public interface YGSAppProvider extends IProvider {

    void initJPushBound();

    void ImPushNotification(String text, String title, int push_id);

    //第三方分享
    void shareContent(String contentId);

    //第三方分享
    void shareContent(ShareDataModel shareDataModel);

    void loginSuccess(YGSUserLoginBean userBean);

    void startSocket(String url);

    void updateApp(Activity activity);

    void installApk();
}
