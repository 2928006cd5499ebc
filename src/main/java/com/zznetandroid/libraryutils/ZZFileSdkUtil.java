/*
 * Chooses the cache directory path: external cache when storage is mounted and that directory
 * exists, otherwise internal cache. DownloadUtil writes its files here.
 */
package com.zznetandroid.libraryutils;

import android.content.Context;
import android.os.Environment;

public class ZZFileSdkUtil {

    /**
     * 缓存目录：有外部存储时用外部缓存目录，否则用内部缓存目录
     */
    public static String getDiskCacheDir(Context context) {
        // getExternalCacheDir can return null even while storage is mounted, hence the second
        // check.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && context.getExternalCacheDir() != null) {
            return context.getExternalCacheDir().getPath();
        }
        return context.getCacheDir().getPath();
    }
}
