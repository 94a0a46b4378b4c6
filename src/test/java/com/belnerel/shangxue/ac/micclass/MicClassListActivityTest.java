/*
 * Checks the paged class list opened from the home screen's second function button. The first load
 * shows all four classes. The test then shrinks the private page size to 3 by reflection and
 * refreshes. Pulling up twice should load the fourth class on page 2 and then nothing more. pullUp
 * is the finger gesture that triggers loading more.
 */
package com.belnerel.shangxue.ac.micclass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.MainActivity;
import com.belnerel.shangxue.vo.ReqPageVo;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MicClassListActivityTest extends AppTest {

    /** Drags the refresh layout up past its footer, as a finger pulling for more does. */
    static void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        // The first 50 px step starts the drag and the second carries it 400 px further; all four
        // events share one timestamp.
        float[] ys = {500, 450, 50};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, ys[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, ys[2], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, ys[2], 0));
    }

    @Test
    public void homeButtonOpensPagedListWhoseRowsOpenTheClass() throws Exception {
        MainActivity main = MicClassVideoDetailActivityTest.launcher();
        main.findViewById(R.id.home_fun_layout_fun2).performClick();
        MicClassListActivity list = Robolectric.buildActivity(MicClassListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycl_list);
        idleUntil(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals("免费微课", ((TextView) list.findViewById(R.id.xqtitle_textview)).getText().toString());

        // pages of 3: a refresh shows 3 of the 4 classes, pulling up loads the 4th, then no more
        Field field = MicClassListActivity.class.getDeclaredField("reqPageVo");
        field.setAccessible(true);
        ReqPageVo page = (ReqPageVo) field.get(list);
        page.setPageSize(3);
        View refresh = list.findViewById(R.id.smart_refresh_view);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) refresh).autoRefresh();
        idleUntil(() -> rows.getAdapter().getItemCount() == 3);
        pullUp(refresh);
        idleUntil(() -> rows.getAdapter().getItemCount() == 4);
        // Page 1 held 3 classes and page 2 held the fourth.
        assertEquals(2, page.getPageNo());
        pullUp(refresh);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // With all 4 shown, a further pull fetches no next page, so the page number stays 2.
        assertEquals(2, page.getPageNo());
        assertEquals(4, rows.getAdapter().getItemCount());

        rows.getChildAt(3).performClick();
        // Rows open their class by id; row 3 is class 4.
        assertEquals("4", shadowOf(list).getNextStartedActivity().getStringExtra("id"));
    }
}

