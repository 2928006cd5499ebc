/*
 * Null-tolerant emptiness test: true for null or zero length, while whitespace counts as content.
 */
package com.zznetandroid.libraryutils;

public class ZZTextUtil {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
