// Stand-in for the 7moor kit's FaceConversionUtil (com.m7.imkfsdk.utils, not served): the kit's
// emoji table comes with its chat screen, which is not rebuilt, so the list stays empty.
package com.m7.imkfsdk.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FaceConversionUtil {

    private static final FaceConversionUtil INSTANCE = new FaceConversionUtil();

    public List<String> emojis = new ArrayList<>();

    public static FaceConversionUtil getInstace() {
        return INSTANCE;
    }

    public void getFileText(Context context) {
    }
}
