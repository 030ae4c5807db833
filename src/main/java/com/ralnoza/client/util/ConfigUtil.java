package com.ralnoza.client.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.jryghq.framework.base.application.YGFBaseApplication;

/**
 * 应用配置的存取，保存在 "config" 偏好文件中（与 YGAApplication 的 sharedPreference 同一文件）。
 */
public class ConfigUtil {

    private static final String FILE_NAME = "config";

    private static SharedPreferences prefs() {
        return YGFBaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveStringValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Stores a Boolean, Integer or Long under its own type, anything else as its string.
     */
    public static void saveValue(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public static String getStringValue(String key) {
        return getStringValue(key, "");
    }

    public static String getStringValue(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static boolean getBooleanValue(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
