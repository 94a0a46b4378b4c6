/*
 * Walks SchDetailActivity through the Screens helpers: detail opens a course page by number, row
 * reads a schedule row, texts gathers a view's text and next takes the screen that an activity
 * started. The tests check the page's fields, the seat button for each course and login state, the
 * slide gate in the schedule and the read-only teletext list. Login state carries over from step
 * to step, so in seatButtonFollowsTheCourse the checks before loginAs run without a user and the
 * ones after it run with one.
 */
package com.belnerel.shangxue.ac.sch;

import static com.belnerel.shangxue.ac.sch.Screens.click;
import static com.belnerel.shangxue.ac.sch.Screens.detail;
import static com.belnerel.shangxue.ac.sch.Screens.next;
import static com.belnerel.shangxue.ac.sch.Screens.row;
import static com.belnerel.shangxue.ac.sch.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.BaiduMapSeeLoactionActivity;
import com.belnerel.shangxue.ac.MainActivity;
import com.belnerel.shangxue.ac.UserLoginActivity;
import com.belnerel.shangxue.http.webapi.WebApiSchService;
import com.seldetix.xgtools.http.XqHttpUtils;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Native graphics: sharing starts from a blurred screenshot of the page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchDetailActivityTest extends AppTest {

    private static String text(View root, int id) {
        // Shared by all three tests; it casts whatever view the id finds, so ids passed here must
        // be TextViews.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Home tab, the EMBA card: the course's cover, time, place, introduction and schedule; share; the map. */
    @Test
    public void homeCardOpensTheCourse() {
        MainActivity main = Screens.launcher();
        View card = main.findViewById(R.id.emba_big_layout);
        idleUntil(() -> card.isShown());
        click(card);
        SchDetailActivity detail = next(main, SchDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        // The title fills in after the course loads, so every field check waits for it.
        idleUntil(() -> text(root, R.id.ac_sch_title_text_view).length() > 0);

        assertEquals("EMBA 创新与战略管理", text(root, R.id.ac_sch_title_text_view));
        assertEquals("北京·北京 海淀区学院路 1 号", text(root, R.id.ac_sch_detail_address_textview));
        // Dates vary, so only their shape is checked: a two-digit month and day, with a fixed
        // 09:00 start and 17:00 end.
        assertTrue(text(root, R.id.ac_sch_detail_time_textview).matches("\\d\\d月\\d\\d日 09:00-\\d\\d月\\d\\d日 17:00"));
        assertEquals("开始选座", text(root, R.id.ac_sch_seat_button_main_text));
        // The introduction is a web page; only the end of the last loaded URL, /richhtml/1, is
        // checked, so the host part is left open.
        assertTrue(shadowOf((WebView) root.findViewById(R.id.ac_sch_detail_webview)).getLastLoadedUrl().endsWith("/richhtml/1"));
        assertEquals("（2课题）", text(root, R.id.ac_sch_detail_couse_num));
        RecyclerView schedule = root.findViewById(R.id.ac_sch_detail_course_list);
        // The output of texts is matched by prefix, with | between the pieces, so each row starts
        // with its title, followed by the teacher's name for the first row.
        assertTrue(texts(row(schedule, 0)).startsWith("课题一·创新的来源|陈教授"));
        assertTrue(texts(row(schedule, 1)).startsWith("课题二·战略的选择|"));
        // Tapping the spread row expands the schedule and switches the label to 收起.
        click(root.findViewById(R.id.sch_detail_spread_layout));
        assertEquals("收起", text(root, R.id.spread_text));

        click(root.findViewById(R.id.ac_sch_detail_share_button));
        // Sharing starts its next screen only after a wait, so the test polls for it; the "vo"
        // extra carries the course and is checked by the title it contains.
        idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("vo").contains("EMBA 创新与战略管理"));

        click(root.findViewById(R.id.ac_sch_detail_see_loaction_layout));
        BaiduMapSeeLoactionActivity map = next(detail, BaiduMapSeeLoactionActivity.class);
        String shown = texts(map.getWindow().getDecorView());
        // The message argument prints the whole text if the check fails; the map page shows the
        // address, then the latitude and longitude to six places.
        assertTrue(shown, shown.contains("海淀区学院路 1 号|纬度 39.990000，经度 116.350000|"));
        assertTrue(shown, shown.contains("出行攻略"));
    }

    /** The seat button follows the course and the user: login first, dates, seated, no online seats. */
    @Test
    public void seatButtonFollowsTheCourse() {
        SchDetailActivity later = detail(5);
        View root = later.getWindow().getDecorView();
        // With no user, five days before selection opens, the button offers a look at the seats,
        // and tapping it leads to login.
        assertEquals("查看座位", text(root, R.id.ac_sch_seat_button_main_text));
        assertEquals("5天后可选座", text(root, R.id.ac_sch_seat_button_second_text));
        click(root.findViewById(R.id.ac_sch_seat_button));
        assertEquals(UserLoginActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());

        assertEquals("选座已结束", text(detail(3).getWindow().getDecorView(), R.id.ac_sch_seat_button_main_text));

        Screens.loginAs("13900070010");
        // Taking a seat through WebApiSchService first makes course 8's button read 已选座.
        assertTrue(XqHttpUtils.getInterface(WebApiSchService.class).chooseSeat(8L, 1, 0).blockingFirst().isSuccess());
        assertEquals("已选座", text(detail(8).getWindow().getDecorView(), R.id.ac_sch_seat_button_main_text));
        View phoneOnly = detail(7).getWindow().getDecorView();
        // Course 7 has no online seats, so its button opens a dialog with a phone number instead.
        click(phoneOnly.findViewById(R.id.ac_sch_seat_button));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请联系班主任或拨打电话：021-80000007"));
    }

    /** The schedule: slides past the third need a login; a teletext's "查看更多" lists them read-only. */
    @Test
    public void scheduleGatesSlidesAndListsTeletexts() {
        SchDetailActivity course = detail(1);
        GridView slides = row(course.findViewById(R.id.ac_sch_detail_course_list), 0).findViewById(R.id.topic_image_grid_view);
        assertEquals(4, slides.getAdapter().getCount());
        // Index 3 is the fourth slide, the first one past the three a logged-out user may see; the
        // ok button of the tip dialog leads to login.
        slides.performItemClick(slides.getChildAt(3), 3, 3);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(texts(tip.getWindow().getDecorView()).contains("登录后可查看全部课件"));
        tip.findViewById(R.id.xq_dialog_ok).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(course).getNextStartedActivity().getComponent().getClassName());

        SchDetailActivity running = detail(2);
        View topic = row(running.findViewById(R.id.ac_sch_detail_course_list), 0);
        assertEquals("图文直播", text(topic, R.id.teletext_layout_title_text));
        click(topic.findViewById(R.id.teletext_layout_more_layout));
        TeletextListActivity teletexts = next(running, TeletextListActivity.class);
        RecyclerView list = teletexts.findViewById(R.id.recycl_list);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("图文直播", text(teletexts.getWindow().getDecorView(), R.id.xqtitle_textview));
        // Read-only shows as a hidden edit button on the row and an empty right area in the title
        // bar.
        assertFalse(row(list, 0).findViewById(R.id.edit_btn).isShown());
        assertEquals(0, ((ViewGroup) teletexts.findViewById(R.id.xqtitle_right_layout)).getChildCount());
    }
}
