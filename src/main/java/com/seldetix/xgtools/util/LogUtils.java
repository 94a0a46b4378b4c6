/*
 * Writes debug and error lines to Logcat under one fixed tag; String.valueOf turns a null message
 * into the text "null".
 */
package com.seldetix.xgtools.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "xgtools";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(Throwable throwable) {
        // The throwable must not be null; its stack trace is logged along with the message.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
