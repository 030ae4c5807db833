/*
 * Gives static shortcuts that open screens through ARouter, using the paths in
 * YGSActivityPathConts and providers looked up by interface type. Each method builds a postcard,
 * adds any flags or string extras, and calls navigation() without a context argument.
 */
package com.android.jryghq.basicservice.startactivity;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.pathconts.YGSActivityPathConts;
import com.android.jryghq.basicservice.provider.YGSOnlineServiceProvider;
import com.android.jryghq.basicservice.provider.YGSUserProvider;

public class YGSStartActivityManager {

    public static void startCustomerService(String tag) {
        YGSOnlineServiceProvider provider = ARouter.getInstance().navigation(YGSOnlineServiceProvider.class);
        // ARouter's navigation(Class) returns null when no provider is registered, so in that case
        // the call simply does nothing.
        if (provider != null) {
            provider.startChatActivity(tag);
        }
    }

    public static void startLoginActivity() {
        ARouter.getInstance().build(YGSActivityPathConts.PATH_YGU_LOGIN_ACTIVITY).navigation();
    }

    public static void startMainActivity() {
        // NEW_TASK allows the start from a non-activity context. CLEAR_TOP removes any activities
        // above an existing home page instance, so that instance comes back to the top.
        ARouter.getInstance().build(YGSActivityPathConts.PATH_YGA_HOMEPAGE_ACTIVITY)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation();
    }

    public static void openWebViewActivity(String title, String url) {
        // The target reads the page address from the web_url extra and the heading from title.
        ARouter.getInstance().build(YGSActivityPathConts.PATH_YGBW_WEBVIEW_ACTIVITY)
                .withString("web_url", url)
                .withString("title", title)
                .navigation();
    }

    public static void startSchedulingActivity() {
        ARouter.getInstance().build(YGSActivityPathConts.PATH_YGA_SCHEDULING_ACTIVITY)
                .navigation();
    }

    public static void startFavoriteGuideListActivity() {
        ARouter.getInstance().build(YGSActivityPathConts.PATH_YGA_FAVORITE_GUIDE_LIST_ACTIVITY).navigation();
    }

    public static void startRecommendActivity() {
        ARouter.getInstance().build(YGSActivityPathConts.PATH_YGA_RECOMMEND_ACTIVITY)
                .withString("loginid", "" + ARouter.getInstance().navigation(YGSUserProvider.class).getLoginId())
                .navigation();
    }
}
