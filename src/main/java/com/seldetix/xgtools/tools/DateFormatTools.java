/*
 * Formats epoch times and durations as strings.
 */
package com.seldetix.xgtools.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatTools {

    /**
     * Epoch milliseconds in the given SimpleDateFormat pattern; "" for null.
     */
    public static String getDateStr(Long millis, String pattern) {
        if (millis == null) {
            return "";
        }
        // A new SimpleDateFormat on every call, because the class is not thread-safe; the default
        // time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * A length in seconds as mm:ss, or h:mm:ss from one hour on; 3725 gives "1:02:05". "00:00" for null.
     */
    public static String secondNum2Str(Long seconds) {
        // Null or negative counts as zero, so -5 gives "00:00". Minutes are not capped below one
        // hour, so 3599 gives "59:59".
        long s = seconds == null || seconds < 0 ? 0 : seconds;
        long h = s / 3600;
        long m = s % 3600 / 60;
        long sec = s % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", h, m, sec);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, sec);
    }
}
