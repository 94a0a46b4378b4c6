/*
 * Window-attribute and display-size helpers for an activity or a context.
 */
package com.seldetix.xgtools.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * Sets the activity window's alpha (0.5f dims it behind a popup).
     */
    public static void backgroundAlpha(Activity activity, float alpha) {
        // The change is made on the window's own LayoutParams, which must be set back for it to
        // take effect.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public static void restorBacgroupAlpa(Activity activity) {
        // 1f is fully opaque, which undoes a dim made by backgroundAlpha.
        backgroundAlpha(activity, 1f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
