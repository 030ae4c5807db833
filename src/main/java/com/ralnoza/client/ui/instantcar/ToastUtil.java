package com.ralnoza.client.ui.instantcar;

import android.content.Context;
import android.widget.Toast;

/**
 * 地图搜索结果的提示
 */
public class ToastUtil {

    public static void show(Context context, int info) {
        Toast.makeText(context.getApplicationContext(), info, Toast.LENGTH_LONG).show();
    }

    /**
     * 高德搜索的错误码
     */
    public static void showerror(Context context, int rCode) {
        Toast.makeText(context.getApplicationContext(), "error:" + rCode, Toast.LENGTH_LONG).show();
    }
}
