/*
 * Measures and empties the app's internal and external cache directories recursively. A null
 * directory or a failed listing is treated as empty.
 */
package com.renriria.link.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存（cache 与外部 cache 目录）的大小与清除
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        // Bytes become MB rounded half-up to one decimal with trailing zeros dropped: 1572864
        // gives "1.5MB" and 2097152 gives "2MB".
        return new BigDecimal(size / 1048576d).setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "MB";
    }

    public static void clearAllCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static long size(File dir) {
        long size = 0;
        for (File f : list(dir)) {
            size += f.isDirectory() ? size(f) : f.length();
        }
        return size;
    }

    private static void clear(File dir) {
        for (File f : list(dir)) {
            // Recurses first so a directory is emptied before its own delete; for a plain file,
            // list returns nothing and only the delete runs.
            clear(f);
            // Only the entries inside the top-level cache directories are deleted; the directories
            // themselves remain.
            f.delete();
        }
    }

    private static File[] list(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        // listFiles returns null for a missing directory or a plain file, so both become an empty
        // array and end the recursion.
        return files == null ? new File[0] : files;
    }
}
