/*
 * Static logging helpers that forward to android.util.Log, using the tag "app" when no tag is
 * given.
 */
package com.app.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. r() is the always-on record log for diagnostics.
 */
public class MLog {
    private static final String TAG = "app";

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so Log never receives a null
        // message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void r(String msg) {
        Log.i("record", String.valueOf(msg));
    }

    public static void r(String tag, String msg) {
        // Unlike r(msg), this overload logs at info level under the caller's tag instead of
        // "record".
        Log.i(tag, String.valueOf(msg));
    }
}
