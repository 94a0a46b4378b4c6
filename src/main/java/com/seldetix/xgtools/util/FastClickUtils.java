package com.seldetix.xgtools.util;

import android.os.SystemClock;

/**
 * One static timestamp throttles every caller, so taps on different buttons within 500 ms also
 * count as repeats.
 */
public class FastClickUtils {

    private static final long INTERVAL = 500;
    /**
     * Starting at -500 lets the first call pass, since now - (-500) is at least 500.
     */
    private static long lastClickTime = -INTERVAL;

    /**
     * True when the click may go through: at least 500 ms (SystemClock.elapsedRealtime) after the
     * last click that went through; false for a too-fast repeat.
     */
    public static synchronized boolean preventFastClick() {
        long now = SystemClock.elapsedRealtime();
        // E.g. with the last click at 1000 and now at 1300, 300 < 500, so the click is rejected;
        // at 1500 it passes.
        if (now >= lastClickTime && now - lastClickTime < INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
