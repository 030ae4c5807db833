/*
 * Wraps one SpannableString in a chained builder. Builder sets the text and must be called first.
 * Each set method adds a span and returns the builder, and build returns the result.
 */
package com.ralnoza.client.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class TextSpanBuilder {
    private SpannableString mSpannableString;

    public TextSpanBuilder() {
    }

    public TextSpanBuilder Builder(String text) {
        mSpannableString = new SpannableString(text);
        return this;
    }

    public TextSpanBuilder setAbsoluteSizeSpan(String text, int proportion, int start) {
        // Each set method uses text only for its length. The span runs from start to start plus
        // that length, so "cd" at 2 in "abcdef" covers 2 to 4. Sizes are in dp.
        mSpannableString.setSpan(new AbsoluteSizeSpan(proportion, true), start, text.length() + start, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public TextSpanBuilder setStyleSpan(String text, int style, int start) {
        mSpannableString.setSpan(new StyleSpan(style), start, text.length() + start, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public TextSpanBuilder setColorSpan(String text, int color, int start) {
        mSpannableString.setSpan(new ForegroundColorSpan(color), start, text.length() + start, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableString build() {
        return this.mSpannableString;
    }
}
