package com.android.jryghq.framework.utils;

import java.io.File;

public class YGFFileUtils {

    /**
     * Creates the directory and its parents; true when it exists afterwards.
     */
    public static boolean makeDirs(String dirPath) {
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }
}
