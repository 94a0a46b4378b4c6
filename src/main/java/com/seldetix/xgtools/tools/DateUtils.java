/*
 * Turns an epoch time into a relative or calendar label, measured against the current time and
 * today's midnight.
 */
package com.seldetix.xgtools.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Friendly time of a post: 刚刚 (under a minute), N分钟前, N小时前 (same day), 昨天 HH:mm,
     * MM月dd日 HH:mm (this year), else yyyy年MM月dd日. "" for null.
     */
    public static String getTimestampString(Long millis) {
        if (millis == null) {
            return "";
        }
        long now = System.currentTimeMillis();
        long diff = now - millis;
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        // Midnight today in the default time zone is the line between today and yesterday.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long todayStart = today.getTimeInMillis();
        // A time in the future makes diff negative, so it skips the relative labels and falls
        // through to the dated formats.
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        // Example: 5.5 minutes ago gives 330000 / 60000 = 5, "5分钟前"; 90 minutes ago gives "1小时前".
        if (diff >= 0 && millis >= todayStart) {
            if (diff < 3600 * 1000L) {
                return diff / 60000 + "分钟前";
            }
            return diff / 3600000 + "小时前";
        }
        Date date = new Date(millis);
        // The 24 hours before today's midnight count as yesterday.
        if (millis < todayStart && millis >= todayStart - 24 * 3600 * 1000L) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // The time fields of today were zeroed, but its year is still the current year.
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(date);
    }
}
