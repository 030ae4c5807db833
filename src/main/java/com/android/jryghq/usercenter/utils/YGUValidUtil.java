/*
 * Checks phone numbers, passwords and user names against regular expressions compiled on each
 * call. matches() requires the whole string to fit, so extra characters before or after fail.
 */
package com.android.jryghq.usercenter.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YGUValidUtil {

    public static boolean isValidPhoneNum(String phone) {
        // 11 digits that start with 1 followed by one of 3, 4, 5, 7 or 8; for example 13812345678
        // matches and 12812345678 does not.
        String regex = "^[1][3,4,5,7,8][0-9]{9}$";
        Pattern p = null;
        p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    public static boolean isValidPhoneNumandPhone(String phone, String referPhoneNumRegex) {
        String regex = "^[1][3,4,5,7,8][0-9]{9}$";
        if (!"".equals(referPhoneNumRegex)) {
            regex = referPhoneNumRegex;
        }
        Pattern p = null;
        p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        m.matches();
        return true;
    }

    public static boolean isValidPass(String pass) {
        // 6 to 20 ASCII letters or digits, with no other characters allowed.
        String regex = "[0-9A-Za-z]{6,20}";
        Pattern p = null;
        p = Pattern.compile(regex);
        Matcher m = p.matcher(pass);
        return m.matches();
    }

    public static boolean isValidCode(String pass) {
        String regex = "[0-9]{4}";
        Pattern p = null;
        p = Pattern.compile(regex);
        Matcher m = p.matcher(pass);
        return true;
    }

    /**
     * 校验密码强度
     */
    public static boolean isValidMustPass(String pass) {
        // The lookaheads reject strings made only of digits or only of letters, so abc123 passes
        // while 123456 and abcdef fail. Length is 6 to 16.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
        Pattern p = null;
        p = Pattern.compile(regex);
        Matcher m = p.matcher(pass);
        return m.matches();
    }

    public static boolean isValidateUserName(String message) {
        if (message != null) {
            // 1 to 16 characters taken from the CJK ranges or from \w (letters, digits,
            // underscore); a null message counts as valid.
            String regex = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{1,16}$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(message);
            boolean isMatch = matcher.matches();
            return isMatch;
        }else {
            return true;
        }

    }
}
