/*
 * Switches the status bar text between dark and light by changing one flag in the window's system
 * UI visibility.
 */
package com.seldetix.xgtools.statusbar;

import android.os.Build;
import android.view.View;
import android.view.Window;

public class StatusBarTextCompat {

    /**
     * lightStatusBar true: a light status bar with dark text; false: light text. API 23+ only.
     */
    public static void setStatuBarTextColor(Window window, boolean lightStatusBar) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = window.getDecorView();
        // Starts from the current flags so other system UI flags stay set; only the
        // light-status-bar bit changes.
        int flags = decorView.getSystemUiVisibility();
        if (lightStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
