/*
 * Sends the user to this app's page in the system settings, falling back to the general settings
 * screen.
 */
package com.seldetix.xgtools.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingPageUtils {

    /**
     * Opens the app's page in the system settings (where its permissions are), or the settings
     * home when that page can't be opened.
     */
    public static void toPermissionSettingPage(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
