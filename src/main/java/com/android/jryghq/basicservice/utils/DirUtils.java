/*
 * Resolves and creates the app's storage directories. getDir uses the app's external files
 * directory when external storage is mounted, and the internal cache directory otherwise. It then
 * appends the requested name, creates the directory and returns the path with a trailing
 * separator, or null if creation fails. removeFile deletes a path by running rm -r in a separate
 * process.
 */
package com.android.jryghq.basicservice.utils;

import android.os.Environment;

import com.android.jryghq.framework.base.application.YGFBaseApplication;

import java.io.File;
import java.io.IOException;

public class DirUtils {

    private static String APP_DIR = "JRYG";

    public static final String ROOT_DIR = "JRYG";

    public static final String CACHE_DIR = "cache";

    /**
     * 存放apk
     */
    public static final String APK_DIR = "/JRYG_CLIENT/apk/";

    public static String getCacheDir() {
        return getDir(CACHE_DIR);
    }

    public static String getDir(String dir) {
        final StringBuilder sb = new StringBuilder();
        // The storage state is checked on every call, so the base can change between calls, e.g.
        // getDir("cache") gives <external files dir>/cache/ while storage is mounted.
        if (isSdcardAvailable()) {
            sb.append(getExternalStoragePath());
        } else {
            sb.append(getCachePath());
        }
        // Both base paths already end with a separator, so the name is appended directly and
        // closed with another separator.
        sb.append(dir).append(File.separator);

        final String result = sb.toString();
        // A path is returned only when the directory exists after this call, so callers must
        // handle null.
        return createDirs(result) ? result : null;
    }

    /**
     * 创建目录
     */
    public static boolean createDirs(String filePath) {
        File file = new File(filePath);
        // If a plain file already has this name, mkdirs fails and false is returned.
        if (file.exists() && file.isDirectory()) {
            return true;
        } else {
            return file.mkdirs();
        }
    }

    public static String getExternalStoragePath() {
        return YGFBaseApplication.getInstance().getExternalFilesDir("") + File.separator;
    }

    public static String getCachePath() {
        final File file = YGFBaseApplication.getInstance().getCacheDir();
        if (file == null)
            return null;
        else
            return file.getAbsolutePath() + "/";
    }

    public static File getSdcardDir() {
        return Environment.getExternalStorageDirectory();
    }

    public static boolean isSdcardAvailable() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    public static void removeFile(String path) {
        File appPath = new File(path);
        if (appPath.exists()) {
            // pass the path as a single argument so spaces in it are not split into extra paths
            String[] command = {"rm", "-r", path};
            Runtime runtime = Runtime.getRuntime();
            try {
                Process process = runtime.exec(command);
                // The streams are closed at once because no output is read. The method does not
                // wait for the process, so deletion may still be running when it returns.
                process.getOutputStream().close();
                process.getInputStream().close();
                process.getErrorStream().close();
            } catch (IOException e) {

            }
        }
    }
}
