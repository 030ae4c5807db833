package com.ralnoza.client.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.jryghq.framework.base.application.YGFBaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片
 */
public class PictureUtil {

    private static final int MAX_SIDE = 480;

    /**
     * 把 path 的图片缩到长边不超过 480 像素，按 JPEG 写进缓存目录的新文件；读不出时返回原文件
     */
    public static File scal(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return new File(path);
        }
        File file = new File(YGFBaseApplication.getInstance().getCacheDir(), "scal_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return new File(path);
        }
        return file;
    }
}
