/*
 * Hosts a LiveTelecastView and a ControlView side by side in a running MicClassListActivity, wires
 * each to the other, and plays one session through both: a failing stream, then a playing one,
 * pausing and resuming, going full screen, drawing comments, sending a typed message, leaving full
 * screen with back, and detaching. BitmapHolder lets the comment view's surface callbacks draw
 * into an in-memory bitmap. drawsSomething then scans that bitmap, which is how the test checks
 * whether a comment is shown. The main looper is idled after each play call, so work queued there
 * has run before anything is asserted.
 */
package com.tencent.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.micclass.MicClassListActivity;
import com.seldetix.xgtools.util.RxBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The live view with its comments and ControlView driving it, hosted as a screen would host them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveTelecastViewTest extends AppTest {

    /** A surface that draws into a bitmap, as the system's would into the screen. */
    static class BitmapHolder implements SurfaceHolder {
        /**
         * The bitmap is the same 800x450 size that surfaceChanged and getSurfaceFrame report, so
         * every pixel drawsSomething samples lies in the drawn area.
         */
        final Bitmap bitmap = Bitmap.createBitmap(800, 450, Bitmap.Config.ARGB_8888);
        public void addCallback(Callback c) { }
        public void removeCallback(Callback c) { }
        public boolean isCreating() { return false; }
        public void setType(int t) { }
        public void setFixedSize(int w, int h) { }
        public void setSizeFromLayout() { }
        public void setFormat(int f) { }
        public void setKeepScreenOn(boolean on) { }
        /**
         * Every lock first clears the bitmap to transparent, so it holds only the last frame; any
         * pixel that is not transparent was drawn in that frame.
         */
        public Canvas lockCanvas() { bitmap.eraseColor(Color.TRANSPARENT); return new Canvas(bitmap); }
        public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        /**
         * Nothing needs posting, because the drawing has already landed in the bitmap through the
         * Canvas from lockCanvas.
         */
        public void unlockCanvasAndPost(Canvas canvas) { }
        public Rect getSurfaceFrame() { return new Rect(0, 0, 800, 450); }
        /**
         * No real Surface exists, so drawing reaches the bitmap only through lockCanvas.
         */
        public Surface getSurface() { return null; }
    }

    /** Draws one frame of comments, as the surface's callbacks run it. */
    static boolean drawsSomething(LiveDmView dmView) {
        BitmapHolder holder = new BitmapHolder();
        // The calls follow the callbacks a SurfaceView would make, and pass the same 800x450 size
        // the holder reports.
        dmView.surfaceChanged(holder, 0, 800, 450);
        dmView.surfaceCreated(holder);
        dmView.surfaceDestroyed(holder);  // one frame only
        // Idling runs whatever the three callbacks queued on the main looper before the bitmap is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Every second column and row is checked, 400 x 225 = 90,000 samples of the 360,000
        // pixels; a mark narrower than two pixels can fall between them.
        for (int x = 0; x < 800; x += 2) {
            for (int y = 0; y < 450; y += 2) {
                if (holder.bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    return true;
                }
            }
        }
        // No sampled pixel was drawn on, so the frame is counted as empty.
        return false;
    }

    /**
     * One test covers the whole session, because each step relies on the state the earlier ones
     * left: the playing stream, full screen, and the comment already added.
     */
    @Test
    public void controlViewPlaysLiveGoesFullScreenSendsAndShowsComments() {
        // setup() takes the activity through create, start and resume, so its content view exists
        // and can take the frame.
        MicClassListActivity host = Robolectric.buildActivity(MicClassListActivity.class).setup().get();
        LiveTelecastView live = new LiveTelecastView(host);
        ControlView control = new ControlView(host);
        // Both views are wired to each other before they go on screen; later steps act on one view
        // and read state from the other.
        live.setContrlInterface(control);
        control.setLiveTelecastView(live);
        FrameLayout frame = new FrameLayout(host);
        frame.addView(live);
        frame.addView(control);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(frame);
        TextView message = live.findViewById(R.id.play_message);
        View playButton = control.findViewById(R.id.v_play_pause_button);

        // a stream that isn't there: the failure and a retry button
        control.startPlayUrl("", "管理沙龙直播");
        // Idle so the result of the failed attempt is applied before the text and button are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络连接失败...", message.getText().toString());
        assertEquals(View.VISIBLE, live.findViewById(R.id.refresh_button).getVisibility());

        // The same views are reused, so this call replaces the failed attempt; the title passed in
        // must appear in the control's title view.
        control.startPlayUrl("rtmp://live.example/salon", "管理沙龙直播");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("管理沙龙直播", ((TextView) control.findViewById(R.id.live_title)).getText().toString());
        assertEquals(View.GONE, live.findViewById(R.id.video_loading_progress_view).getVisibility());
        assertTrue(live.getLivePlayer().isPlaying());
        // The play button's selected state tracks playback: it is selected while playing and
        // cleared on pause, so each click toggles both.
        assertTrue(playButton.isSelected());
        playButton.performClick();
        assertFalse(live.getLivePlayer().isPlaying());
        assertFalse(playButton.isSelected());
        playButton.performClick();
        assertTrue(live.getLivePlayer().isPlaying());

        // comments show only in full screen with the switch on
        DmBean dm = new DmBean();
        dm.setText("老师讲得好");
        // The start time is set one second before now, so it is not in the future when the frame
        // is drawn.
        dm.setStartTime(System.currentTimeMillis() - 1000);
        live.addDmBean(dm);
        // In portrait the comment is held but not drawn.
        assertFalse(drawsSomething(live.getLiveDmView()));
        // The click only asks the activity for sensor landscape; the control's full-screen state
        // changes only when changedScreenOrition is called next.
        control.findViewById(R.id.v_screen_full_button).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, host.getRequestedOrientation());
        control.changedScreenOrition(true);   // as the host's onConfigurationChanged does
        assertTrue(control.isFullScreen());
        assertEquals(View.VISIBLE, control.findViewById(R.id.h_control_layout_continaer).getVisibility());
        // Full screen with the comment switch still at its starting state draws the comment.
        assertTrue(drawsSomething(live.getLiveDmView()));
        // Drawing gave the comment a rect with nonzero width.
        assertNotEquals(0, dm.getCurrentRect().width());
        // Clicking the switch turns comments off, so the same comment no longer draws.
        control.findViewById(R.id.dm_swicth).performClick();
        assertFalse(drawsSomething(live.getLiveDmView()));

        // a message typed in full screen goes out on RxBus
        List<String> sent = new ArrayList<>();
        // The subscriber is registered before the click. The assertion that follows performClick
        // relies on it being called during the click, since the looper is not idled in between.
        RxBus.get().register(RxLiveMsgSend.class).subscribe(m -> sent.add(m.getMsg()));
        EditText input = control.findViewById(R.id.h_input_text);
        input.setText("请问课件在哪下载");
        control.findViewById(R.id.h_send_button).performClick();
        assertEquals("请问课件在哪下载", sent.get(0));
        // Sending also empties the input field.
        assertEquals("", input.getText().toString());

        // back leaves full screen first
        control.findViewById(R.id.h_video_back_button).performClick();
        // In full screen, back requests portrait and does not finish the activity.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, host.getRequestedOrientation());
        assertFalse(host.isFinishing());

        // taken off the screen before the device turned: the sensor is no longer listened to
        SensorManager sensors = (SensorManager) host.getSystemService(android.content.Context.SENSOR_SERVICE);
        // Exactly one sensor listener is registered while the frame is attached.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        ((ViewGroup) host.findViewById(android.R.id.content)).removeView(frame);
        // Removing the frame detaches both views, and the sensor listener goes with it.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
