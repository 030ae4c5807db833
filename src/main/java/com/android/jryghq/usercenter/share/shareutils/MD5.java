package com.android.jryghq.usercenter.share.shareutils;

import java.security.MessageDigest;

/**
 * 微信支付签名用的 MD5：字节的摘要，小写十六进制。
 */
public class MD5 {

    public static String getMessageDigest(byte[] buffer) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(buffer)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
