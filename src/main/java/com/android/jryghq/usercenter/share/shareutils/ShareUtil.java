/*
 * Encodes a Bitmap into a byte array as PNG when it has an alpha channel, or otherwise as JPEG at
 * quality 80, and can recycle the bitmap afterwards.
 */
package com.android.jryghq.usercenter.share.shareutils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ShareUtil {
    /**
     * 将bitmap转换为byte[]
     * @param needRecycle 是否需要回收bitmap
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(bmp.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 80, output);
        // Recycling happens only after compress has written the bytes, so the result is intact,
        // but the caller must not draw or reuse bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
