/*
 * Checks that the mine tab's course list holds exactly the course a new user took a seat in,
 * followed by the no-more-data end row. The seat is taken straight through WebApiSchService before
 * the app launches, so the list's first load already includes it.
 */
package com.belnerel.shangxue.ac.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.MainActivity;
import com.belnerel.shangxue.ac.sch.Screens;
import com.belnerel.shangxue.http.webapi.WebApiSchService;
import com.belnerel.shangxue.vo.SchVo;
import com.seldetix.xgtools.adapter.XqBaseRcAdpater;
import com.seldetix.xgtools.http.XqHttpUtils;

import java.util.List;

import org.junit.Test;

public class MySchListActivityTest extends AppTest {

    /** Mine tab, "我的课程": the courses I hold a seat in, then the end row. */
    @Test
    @SuppressWarnings("unchecked")
    public void myCoursesAreTheOnesISitIn() {
        Screens.loginAs("13900070040");
        assertTrue(XqHttpUtils.getInterface(WebApiSchService.class).chooseSeat(8L, 3, 3).blockingFirst().isSuccess());
        MainActivity main = Screens.launcher();
        main.findViewById(R.id.main_tab_mine).performClick();
        Screens.idleMs(100);
        Screens.click(main.findViewById(R.id.mine_function_my_sch_list));
        MySchListActivity screen = Screens.next(main, MySchListActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycl_list);
        List<SchVo> items = ((XqBaseRcAdpater<SchVo>) list.getAdapter()).getmItems();
        // items is the adapter's own list, so waiting on it works only while the adapter fills
        // that list in place rather than swapping in a new one.
        idleUntil(() -> !items.isEmpty());
        assertEquals(2, items.size());
        assertEquals("PE 并购与重组", items.get(0).getTitle());
        assertTrue(items.get(1).isNoMoreData());
    }
}
