/*
 * Supplies the framework base provider, registered with ARouter under /service/main, with
 * app-level values and actions. Token calls go to the user provider found through ARouter, and
 * location and city values are read from the YGAGlobalLbsStore singleton as strings. Logout clears
 * user data, IM and push, then posts a sticky event. init must run before startLoginActivity,
 * which uses the stored context.
 */
package com.ralnoza.client.zeus.providerImp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.entity.user.YGSLogoutEvent;
import com.android.jryghq.basicservice.provider.YGSImProvider;
import com.android.jryghq.basicservice.provider.YGSUserProvider;
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.providers.YGFBaseProvider;
import com.android.jryghq.framework.ui.toast.YGFToastManager;
import com.android.jryghq.framework.utils.YGFChannelUtils;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;
import com.ralnoza.socket.YGMPushService;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/service/main")
public class YGMBaseProviderImp implements YGFBaseProvider {

    /**
     * Set only by init. It is null until then and is passed as-is to the login screen launcher.
     */
    Context mContext;

    @Override
    public String getChannelId() {
        String channelId = YGFChannelUtils.getChannelName(YGAApplication.getInstance());
        return channelId;
    }

    @Override
    public String getAccessToken() {
        String token = ARouter.getInstance().navigation(YGSUserProvider.class).getAccessToken();
        return token;
    }

    @Override
    public String getRefreshToken() {
        String token = ARouter.getInstance().navigation(YGSUserProvider.class).getRefreshToken();
        return token;
    }

    @Override
    public String getLocation_lat() {
        // Appending "" turns the numeric latitude into its string form. Longitude and city id are
        // converted the same way.
        return YGAGlobalLbsStore.getInstance().getLocCoordinate().getLat() + "";

    }

    @Override
    public String getLocation_lng() {
        return YGAGlobalLbsStore.getInstance().getLocCoordinate().getLng() + "";

    }

    @Override
    public String getLocationAddressDetail() {
        return YGAGlobalLbsStore.getInstance().getLocationDetail();

    }

    @Override
    public String getLocation_type() {
        return YGAGlobalLbsStore.getInstance().getLocCoordinate().getCoordinateType();
    }

    @Override
    public String getCityId() {
        return YGAGlobalLbsStore.getInstance().getShowCity().getCityId() + "";
    }


    @Override
    public void saveAccessToken(String token) {
        ARouter.getInstance().navigation(YGSUserProvider.class).saveAccessToken(token);
    }

    @Override
    public void loginOut() {
        ARouter.getInstance().navigation(YGSUserProvider.class).clearUserData();

        //退出登录IM
        ARouter.getInstance().navigation(YGSImProvider.class).onDestory();
        GlobalVariable.getInstance().isNeedRestartService = false;
        YGMPushService.loginOut();
        // Sticky posting keeps the last logout event, so subscribers that register later still
        // receive it.
        EventBus.getDefault().postSticky(new YGSLogoutEvent());

    }

    @Override
    public void startLoginActivity() {
        ARouter.getInstance().navigation(YGSUserProvider.class).startLoginActivity(mContext, true);
    }

    @Override
    public void authenException() {
        loginOut();
        Activity activity = YGFAppManager.getAppManager().getTopActivity();
        // With no top activity there is nowhere to show the login screen, so only the logout above
        // takes effect.
        if (activity == null) {
            return;
        }
        // The remaining steps touch the UI, so they are moved to the main thread even when
        // authenException is called from a background thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startLoginActivity();
                // Created inside the UI runnable, this Handler is bound to the main looper. The
                // 500 ms delay lets the login screen start first, so the toast goes to whichever
                // activity is on top by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        YGFToastManager.showToast("账号异常，请重新登录", YGFAppManager.getAppManager().getTopActivity());
                    }
                }, 500);
            }
        });

    }

    @Override
    public void init(Context context) {
        this.mContext = context;
    }

    @Override
    public String getUserAgentPre() {
        return "YGPassenger";
    }
}
