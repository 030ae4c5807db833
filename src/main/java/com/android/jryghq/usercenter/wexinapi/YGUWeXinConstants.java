package com.android.jryghq.usercenter.wexinapi;

/**
 * 微信支付的常量
 */
public class YGUWeXinConstants {
    /**
     * 商户号：随每次支付参数下发，由 WeChatPay 写入
     */
    public static String MCH_ID = "";
}
