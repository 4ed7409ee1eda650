/*
 * Measures and empties the internal cache dir and, when external storage is mounted, the external
 * cache dir, by walking each tree recursively; getFolderSize sums file lengths, deleteContent
 * removes children depth first, and the total is formatted by FileUtils.getNetFileSizeDescription.
 */
package com.sytarel.anliku.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Size and clearing of the app cache (internal and external cache dirs).
 */
public class CacheDataManager {

    /**
     * Total cache size as text, e.g. "1.2MB".
     */
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can still return null here, which getFolderSize counts as 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return FileUtils.getNetFileSizeDescription(cacheSize);
    }

    /**
     * Deletes all files in both cache dirs, keeping the dirs.
     */
    public static void clearAllCache(Context context) {
        deleteContent(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContent(context.getExternalCacheDir());
        }
    }

    private static void deleteContent(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A directory's contents are removed first because File.delete fails on a non-empty
            // directory.
            if (file.isDirectory()) {
                deleteContent(file);
            }
            // A failed delete is ignored, so that file stays and is counted again by the next size
            // check.
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or denied access, and such a folder counts as 0;
        // a dir with a 300 B file and a subdir holding 724 B sums to 1024, shown as 1.0KB.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }
}
