package com.ralnoza.client.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限相关tool
 */

public class PermissionUtil {
    /**
     * 检查是否有相应的权限
     *
     * @param context    上下文
     * @param permission 权限名称
     * @return 授权返回true，拒绝或未授权返回false
     */
    public static boolean checkPermission(Context context, String permission) {
        // Denied and never-requested permissions both give false; only PERMISSION_GRANTED counts.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
