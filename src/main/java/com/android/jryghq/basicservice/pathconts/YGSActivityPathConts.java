/*
 * Holds the ARouter route strings for activities. Each is shaped as /group/name and is passed to
 * ARouter.getInstance().build(...) to open that screen. For example, YGSStartActivityManager uses
 * the login, home page, scheduling, favorite guide list, recommend and web view paths.
 */
package com.android.jryghq.basicservice.pathconts;

public interface YGSActivityPathConts {

    String PATH_APP_MAIN_ACTIVITY = "/app/test1"; // 测试主界面

    /**
     * openWebViewActivity opens this route with the web_url and title string extras.
     */
    String PATH_YGBW_WEBVIEW_ACTIVITY = "/ygbw/Webview";

    String PATH_YGIM_CHATE_ACTVITY = "/ygim/YGIMChatActivity";

    String PATH_YGU_LOGIN_ACTIVITY = "/ygu/YGULoginActivity"; // 登录界面

    String PATH_YGA_HOMEPAGE_ACTIVITY = "/yga/YGAHomePageActivity";

    String PATH_YGA_SENDADDRESS_ACTIVITY = "/yga/YGASendAddressActivty";

    String PATH_YGA_FREQUENT_USE_ADDRESS_ACTIVITY = "/yga/FrequentUseAddressActivity";

    String PATH_YGA_SCHEDULING_ACTIVITY = "/yga/SchedulingActivity";

    String PATH_YGA_COUPON_ALL_ACTIVITY = "/yga/CouponAllActivity";

    String PATH_YGA_FAVORITE_GUIDE_LIST_ACTIVITY = "/yga/FavoriteGuideListActivity";

    String PATH_YGA_RECOMMEND_ACTIVITY = "/yga/RecommendActivity";
}
