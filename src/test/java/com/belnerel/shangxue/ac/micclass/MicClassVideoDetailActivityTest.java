/*
 * Exercises MicClassVideoDetailActivity: opening a class from home or from its intent, and the
 * VPView player's play, pause, seek, next-video and full-screen handling. It also covers recording
 * and resuming the play position, collecting, sharing, the locked 'more' bar, bad ids, the
 * orientation sensor and a new intent. The static helpers are shared with the other micclass
 * tests: detailIntent and open build and start the screen and wait for its title, play moves the
 * fake clock, launcher starts the app's main screen, and iconOf reads which resource the
 * collection icon came from.
 */
package com.belnerel.shangxue.ac.micclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.MainActivity;
import com.belnerel.shangxue.ac.UserLoginActivity;
import com.belnerel.shangxue.http.webapi.WebApiMicClassService;
import com.belnerel.shangxue.share.ShareActivity;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.widgets.NoScrollListView;
import com.tencent.video.VPView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MicClassVideoDetailActivityTest extends AppTest {

    /** The intent MicClassVideoDetailActivity.startThis builds. */
    static Intent detailIntent(long id) {
        // The id travels as a string extra, so 2 becomes "2"; other tests read started intents
        // with getStringExtra("id").
        return new Intent(RuntimeEnvironment.getApplication(), MicClassVideoDetailActivity.class).putExtra("id", "" + id);
    }

    static ActivityController<MicClassVideoDetailActivity> open(Intent intent) {
        // setup takes the screen to resumed, but the class loads asynchronously, so open waits for
        // a non-empty title before handing the controller back.
        ActivityController<MicClassVideoDetailActivity> c = Robolectric.buildActivity(MicClassVideoDetailActivity.class, intent).setup();
        idleUntil(() -> text(c.get(), R.id.video_name).length() > 0);
        return c;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Advances the fake clock: the player reports a second of progress per second. */
    static void play(int seconds) {
        // idleFor runs every looper task due within that time, including the player's progress
        // updates, so play(10) must leave at least 9 s of progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static MainActivity launcher() {
        // The launch intent comes from the package manager, so MainActivity starts as the home
        // screen launcher would start it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return main;
    }

    static int iconOf(MicClassVideoDetailActivity activity) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, which lets tests
        // compare it with the two R.mipmap collection icons.
        return shadowOf(((ImageView) activity.findViewById(R.id.free_video_collection)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeRowOpensClassWithItsVideosAndPlaysFirst() {
        MainActivity main = launcher();
        RecyclerView rows = main.findViewById(R.id.home_mic_list);
        // The home list shows three classes; row 1 is the class with two lessons whose first video
        // is 201.
        idleUntil(() -> rows.getChildCount() == 3);
        rows.getChildAt(1).performClick();
        MicClassVideoDetailActivity activity = open(shadowOf(main).getNextStartedActivity()).get();
        assertEquals("财务报表速读", text(activity, R.id.video_name));
        assertEquals("（2节）", text(activity, R.id.video_number_text));
        VPView vp = activity.findViewById(R.id.vp_view);
        assertEquals(2, vp.getVideoAdapter().getCount());
        assertEquals(201L, (long) vp.currentVideoBean().getVideoId());
        // Class 2 hides the 'more' bar without a login, whereas class 1 shows it when logged out.
        assertEquals(View.GONE, activity.findViewById(R.id.id_more_layout).getVisibility());
        play(3);
        assertTrue(vp.currentProgrees() > 0);
    }

    @Test
    public void playerPlaysPausesSeeksAndGoesFullScreenAndBack() {
        ActivityController<MicClassVideoDetailActivity> c = open(detailIntent(2));
        MicClassVideoDetailActivity activity = c.get();
        VPView vp = activity.findViewById(R.id.vp_view);
        ImageView playButton = activity.findViewById(R.id.play_pause_button);
        play(10);
        int played = vp.currentProgrees();
        assertTrue(played >= 9);
        playButton.performClick();   // pause
        // Not selected marks the paused state; 5 s later the progress must not have moved.
        assertFalse(playButton.isSelected());
        play(5);
        assertEquals(played, vp.currentProgrees());
        playButton.performClick();   // play on
        play(2);
        assertTrue(vp.currentProgrees() > played);
        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Start and stop tracking wrap the progress change so the listener treats it as a user
        // seek to 100 s; a second later the progress should be 101, give or take 1.
        seek.onStartTrackingTouch(seekBar);
        seekBar.setProgress(100);
        seek.onStopTrackingTouch(seekBar);
        play(1);
        assertEquals(101, vp.currentProgrees(), 1);
        // the next video of the list starts when one ends
        play(300);
        assertEquals(202L, (long) vp.currentVideoBean().getVideoId());
        play(301);
        assertEquals("所有章节已播放完毕", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.screen_full_button).performClick();
        // The button only requests sensor landscape; the test then delivers the landscape
        // configuration itself, which is what puts the player in full screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        c.configurationChange(orientation(Configuration.ORIENTATION_LANDSCAPE));
        assertTrue(vp.isFullScreen());
        // back leaves full screen first, then the screen
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back first asks for portrait, and full screen has ended once the portrait configuration
        // arrives; the screen itself stays open until the back button is pressed.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        c.configurationChange(orientation(Configuration.ORIENTATION_PORTRAIT));
        assertFalse(vp.isFullScreen());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.video_back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    static Configuration orientation(int o) {
        // Copies the current configuration so that only the orientation differs in the change
        // delivered.
        Configuration config = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        config.orientation = o;
        return config;
    }

    @Test
    public void playPositionIsRecordedAndResumedNextTime() {
        login("13900000901");
        ActivityController<MicClassVideoDetailActivity> c = open(detailIntent(1));
        VPView vp = c.get().findViewById(R.id.vp_view);
        NoScrollListView lessons = c.get().findViewById(R.id.list_item);
        // Picking list position 1 switches the player to the second lesson, video 102.
        lessons.performItemClick(lessons.getChildAt(1), 1, 1);   // the second lesson
        assertEquals(102L, (long) vp.currentVideoBean().getVideoId());
        play(40);
        int played = vp.currentProgrees();
        // Taking the screen down records the position; the test waits until the server lists one
        // play record for this login.
        c.pause().stop().destroy();
        WebApiMicClassService api = XqHttpUtils.getInterface(WebApiMicClassService.class);
        idleUntil(() -> api.playerRecords(1, 10).blockingFirst().getCount() == 1);

        vp = open(detailIntent(1)).get().findViewById(R.id.vp_view);
        // Reopening the class resumes on the same lesson and position: one more second gives
        // played + 1, within 1.
        assertEquals(102L, (long) vp.currentVideoBean().getVideoId());
        play(1);
        assertEquals(played + 1, vp.currentProgrees(), 1);
    }

    @Test
    public void collectAndUncollect() {
        login("13900000902");
        MicClassVideoDetailActivity activity = open(detailIntent(2)).get();
        // A fresh login starts uncollected; each click must flip the icon and move the server's
        // collection count to 1, then back to 0.
        assertEquals(R.mipmap.icon_micclass_collection_no, iconOf(activity));
        activity.findViewById(R.id.free_video_collection).performClick();
        idleUntil(() -> iconOf(activity) == R.mipmap.icon_micclass_collection_yes);
        WebApiMicClassService api = XqHttpUtils.getInterface(WebApiMicClassService.class);
        assertEquals(1, api.collects(1, 10).blockingFirst().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(R.id.free_video_collection).performClick();
        idleUntil(() -> iconOf(activity) == R.mipmap.icon_micclass_collection_no);
        assertEquals(0, api.collects(1, 10).blockingFirst().getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the share screen blurs a picture of this one
    public void shareOpensShareScreen() {
        MicClassVideoDetailActivity activity = open(detailIntent(2)).get();
        activity.findViewById(R.id.free_video_share).performClick();
        // The share screen starts after asynchronous work, so peek waits without taking the
        // intent, which getNextStartedActivity then takes.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The vo extra is a string holding the class, checked here by its title.
        assertTrue(share.getStringExtra("vo").contains("财务报表速读"));
    }

    @Test
    public void moreButtonPromptsLoginOrTellsClassIsClosed() {
        // logged out: the free lessons only, and the 'more' bar leads to login
        MicClassVideoDetailActivity activity = open(detailIntent(1)).get();
        assertEquals("（2节）", text(activity, R.id.video_number_text));
        View more = activity.findViewById(R.id.id_more_layout);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The dialog's OK leads to the login screen.
        assertEquals("登录后可观看全部视频", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.xq_dialog_msg)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.xq_dialog_ok).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1万 播放", text(activity, R.id.tag_name_view_count));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(R.id.free_video_collection).performClick();   // collecting needs a login too
        // Collecting without a login starts the login screen too.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // logged in, class 3 is for EMBA members only: a prompt, no login
        login("13900000903");
        activity = open(detailIntent(3)).get();
        // Logged in, class 3 still shows the bar, but the OK on its prompt starts nothing.
        activity.findViewById(R.id.id_more_layout).performClick();
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.xq_dialog_msg);
        assertTrue(msg.getText().toString().startsWith("完整课程仅限"));
        ShadowDialog.getLatestDialog().findViewById(R.id.xq_dialog_ok).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A bad id closes the screen in onCreate; Android then destroys it at once. */
    @Test
    public void badIdClosesTheScreen() {
        // Empty, non-numeric, zero and negative ids all make onCreate finish; only create is run,
        // and each controller is destroyed before the next id.
        for (String id : new String[]{"", "abc", "0", "-1"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MicClassVideoDetailActivity.class).putExtra("id", id);
            ActivityController<MicClassVideoDetailActivity> c = Robolectric.buildActivity(MicClassVideoDetailActivity.class, intent).create();
            assertTrue(c.get().isFinishing());
            c.destroy();
        }
    }

    /** Full screen by the button waits on the sensor for the device to turn; leaving first stops that. */
    @Test
    public void leavingFullScreenBeforeTheDeviceTurnsStopsTheSensor() {
        ActivityController<MicClassVideoDetailActivity> c = open(detailIntent(2));
        c.get().findViewById(R.id.screen_full_button).performClick();
        c.configurationChange(orientation(Configuration.ORIENTATION_LANDSCAPE));
        SensorManager sensors = (SensorManager) c.get().getSystemService(android.content.Context.SENSOR_SERVICE);
        // In landscape after the button press, one sensor listener is registered, and destroying
        // the screen must remove it.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        c.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void reopeningForAnotherClassLoadsThatClass() {
        ActivityController<MicClassVideoDetailActivity> c = open(detailIntent(1));
        // The same activity instance gets the intent for class 2 and must reload its title and its
        // first video, 201.
        c.newIntent(detailIntent(2));
        idleUntil(() -> text(c.get(), R.id.video_name).equals("财务报表速读"));
        VPView vp = c.get().findViewById(R.id.vp_view);
        assertEquals(201L, (long) vp.currentVideoBean().getVideoId());
    }
}
