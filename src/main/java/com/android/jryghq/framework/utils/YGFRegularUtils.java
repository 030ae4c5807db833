package com.android.jryghq.framework.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class YGFRegularUtils {

    /**
     * True when the whole input matches the regular expression; an empty input or expression never
     * matches.
     */
    public static boolean isComplete(String input, String regex) {
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(regex)) {
            return false;
        }
        return Pattern.matches(regex, input);
    }
}
