package com.ralnoza.client.ui.instantcar;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 文字的部分着色
 */
public class SpannableStringUtils {

    /** 给 text 的 [start, end) 段设颜色 */
    public static SpannableString setFontColor(String text, int start, int end, int color) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
