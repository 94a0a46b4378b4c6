/*
 * Drives the course list screen the way a user reaches it. Each test starts from the launcher,
 * taps a home entry and builds the SchListActivity that tap started. It then idles the looper
 * until the adapter holds data. items reads the adapter's backing list through XqBaseRcAdpater, so
 * assertions see the end-of-list row as one more item after the courses. The paging test depends
 * on ten courses a page and on eleven courses in all.
 */
package com.belnerel.shangxue.ac.sch;

import static com.belnerel.shangxue.ac.sch.Screens.click;
import static com.belnerel.shangxue.ac.sch.Screens.next;
import static com.belnerel.shangxue.ac.sch.Screens.row;
import static com.belnerel.shangxue.ac.sch.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.MainActivity;
import com.belnerel.shangxue.vo.SchVo;
import com.seldetix.xgtools.adapter.XqBaseRcAdpater;

import java.util.List;

import org.junit.Test;

public class SchListActivityTest extends AppTest {

    @SuppressWarnings("unchecked")
    private static List<SchVo> items(SchListActivity list) {
        RecyclerView rv = list.findViewById(R.id.recycl_list);
        return ((XqBaseRcAdpater<SchVo>) rv.getAdapter()).getmItems();
    }

    /** Home tab, EMBA section's "more": the EMBA courses, then the end row; a row opens the course. */
    @Test
    public void sectionMoreListsItsCoursesToTheEnd() {
        MainActivity main = Screens.launcher();
        View more = main.findViewById(R.id.emba_more_layout);
        // The section's "more" is shown only after the home data loads, and a tap on it before
        // that would hit a hidden view.
        idleUntil(() -> more.getVisibility() == View.VISIBLE);
        click(more.findViewById(R.id.more_layout));
        SchListActivity list = next(main, SchListActivity.class);
        assertEquals("EMBA学员课程", ((android.widget.TextView) list.findViewById(R.id.xqtitle_textview)).getText().toString());
        // The list loads asynchronously and starts empty, so reading it at once would see no
        // items.
        idleUntil(() -> !items(list).isEmpty());

        List<SchVo> items = items(list);
        // Three EMBA courses plus the end row: 3 + 1 = 4, which puts the end row at index 3.
        assertEquals(4, items.size());
        assertTrue(items.get(3).isNoMoreData());
        RecyclerView rv = list.findViewById(R.id.recycl_list);
        assertTrue(texts(row(rv, 0)).contains("EMBA 创新与战略管理"));
        assertTrue(texts(row(rv, 3)).contains("没有更多了"));

        click(row(rv, 0));
        // The detail screen takes its id as a string extra, so the long id is compared as "" + id.
        assertEquals("" + items.get(0).getId(), shadowOf(list).getNextStartedActivity().getStringExtra("id"));
    }

    /** The home "课程" entry passes no type: every course, ten a page, paged to the end row. */
    @Test
    public void allCoursesPageToTheEnd() {
        MainActivity main = Screens.launcher();
        click(main.findViewById(R.id.home_fun_layout_fun1));
        SchListActivity list = next(main, SchListActivity.class);
        // The first page fills ten rows and adds no end row yet.
        idleUntil(() -> items(list).size() == 10);
        RecyclerView rv = list.findViewById(R.id.recycl_list);
        // Laying out the last row puts the list at its end, where a pull-up loads more.
        row(rv, 9);
        Screens.pullUp(list.findViewById(R.id.smart_refresh_view));
        // The second page brings the last course and the end row: 10 + 1 + 1 = 12.
        idleUntil(() -> items(list).size() == 12);
        assertTrue(texts(row(rv, 10)).contains("PE 退出路径"));
        assertTrue(items(list).get(11).isNoMoreData());
        // Lets the finished load run out its delayed work before the list is pulled again.
        Screens.idleMs(600);
        row(rv, 11);
        Screens.pullUp(list.findViewById(R.id.smart_refresh_view));
        Screens.idleMs(600);
        // With the end row present, another pull loads nothing and the count stays at 12.
        assertEquals(12, items(list).size());
    }
}
