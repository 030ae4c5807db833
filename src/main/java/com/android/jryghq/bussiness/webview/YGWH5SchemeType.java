/*
 * Lists the path strings an H5 page uses to ask the app for native actions, such as sharing,
 * closing the page, dialing or opening the album. SchemeType groups them in a @StringDef, so lint
 * flags a String outside this set wherever the annotation is applied.
 */
package com.android.jryghq.bussiness.webview;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class YGWH5SchemeType {
    public static final String SHARE = "/share"; // 分享
    public static final String FINISH = "/finish"; // 关闭页面
    public static final String R_SHOW_TEXT = "/righttext"; // 右按钮文字
    public static final String PHONE = "/phone"; // 打开拨号界面
    public static final String ONLINE_SERVICE = "/openOnlineService"; // 打开在线客服
    public static final String PHONE_CUSTOMER = "/phone"; //打开客服拨号界面
    public static final String LOGIN = "/Login"; // 登录
    public static final String IMAGE = "/image"; // 打开相册
    public static final String C_OPT = "/commond_opt"; // 将右上角的图标颜色改成灰色


    /**
     * 标示H5跳转到端上的所有类型
     *
     */
    @StringDef({SHARE, FINISH, R_SHOW_TEXT, PHONE, ONLINE_SERVICE,PHONE_CUSTOMER,LOGIN, IMAGE, C_OPT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SchemeType {
    }
}
