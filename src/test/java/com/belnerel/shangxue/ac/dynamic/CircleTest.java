/*
 * Shared ground for the circle tests: switching users, creating dynamics and comments through
 * WebApiDynamicService, opening the launcher on its circle tab, finding CircleFragment's list and
 * a dynamic's row in it, and gestures. Everything runs on the paused main looper, so each helper
 * advances the fake clock (idle) after acting, and the clicks wait out the fast-click guard first.
 * Test data is made by blocking API calls as the logged-in user, which is why as() comes before
 * post() or comment().
 */
package com.belnerel.shangxue.ac.dynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.MainActivity;
import com.belnerel.shangxue.frg.CircleFragment;
import com.belnerel.shangxue.http.webapi.WebApiDynamicService;
import com.belnerel.shangxue.vo.DynamicBean;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.util.Json;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * What the circle's tests share: users, test data posted through the API, the launcher's circle
 * tab, the rows of its list, clicks and taps. Native graphics: text is measured, so a tap lands
 * on the character it aims at, and image files decode.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class CircleTest extends AppTest {

    /** Logs whoever is in out and this phone in; returns its user id. */
    public static long as(String phone) {
        // Logging out first means login always starts from no session, whichever user a test used
        // before.
        logout();
        login(phone);
        return BossShangXueApp.getUserInfo().getId();
    }

    public static void logout() {
        BossShangXueApp.saveUserLoginBaseInfo(null);
        // The user info is removed only when some is held.
        if (BossShangXueApp.getUserInfo() != null) {
            BossShangXueApp.removeUserInfo();
        }
        // Runs what the logout posted before the next step.
        idle(0);
    }

    /** Test data: a dynamic of the logged-in user (type 1) or on a course (9) / micro-class (102). */
    public static DynamicBean post(int type, Long typeId, String content) {
        // The reply's data is the created dynamic as JSON. Its id is what the tests use to find it
        // in lists and pages.
        return Json.str2Obj(XqHttpUtils.getInterface(WebApiDynamicService.class)
                .add(type, typeId, content, null, null).blockingFirst().getData(), DynamicBean.class);
    }

    /** Comments on a dynamic through the API (test data). */
    public static void comment(long dynamicId, String content) {
        XqHttpUtils.getInterface(WebApiDynamicService.class).comment(dynamicId, content, (short) 1, 0L).blockingFirst();
    }

    /** The launcher with its 圈子 tab selected. */
    public static MainActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        click(main.findViewById(R.id.main_tab_circle));
        return main;
    }

    public static View circle(MainActivity main) {
        // Searches the launcher's attached fragments. AssertionError if the circle tab's fragment
        // was never added.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CircleFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no circle tab");
    }

    /** The circle's list once it holds a row of this dynamic. */
    public static RecyclerView feed(MainActivity main, long dynamicId) {
        RecyclerView list = circle(main).findViewById(R.id.recycl_list);
        // The list loads asynchronously: the wait lasts until the adapter's items include the
        // dynamic.
        idleUntil(() -> position(list, dynamicId) >= 0);
        return list;
    }

    public static int position(RecyclerView list, long dynamicId) {
        java.util.List<DynamicBean> items = ((com.seldetix.xgtools.adapter.XqBaseRcAdpater<DynamicBean>) list.getAdapter()).getmItems();
        for (int i = 0; i < items.size(); i++) {
            // Only items of view type -1 are matched against the id; items of any other view type
            // are skipped. Returns -1 when none match.
            if (items.get(i).getViewType() == -1 && items.get(i).getId() == dynamicId) {
                return i;
            }
        }
        return -1;
    }

    /** The row shown at this position, scrolled into view and laid out. */
    public static View row(RecyclerView list, int position) {
        // Scrolling and then idling 50 ms lets the list lay out and bind the row. Without that,
        // findViewHolderForAdapterPosition returns null and itemView throws.
        list.scrollToPosition(position);
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Advances the fake clock by these milliseconds, running what falls due. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A user's click: past FastClickUtils' 500 ms. */
    public static void click(View view) {
        idle(600);
        view.performClick();
        idle(0);
    }

    /** A tap on this character of a text, as a finger does it (a link there reacts). */
    public static void tapText(TextView text, int offset) {
        idle(600);
        // Padding plus the layout's x of that character, plus one pixel, so the point falls inside
        // the glyph and not on its edge. y is the top of the character's line, plus one.
        float x = text.getTotalPaddingLeft() + text.getLayout().getPrimaryHorizontal(offset) + 1;
        float y = text.getTotalPaddingTop() + text.getLayout().getLineTop(text.getLayout().getLineForOffset(offset)) + 1;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart: a short tap, not a long press or a drag.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    /** A finger pulling the list down (refresh) or, at its end, up (the next page). */
    public static void pull(View refreshLayout, boolean down) {
        idle(100);
        // Down runs from y 50 to 400, up from 400 to 0. The first move covers an eighth of the way
        // (50 to 93.75 going down), then one more move reaches the end before the finger lifts.
        float from = down ? 50 : 400, to = down ? 400 : 0;
        long now = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, from, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) / 8, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, to, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 100, to, 0));
        idle(0);
    }

    /** The activity the one given started last, checked to be of this class. */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent, or one without a component, is compared through String.valueOf. The
        // failure then shows what was started instead of throwing a NullPointerException.
        assertEquals(type.getName(), intent == null || intent.getComponent() == null ? String.valueOf(intent) : intent.getComponent().getClassName());
        return intent;
    }

    public static <T extends Activity> T open(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }
}
