// Stand-in for the 7moor kit's ToastUtils (com.m7.imkfsdk.utils, not served).
package com.m7.imkfsdk.utils;

import android.widget.Toast;

import com.moor.imkf.utils.MoorUtils;

public class ToastUtils {

    public static void showShort(int resId) {
        Toast.makeText(MoorUtils.getApp(), resId, Toast.LENGTH_SHORT).show();
    }
}
