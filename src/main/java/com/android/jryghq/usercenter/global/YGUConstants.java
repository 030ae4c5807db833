/*
 * Shared constants for the user-centre module: page addresses for help, agreement, privacy and
 * about pages, a cache directory, keys for stored values and extras, and request codes.
 */
package com.android.jryghq.usercenter.global;

import com.android.jryghq.framework.base.application.YGFBaseApplication;

public class YGUConstants {
    public static final String HELP = "http://api.client.example/Rule/Help.html";//使用帮助
    public static final String REGISTER = "http://api.client.example/Rule/RegeditAgreement.html";//注册协议
    public static final String DOC = "http://api.client.example/Rule/RegeditAgreement.html";//隐私政策
    public static final String ABOUTWE = "http://m.app.example/other/appabout.html";//关于我们
    /**
     * Computed once when this class is first initialised, from the application's external files
     * directory, so the application instance must already exist at that point.
     */
    public final static String CACHE_DIR = YGFBaseApplication.getInstance().getExternalFilesDir(null).toString();
    public static final String GOTO_MAINACTIVITY = "gotoMainActivity";

    /**
     * Key names for values kept in local storage; KEY_COUNTRY_CODE below is the key under which
     * YGUAreaCodeActivity caches the area-code JSON.
     */
    public static final String CONFIG_LOGIN_ID = "LoginId";
    public static final String CONFIG_SECRECTKEY = "SecrectKey";
    public static final String MOBLIE = "Mobile";


    public static final String Register = "1";

    /**
     * 安装未知应用请求码
     */
    public static final int REQUEST_CODE_ACTION_MANAGE_UNKNOWN_APP_SOURCES = 9528;
    //请求广告弹窗fragment
    public static final int REQUEST_ADVERTISEMENT_DIALOG_FRAGMENT = 0x00000001;

    //国家码
    public static final String KEY_COUNTRY_CODE = "countryCode";
    public static final String COUNTRY_NAME = "countryName";
    public static final String PHONE_NUMBER = "phoneNumber";
    //请求长短国家码
    public static final int CountryCode = 3;
    /**
     * Has the same value as the result code 4 that YGUAreaCodeActivity returns when a country is
     * picked.
     */
    public static final int CountryCode1 = 4;

}
