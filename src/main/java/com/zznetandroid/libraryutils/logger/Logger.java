/*
 * Debug logging under one tag. String.format runs only when arguments are given, so a message
 * containing % needs no escaping when there are none.
 */
package com.zznetandroid.libraryutils.logger;

import android.util.Log;

public class Logger {

    private static final String TAG = "Link";

    public static void d(String message, Object... args) {
        Log.d(TAG, args.length == 0 ? message : String.format(message, args));
    }
}
