package com.android.jryghq.framework.ui.loadingdialog.view;

import android.content.Context;

public class YGFSizeUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
