package com.android.jryghq.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.jryghq.framework.base.application.YGFBaseApplication;

/**
 * 应用的键值存储（SharedPreferences）。值按其类型保存，按同一类型读取。
 */
public class YGFShareDataUtils {

    private static final String FILE_NAME = "ygf_share_data";

    private static SharedPreferences prefs() {
        return YGFBaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Integer, Long, Float or Boolean under its own type; any other object is
     * stored as its toString().
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * Reads the value with the type of defaultValue.
     */
    public static Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs().getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs().getFloat(key, (Float) defaultValue);
        }
        return getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }
}
