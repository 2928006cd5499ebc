/*
 * Process-wide helper that holds a private SharedPreferences file named "link_cache" for plain
 * string values and hands out ACache instances based on the same application context.
 */
package com.renriria.link.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renriria.link.common.LinkApplication;

public class CacheUtils {

    private static CacheUtils instance;
    private final Context context;
    private final SharedPreferences preferences;

    private CacheUtils(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("link_cache", Context.MODE_PRIVATE);
    }

    /**
     * Rebuilds the instance whenever the stored context is no longer the current LinkApplication
     * instance, so it never holds a stale application.
     */
    public static synchronized CacheUtils getInstance() {
        if (instance == null || instance.context != LinkApplication.getInstance()) {
            instance = new CacheUtils(LinkApplication.getInstance());
        }
        return instance;
    }

    public String getStringNOEncrypt(String key) {
        // A missing key reads as an empty string, not null.
        return preferences.getString(key, "");
    }

    public void putStringNOEncrypt(String key, String value) {
        // apply writes asynchronously, while the in-memory value is visible to readers at once.
        preferences.edit().putString(key, value).apply();
    }

    public ACache getACache() {
        // Each call builds a new ACache over the same folder, so no cache state lives in this
        // object.
        return ACache.get(context);
    }
}
