/*
 * Helpers that let the course tests act on screens as a user would, under Robolectric. Main-looper
 * work runs only as idleMs or AppTest.idleUntil advance the clock, so a caller idles after any
 * helper that starts work. launcher and next build activities from the intents the app itself
 * sends, so extras arrive as they would on a device. row, texts and find read back what is shown,
 * while click, pullUp and tap feed input. loginAs and pickImage set up the state the later steps
 * need.
 */
package com.belnerel.shangxue.ac.sch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.ac.MainActivity;
import com.seldetix.selectimagelayout.ImageSelView;
import com.seldetix.xgtools.util.FastClickUtils;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the course tests do as a user would: start, tap, follow to the next screen, read. */
public final class Screens {

    public static MainActivity launcher() {
        // The package's own launch intent, so MainActivity gets the action and categories it gets
        // from the home screen; setup() takes it through create, start and resume.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    public static void idleMs(long ms) {
        // idleFor moves the clock ahead by ms and runs every main-looper task due by then, delayed
        // posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A tap that gets past the click guards: FastClickUtils (one click per 500 ms) and ButterKnife's
     * debouncer (one click until its re-enable runs). Both keep their state in statics, which
     * outlive a test while the clock starts again and a pending re-enable is dropped.
     */
    public static void click(View view) {
        try {
            Field last = FastClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // Waits max(600, last + 500 - now) ms. A click 100 ms ago gives max(600, 400) = 600. A
            // lastClickTime of 10000 left by an earlier test, with the clock back at 2000, gives
            // 8500.
            idleMs(Math.max(600, (long) last.get(null) + 500 - SystemClock.elapsedRealtime()));
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // Sets the flag back on directly, since the posted re-enable may never run.
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test here rather than letting a guarded tap be dropped
            // without notice.
            throw new IllegalStateException(e);
        }
        view.performClick();
    }

    /** Pulls the list's end up, past the footer, and lets go: load more. */
    public static void pullUp(View refreshLayout) {
        // Starts at 80 % of the height. The short 40 px move lets the drag register before the 640
        // px one carries it past the footer, and all four events share one down time.
        float x = refreshLayout.getWidth() / 2f, y = refreshLayout.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 40, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 640, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y - 640, 0));
    }

    /** Logs the phone in, and waits until its own user info (not the one before) is loaded. */
    public static void loginAs(String phone) {
        AppTest.login(phone);
        // Right after login the cached user info can still belong to the previous phone, so the
        // wait ends only when its id matches the new login's user id.
        AppTest.idleUntil(() -> BossShangXueApp.getUserInfo().getId().equals(BossShangXueApp.getUserLoginBaseInfo().getUserId()));
    }

    /** The screen `from` started, built as Android would build it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so a second call for
        // the same start gets null and fails here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the very intent that was sent, so the new screen reads the same extras the
        // app put in.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The course detail the way SchDetailActivity.startthis opens it. */
    public static SchDetailActivity detail(long id) {
        // The id goes in as a string extra, matching what the list's row click sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchDetailActivity.class).putExtra("id", "" + id);
        SchDetailActivity activity = Robolectric.buildActivity(SchDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(com.belnerel.shangxue.R.id.ac_sch_title_text_view);
        // An empty title means the detail request hasn't answered yet.
        AppTest.idleUntil(() -> title.getText().length() > 0);
        return activity;
    }

    /** The row view of a list at an adapter position, after a layout pass. */
    public static View row(RecyclerView list, int position) {
        // scrollToPosition only requests a layout. Idling lets that layout run, because without it
        // an off-screen position has no holder and the assertNotNull fails.
        list.scrollToPosition(position);
        idleMs(50);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** Every text shown in a view and below it. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view and everything under it are skipped, so hidden text never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Each text ends with '|', so a test can match an exact run such as "title|content|".
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Depth-first and root-first. It returns the first match, which may be root itself, or null
     * when there is none.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap at a point of a view, as the finger gives it. */
    public static void tap(View view, float x, float y) {
        // Both events share one down time and are 50 ms apart, a tap rather than a long press. x
        // and y are in the view's own coordinates.
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }

    /**
     * Picks one image through the grid's "+" cell: a picture is put in the public Pictures folder,
     * the selector the grid opens is built, the picture tapped and "完成" pressed.
     */
    public static void pickImage(Activity host, ImageSelView grid) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A small solid picture, written as note.png and replacing any file left by an earlier
        // call.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "note.png"))) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The "+" cell is the grid's last child.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Activity selector = next(host, me.nereo.multi_image_selector.MultiImageSelectorActivity.class);
        GridView images = find(selector.getWindow().getDecorView(), GridView.class);
        images.performItemClick(null, 1, 1);
        // find returns the first Button in depth-first order, which the selector's window offers
        // as "完成".
        find(selector.getWindow().getDecorView(), Button.class).performClick();
    }
}
