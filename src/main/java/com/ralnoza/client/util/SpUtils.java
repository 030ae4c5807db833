package com.ralnoza.client.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存取本地的简单值（SharedPreferences "config"）
 */
public class SpUtils {
    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** 没有存过时为0 */
    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    /** 按值的类型存入：Integer、Long、Float、Boolean，其他存为字符串 */
    public static void putObject(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
