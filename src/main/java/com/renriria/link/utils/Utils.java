/*
 * Static helpers for detecting repeated clicks and joining strings.
 */
package com.renriria.link.utils;

import android.text.TextUtils;

import java.util.List;

public class Utils {

    private static long lastClickTime;

    /**
     * 500 毫秒内的再次点击算作快速点击
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < 500;
        lastClickTime = time;
        return fast;
    }

    public static String listToString(List<String> list) {
        // Joins items with commas and no spaces: ["a","b"] gives "a,b".
        return TextUtils.join(",", list);
    }
}
