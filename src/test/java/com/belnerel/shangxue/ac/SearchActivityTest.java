/*
 * Tests search: the hot keywords, the grouped result list, the 'more' pages with paging, and the
 * refusal of empty input, all against data the backend holds. Helpers type a word and press the
 * keyboard's search key, flatten the adapter's items into short strings, lay out the list so its
 * rows exist, and click a view after spacing clicks out. Results are read from the activities'
 * view fields and the SearchAdapter's items. Drawn rows are used only where a row's text or click
 * is checked.
 */
package com.belnerel.shangxue.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.micclass.MicClassVideoDetailActivity;
import com.belnerel.shangxue.ac.mine.UserInfoActivity;
import com.belnerel.shangxue.ac.sch.SchDetailActivity;
import com.belnerel.shangxue.adpater.SearchAdapter;
import com.belnerel.shangxue.http.webapi.WebApiPublicService;
import com.belnerel.shangxue.http.webapi.WebApiUserService;
import com.belnerel.shangxue.vo.SearchVo;
import com.seldetix.xgtools.http.XqHttpUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends AppTest {

    /**
     * Setup starts the hot-keyword request; the screen counts as ready once its flow layout has
     * children.
     */
    private SearchActivity open() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        idleUntil(() -> activity.flow_layout.getChildCount() > 0);
        return activity;
    }

    private static void search(SearchActivity activity, String word) {
        // Fires the IME search action on the field, as the keyboard's search key would.
        activity.search_edit_text.setText(word);
        activity.search_edit_text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The rows as "flag text": titles and 'more' rows by their text, items by id. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (SearchVo vo : ((SearchAdapter) list.getAdapter()).getmItems()) {
            // Negative flags mark section titles (-1), 'more' rows (-2) and the end row (-10),
            // which are shown by title; other flags are items, shown by id. For example, course 1
            // becomes "2 1", and the end row, which has no title, becomes "-10 null".
            rows.add(vo.getFlag() + " " + (vo.getFlag() < 0 ? vo.getTitle() : vo.getId()));
        }
        return rows;
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView creates view holders only for rows it has laid out. An exact 1080x20000
        // layout makes room for the rows these tests reach; an unlaid row would give a null holder
        // here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent click(android.app.Activity activity, View view) {
        // 600 ms of looper time before each click clears the fast-click guard. The result is null
        // when the click started nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void hotKeywordSearchesAndRowsOpenTheirItems() {
        SearchActivity activity = open();
        List<String> words = new ArrayList<>();
        for (int i = 0; i < activity.flow_layout.getChildCount(); i++) {
            words.add(((TextView) activity.flow_layout.getChildAt(i)).getText().toString());
        }
        // The hot keywords, in the order the backend returns them.
        assertEquals(List.of("创新", "领导力", "财务", "数字化", "私募"), words);
        // Clicking a keyword fills the field and searches with it.
        activity.flow_layout.getChildAt(0).performClick();
        RecyclerView list = activity.result_cycleview;
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("创新", activity.search_edit_text.getText().toString());
        // There are three sections: courses 1 and 6, micro class 1, and user 2. Positions count
        // the titles too, so row 1 is course 1, row 4 is micro class 1 and row 6 is user 2.
        assertEquals(List.of("-1 课程", "2 1", "2 6", "-1 免费微课", "4 1", "-1 用户", "8 2"), rows(list));
        assertEquals("免费微课", text(row(list, 3), R.id.search_result_title));
        assertEquals("EMBA 创新与战略管理", text(row(list, 1), R.id.sch_title_text_view));
        assertEquals("创新思维五讲", text(row(list, 4), R.id.mic_class_title));
        assertEquals("创新科技有限公司·CEO", text(row(list, 6), R.id.user_compayn_title));
        // Each item row opens its detail screen. Course and micro-class ids are passed as strings,
        // the user id as a long.
        Intent course = click(activity, row(list, 1));
        assertEquals(SchDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("1", course.getStringExtra("id"));
        Intent mic = click(activity, row(list, 4));
        assertEquals(MicClassVideoDetailActivity.class.getName(), mic.getComponent().getClassName());
        assertEquals("1", mic.getStringExtra("id"));
        Intent user = click(activity, row(list, 6));
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(2L, user.getLongExtra("userId", 0));
        // Building UserInfoActivity from this intent must not throw.
        Robolectric.buildActivity(UserInfoActivity.class, user).setup();
    }

    @Test
    public void moreCoursesListsThemToTheEnd() {
        SearchActivity activity = open();
        // EMBA matches three courses here, and the section ends in a -2 'more' row instead of an
        // end row.
        search(activity, "EMBA");
        idleUntil(() -> activity.result_cycleview.getVisibility() == View.VISIBLE);
        assertEquals(List.of("-1 课程", "2 1", "2 2", "2 3", "-2 更多课程"), rows(activity.result_cycleview));
        // The click goes to the row's 'more' text view, not to the row itself.
        Intent more = click(activity, row(activity.result_cycleview, 4).findViewById(R.id.search_result_more_text_view));
        assertEquals(SearchMoreActivity.class.getName(), more.getComponent().getClassName());
        SearchMoreActivity moreActivity = Robolectric.buildActivity(SearchMoreActivity.class, more).setup().get();
        // Three courses plus the end row make four items.
        idleUntil(() -> moreActivity.result_cycleview.getAdapter().getItemCount() == 4);
        assertEquals("更多课程", text(moreActivity.getWindow().getDecorView(), R.id.xqtitle_textview));
        assertEquals(List.of("2 1", "2 2", "2 3", "-10 null"), rows(moreActivity.result_cycleview));
        // Row 2 on the 'more' page is a course and opens the course screen.
        assertEquals(SchDetailActivity.class.getName(),
                click(moreActivity, row(moreActivity.result_cycleview, 2)).getComponent().getClassName());
    }

    @Test
    public void moreMicClassesListsThemToTheEnd() {
        // Integer.valueOf makes putExtra(String, Serializable) the chosen overload, since it
        // matches without unboxing, so flag is stored as a Serializable extra rather than an int
        // extra.
        Intent more = new Intent(RuntimeEnvironment.getApplication(), SearchMoreActivity.class)
                .putExtra("title", "更多免费微课").putExtra("keyword", "教授").putExtra("flag", Integer.valueOf(4));
        SearchMoreActivity moreActivity = Robolectric.buildActivity(SearchMoreActivity.class, more).setup().get();
        idleUntil(() -> moreActivity.result_cycleview.getAdapter().getItemCount() == 4);
        assertEquals(List.of("4 1", "4 2", "4 3", "-10 null"), rows(moreActivity.result_cycleview));
        // Row 1 is micro class 2.
        assertEquals("2", click(moreActivity, row(moreActivity.result_cycleview, 1)).getStringExtra("id"));
    }

    @Test
    public void moreUsersLoadsPagesToTheEnd() {
        // Registers eleven users, 搜索同学0 to 搜索同学10, with phones 13955600010 to 13955600020. That is
        // one more than the first page of ten, so a second page is needed.
        for (int i = 0; i < 11; i++) {
            String phone = "139556000" + (10 + i);
            XqHttpUtils.getInterface(WebApiPublicService.class).sendSmsCode(phone).blockingFirst();
            XqHttpUtils.getInterface(WebApiUserService.class).register(phone, smsCode(phone), "搜索同学" + i, null, null, (short) 0).blockingFirst();
        }
        SearchActivity activity = open();
        search(activity, "搜索同学");
        idleUntil(() -> activity.result_cycleview.getVisibility() == View.VISIBLE);
        // Seven rows, the last of them the 'more' row clicked next.
        assertEquals(7, rows(activity.result_cycleview).size());
        Intent more = click(activity, row(activity.result_cycleview, 6).findViewById(R.id.search_result_more_text_view));
        assertEquals("更多用户", more.getStringExtra("title"));
        SearchMoreActivity moreActivity = Robolectric.buildActivity(SearchMoreActivity.class, more).setup().get();
        RecyclerView list = moreActivity.result_cycleview;
        // The first page holds ten users.
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        // scrolled to the end, the list is pulled up for the next page
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        // All events share one time. The finger goes down at y 400 and moves up to 0 in steps of
        // 20 on the refresh layout, which pulls the list past its end and loads the next page.
        long t = SystemClock.uptimeMillis();
        View refresh = moreActivity.smart_refresh_view;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 380; y >= 0; y -= 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
        // Twelve items: eleven users plus the end row, after which nothing more loads.
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("-10 null", rows(list).get(11));
        // Position 10 holds the eleventh user, 搜索同学10.
        assertEquals("搜索同学10", ((SearchAdapter) list.getAdapter()).getItem(10).getName());
        Intent user = click(moreActivity, row(list, 10));
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
    }

    @Test
    public void emptySearchIsRefusedAndClearingEmptiesResults() {
        SearchActivity activity = open();
        // Blank input is refused at once with a toast, with no request and no wait.
        search(activity, "  ");
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        search(activity, "没有这个词");
        // A word without matches shows a toast once the answer arrives, and the list stays hidden.
        idleUntil(() -> "没有检索到相关结果".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.result_cycleview.getVisibility());
        search(activity, "私募");
        idleUntil(() -> activity.result_cycleview.getVisibility() == View.VISIBLE);
        // Clearing hides results that were shown.
        activity.search_button_clear.performClick();
        assertEquals(View.GONE, activity.result_cycleview.getVisibility());
        // 'more' without its kind closes at once
        Intent noKind = new Intent(RuntimeEnvironment.getApplication(), SearchMoreActivity.class)
                .putExtra("title", "更多课程").putExtra("keyword", "私募");
        assertTrue(Robolectric.buildActivity(SearchMoreActivity.class, noKind).setup().get().isFinishing());
    }
}
