/*
 * Joins strings without a separator and tests whether a string looks like an http or https URL.
 */
package com.ralnoza.client.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * 多个字段进行合并输出
     *
     * @param objs
     * @return
     */
    public static String join(String... objs) {
        // Returns null for a null or empty array. A null element is appended as the text null.
        if (objs != null && objs.length != 0) {

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < objs.length; i++) {
                sb.append(objs[i]);
            }
            return sb.toString();
        }
        return null;
    }

    private static Pattern urlPattern = Pattern.compile("http[s]*://.*");

    /**
     * 是否是url
     *
     * @param url
     * @return
     */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // matches needs the whole string to fit the pattern, so a leading space gives false.
        Matcher matcher = urlPattern.matcher(url);
        return matcher.matches();
    }
}
