package com.ralnoza.client.util;

import com.android.jryghq.framework.base.application.YGFBaseApplication;

/**
 * 读取应用资源
 */
public class ResUtil {

    public static String getString(int resId) {
        return YGFBaseApplication.getInstance().getString(resId);
    }
}
