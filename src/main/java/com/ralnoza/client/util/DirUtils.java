/*
 * Builds app storage directory paths, using the app's external files dir when external storage is
 * mounted and the internal cache dir otherwise, and creates each directory on demand. getDir
 * returns null when the directory cannot be created, so callers must check for it. clearCache
 * deletes Constants.CACHE_DIR recursively through a spawned rm process.
 */
package com.ralnoza.client.util;

import android.os.Environment;

import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.app.Constants;

import java.io.File;
import java.io.IOException;

public class DirUtils {

    /**
     * 根目录
     */
    public static final String ROOT_DIR = "JRYG";

    /**
     * 缓存文件
     */
    public static final String CACHE_DIR = "cache";

    private static String APP_DIR = ROOT_DIR;

    /**
     * 存放apk的目录
     */
    public static final String APK_DIR = "/JRYG_CLIENT/apk/";

    public static String getCacheDir(){
        return getDir(CACHE_DIR);
    }
    
    /**
     * E.g. getDir("cache") with storage mounted gives the external files dir followed by cache/,
     * created if missing.
     */
    public static String getDir(String dirName) {
        StringBuilder dir = new StringBuilder();

        if(isSdcardAvailable()){
            // Both base paths already end with a separator, so dirName is appended directly.
            dir.append(getExternalStoragePath());
        }else{
            dir.append(getCachePath());
        }
        dir.append(dirName);
        dir.append(File.separator);

        String  path = dir.toString();
        if(!createDirs(path)){
            path = null;
        }
        return path;
    }

    public static boolean createDirs(String dir) {
        File file = new File(dir);
        // An existing directory counts as success; mkdirs also creates missing parents and returns
        // false if a plain file has the same name.
        return (file.exists() && file.isDirectory()) ? true : file.mkdirs();
    }

    /**
     * 获取外部存储路径
     *
     * @return
     */
    public static String getExternalStoragePath() {
        return YGAApplication.getInstance().getExternalFilesDir("") + File.separator;
    }

    /**
     * 获取程序缓存路径
     *
     * @return
     */
    public static String getCachePath() {
        File cacheDir = YGAApplication.getInstance().getCacheDir();
        if (null == cacheDir) return null;
        return cacheDir.getAbsolutePath() + "/";
    }

    /**
     * 清除缓存
     */
    public static void clearCache(){
        if (isSdcardAvailable()){
            File dir = new File(Constants.CACHE_DIR);
            if (dir.exists()){
                removeFile(dir.getPath());
            }
        }
    }
    
    public static File getSdcardDir() {
        return Environment.getExternalStorageDirectory();
    }

    public static boolean isSdcardAvailable() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 删除文件或目录
     *
     * @param filePath
     *            要删除的路径
     */
    public static void removeFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            // rm -r removes a directory with its contents; the process is not waited for, so
            // deletion may finish after this method returns.
            String[] cmd = {"rm", "-r", filePath};
            Runtime runtime = Runtime.getRuntime();
            try {
                Process process = runtime.exec(cmd);
                process.getOutputStream().close();
                process.getInputStream().close();
                process.getErrorStream().close();
            } catch (IOException e) {
            }
        }
    }

}
