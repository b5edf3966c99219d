package com.app.util;

import android.util.Log;

/**
 * Log wrapper used by the chat screens.
 */
public class WLog {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
