/*
 * Implements the app provider, registered with ARouter under /ygs/appProviderImp, for sharing,
 * push socket start, app updates and login completion. loginSuccess runs a fixed sequence: store
 * the login data through the user provider, log in to IM, post a sticky login event, bind push,
 * then start the socket with the new access token. updateApp creates the AutoUpdateManager that
 * installApk later uses, so the two must be called in that order.
 */
package com.ralnoza.client.zeus.providerImp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.entity.share.ShareDataModel;
import com.android.jryghq.basicservice.entity.user.YGSLoginEvent;
import com.android.jryghq.basicservice.entity.user.YGSUserLoginBean;
import com.android.jryghq.basicservice.provider.YGSAppProvider;
import com.android.jryghq.basicservice.provider.YGSImProvider;
import com.android.jryghq.basicservice.provider.YGSUserProvider;
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.ui.toast.YGFToastManager;
import com.android.jryghq.framework.utils.YGFNotificationUtil;
import com.ralnoza.client.manager.AutoUpdateListener;
import com.ralnoza.client.manager.AutoUpdateManager;
import com.ralnoza.client.wxapi.YGAShareUtil;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.zeus.loading.YGALoadingActivity;
import com.ralnoza.client.zeus.view.YGASharePopWindow;
import com.ralnoza.socket.YGMPushService;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/ygs/appProviderImp")
public class YGSAppProviderImp implements YGSAppProvider {

    private Context mContext;
    /**
     * Assigned by updateApp and replaced on each call. It is null before the first call, when
     * installApk would throw NullPointerException.
     */
    AutoUpdateManager autoUpdateManager;

    @Override
    public void shareContent(String content) {
        YGAShareUtil.shareContent(content);
    }

    @Override
    public void shareContent(ShareDataModel model) {
        // Built with the activity that YGFAppManager reports on top at call time.
        YGASharePopWindow sharePopWindow = new YGASharePopWindow(YGFAppManager.getAppManager().getTopActivity());
        sharePopWindow.show(model);
    }

    @Override
    public void startSocket(String accessToken) {
        // A null or empty token only sends a ping instead of a push login.
        if (!TextUtils.isEmpty(accessToken)) {
            YGMPushService.pushLogin(YGAApplication.getAppInstance(), accessToken);
        } else {
            YGMPushService.actionPing(YGAApplication.getAppInstance());
        }
    }

    @Override
    public void initJPushBound() {
        YGAApplication.getAppInstance().initJPushBound();
    }

    @Override
    public void updateApp(final Activity activity) {
        autoUpdateManager = new AutoUpdateManager(activity);
        autoUpdateManager.init(new AutoUpdateListener() {
            @Override
            public void notUpdate() {
                // Shown only when the update manager reports no newer version, in the activity
                // passed to updateApp.
                YGFToastManager.showToast("已是最新版本不需要更新！", activity);
            }
        });
    }

    @Override
    public void installApk() {
        autoUpdateManager.installApk();
    }

    @Override
    public void loginSuccess(YGSUserLoginBean userInfo) {
        //保存登录信息
        ARouter.getInstance().navigation(YGSUserProvider.class).storeUserLoginInfo(userInfo);
        //登陆IM
        ARouter.getInstance().navigation(YGSImProvider.class).login();
        // Posted sticky so screens that subscribe after login still see it.
        EventBus.getDefault().postSticky(new YGSLoginEvent());
        initJPushBound();
        startSocket(userInfo.getAccessToken());
    }

    @Override
    public void ImPushNotification(String link, String text, int serialId) {
        YGFNotificationUtil.sendPushNotification("chatIm", "聊天消息", text, link, serialId, YGALoadingActivity.class);
    }

    @Override
    public void init(Context context) {

        this.mContext = context;
    }
}
