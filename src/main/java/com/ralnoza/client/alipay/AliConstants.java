package com.ralnoza.client.alipay;

/**
 * 支付宝的商户参数. PARTNER and SELLER are filled from the server's prepare-pay answer before a
 * payment; no private key ships with the app, the server signs the order.
 */
public class AliConstants {
    // 商户PID
    public static String PARTNER = "";
    // 商户收款账号
    public static String SELLER = "";
    // 商户私钥，pkcs8格式
    public static final String RSA_PRIVATE = "";
}
