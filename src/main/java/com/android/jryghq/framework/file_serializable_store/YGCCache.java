package com.android.jryghq.framework.file_serializable_store;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A named store of serialized objects: one file per key in a directory of the app's files.
 */
public class YGCCache {

    private final File dir;

    private YGCCache(File dir) {
        this.dir = dir;
    }

    public static YGCCache get(Context context, String cacheName) {
        File dir = new File(context.getFilesDir(), "ygc_cache_" + cacheName);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return new YGCCache(dir);
    }

    public synchronized void put(String key, Serializable value) {
        File file = new File(dir, key);
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        } finally {
            close(out);
        }
    }

    /**
     * The object stored under key, or null when there is none or it cannot be read.
     */
    public synchronized Object getObject(String key) {
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
