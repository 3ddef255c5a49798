/*
 * Writes error-level log lines; a null message is logged as the text null.
 */
package com.valririo.utils;

import android.util.Log;

/**
 * Debug logging.
 */
public class Debug {

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
