/*
 * Package, device-id and brightness helpers built on PackageManager, Settings and
 * SharedPreferences. getDeviceUnique prefers ANDROID_ID and otherwise stores a UUID once. The
 * brightness pair reads the system-wide setting but writes only the current window.
 */
package com.seldetix.xgtools.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.WindowManager;

import java.util.UUID;

public class SystemUtils {

    /**
     * versionCode of the installed package; 0 when it is not installed.
     */
    @SuppressWarnings("deprecation")
    public static int getAppInteversionCode(Context context, String packageName) {
        try {
            // versionCode is the deprecated int form of the version; flags of 0 ask for no extra
            // package details.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * A stable id of this device: ANDROID_ID, or else a random UUID made once and kept in the
     * app's preferences.
     */
    public static synchronized String getDeviceUnique(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // 9774d56d682e549c is the id many devices of one old Android release share
        if (androidId != null && androidId.length() > 0 && !"9774d56d682e549c".equals(androidId)) {
            return androidId;
        }
        // The method is synchronized, which makes the read-create-store below one step, so two
        // first calls in this process cannot store different UUIDs.
        SharedPreferences sp = context.getSharedPreferences("xq_device", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the next getString already sees the
            // value; clearing the app's data loses it, and a new UUID is made.
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * The system screen brightness, 0..255.
     */
    public static int getScreenBrightness(Context context) {
        // 125 is returned when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    /**
     * Brightness 0..255 for this activity's window only.
     */
    public static void setScreenBrightness(int brightness, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Clamped, then scaled to the window's 0..1 range: 128 gives about 0.502, 300 gives 1.0
        // and -5 gives 0.
        lp.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
