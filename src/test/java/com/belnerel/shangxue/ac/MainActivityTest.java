/*
 * Tests the main screen's start: tab selection, caching of the base config fetched from the
 * backend, and the update flow. In that flow a dialog offers a newer version and UpdateAppService
 * downloads it; then either an install intent follows or the dialog reports failure. Robolectric
 * runs no service on its own, so each test builds UpdateAppService from the intent the dialog
 * started and calls startCommand by hand.
 */
package com.belnerel.shangxue.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.R;
import com.seldetix.xgtools.tools.ACache;
import com.seldetix.xgtools.util.SdCardTools;
import com.welrevik.UpdateAppService;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

    private static MainActivity launcher() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @Test
    public void startShowsTabsAndCachesBaseConfig() {
        MainActivity activity = launcher();
        // Home is selected right after setup. baseConfig arrives later from the backend, so the
        // test waits for it.
        assertTrue(activity.findViewById(R.id.main_tab_home).isSelected());
        idleUntil(() -> ACache.get(activity).getAsString("baseConfig") != null);
        assertTrue(ACache.get(activity).getAsString("baseConfig").contains("userServiceProtocolUrl"));
        activity.findViewById(R.id.main_tab_mine).performClick();
        assertTrue(activity.findViewById(R.id.main_tab_mine).isSelected());
        assertFalse(activity.findViewById(R.id.main_tab_home).isSelected());
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedWithProgress() {
        MainActivity activity = launcher();
        // latestDialogHolds skips the loading dialog that a request shows first; the update dialog
        // is the one holding new_content.
        idleUntil(() -> latestDialogHolds(R.id.new_content));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.new_content)).getText().length() > 0);

        dialog.findViewById(R.id.update_now).performClick();
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(UpdateAppService.class.getName(), download.getComponent().getClassName());
        // Robolectric starts no service by itself: run the one the dialog asked for.
        Robolectric.buildService(UpdateAppService.class, download).create().startCommand(0, 1);

        // peek leaves the intent in place so getNextStartedActivity below can take it.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is written to the download directory under this fixed name.
        File apk = new File(SdCardTools.getDownLoadApkDir(activity), "shangxue.apk");
        assertTrue(apk.length() > 0);
        ProgressBar progress = dialog.findViewById(R.id.download_progress);
        // Max and progress both equal the file length, so the bar counts bytes; for example, a
        // 2048-byte file ends at 2048 of 2048.
        assertEquals(apk.length(), progress.getMax());
        assertEquals(apk.length(), progress.getProgress());
        // After the install intent has started, the dialog is closed.
        assertFalse(dialog.isShowing());
    }

    /**
     * A package the server doesn't have, or a server that doesn't answer: the dialog says so and
     * nothing is installed. Its cancel button may then reach a new service, the old one gone.
     */
    @Test
    public void aFailedDownloadIsShownAndNothingInstalled() throws Exception {
        // Binding port 0 gets a free port. Closing the socket leaves nothing listening there, so
        // the download's connection is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // A path the server does not have; this concatenation assumes api_base_url ends with a
        // slash.
        String missing = System.getProperty("api_base_url") + "files/none.apk";
        for (String url : new String[]{missing, "http://127.0.0.1:" + closedPort + "/shangxue.apk"}) {
            // The previous iteration's dialog may still be the latest one, so the wait also
            // requires a different dialog, the one from this launch.
            Dialog before = ShadowDialog.getLatestDialog();
            MainActivity activity = launcher();
            idleUntil(() -> ShadowDialog.getLatestDialog() != before && latestDialogHolds(R.id.update_now));
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.update_now).performClick();
            // Replaces the download address in the service intent before running it.
            Intent download = shadowOf(activity).getNextStartedService().putExtra("APP_URL", url);
            Robolectric.buildService(UpdateAppService.class, download).create().startCommand(0, 1);

            TextView state = dialog.findViewById(R.id.finish_text);
            idleUntil(() -> "下载失败".equals(state.getText().toString()));
            assertNull(shadowOf(activity).getNextStartedActivity());
            // Cancel starts the service again, which is run with a second start id. The failed
            // dialog must then close.
            dialog.findViewById(R.id.cancel_down).performClick();
            Robolectric.buildService(UpdateAppService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 2);
            assertFalse(dialog.isShowing());
        }
    }
}
