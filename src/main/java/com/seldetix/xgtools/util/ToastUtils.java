/*
 * Shows short toasts from any thread, skipping null or empty messages.
 */
package com.seldetix.xgtools.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String msg) {
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        // The application context keeps the toast from holding on to an activity.
        Context app = context.getApplicationContext();
        // A toast needs a Looper thread; off the main thread, the call is posted to the main one.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        } else {
            // callers off the main thread (the scanner's decode results) get the toast on it
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
