/*
 * Converts between the gender labels 男 and 女 and the codes 1 and 2, using 0 and the empty string
 * for an unknown value.
 */
package com.android.jryghq.usercenter.utils;

public class YGUSelectUtil {

    /*
     * 根据性别文字获取性别码
     */
    public static int selectSexcode(String tx) {
        // tx must not be null. It is trimmed, so " 女 " gives 2, and any other text, or blank text,
        // gives 0.
        if ("".equals(tx.trim())) {
            return 0;
        } else if ("男".equals(tx.trim())) {
            return 1;
        } else if ("女".equals(tx.trim())) {
            return 2;
        } else {
            return 0;
        }

    }

    /*
     * 根据性别码获取性别文字
     */
    public static String selectSex(int sex) {
        // Any code other than 1 or 2 gives the empty string.
        if (sex == 0) {
            return "";
        } else if (sex == 1) {
            return "男";
        } else if (sex == 2) {
            return "女";
        } else {
            return "";
        }

    }
}
