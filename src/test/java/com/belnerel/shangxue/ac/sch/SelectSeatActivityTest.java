/*
 * Tests seat selection on SelectSeatActivity, opened from the course detail's seat button or built
 * directly with the course id in "ID". Seats are hit by working out where SeatTable draws a cell
 * and tapping there, so each test must know its plan's size: course 8 is 4 × 4 and course 1 is 6 ×
 * 9. Each test waits for "请选座" first, because the seats load asynchronously. Positions are
 * zero-based while labels are one-based: row 2, col 3 reads "3排4座".
 */
package com.belnerel.shangxue.ac.sch;

import static com.belnerel.shangxue.ac.sch.Screens.click;
import static com.belnerel.shangxue.ac.sch.Screens.detail;
import static com.belnerel.shangxue.ac.sch.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.http.webapi.WebApiSchService;
import com.qfdqc.views.seattable.SeatTable;
import com.seldetix.xgtools.http.XqHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SelectSeatActivityTest extends AppTest {

    private static String text(SelectSeatActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the seat at row, col of a plan of rows x cols (no legend), where the plan draws it. */
    private static void tapSeat(SelectSeatActivity screen, int rows, int cols, int row, int col) {
        SeatTable table = screen.findViewById(R.id.seat_table);
        float density = table.getResources().getDisplayMetrics().density;
        float w = table.getWidth(), h = table.getHeight();
        // Cells are at most 48 dp and the plan is centred. Take w = 480, h = 800, density 1.5 and
        // a 4 × 4 plan: cell = min(72, 120, 200) = 72. The left edge is (480 − 288) / 2 = 96, so
        // col 3 is tapped at 96 + 3.5 × 72 = 348. Aiming at the centre keeps small errors inside
        // the cell.
        float cell = Math.min(48 * density, Math.min(w / cols, h / rows));
        Screens.tap(table, (w - cell * cols) / 2 + (col + 0.5f) * cell, (h - cell * rows) / 2 + (row + 0.5f) * cell);
    }

    private static SelectSeatActivity open(long bcId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectSeatActivity.class).putExtra("ID", bcId);
        SelectSeatActivity screen = Robolectric.buildActivity(SelectSeatActivity.class, intent).setup().get();
        // "请选座" appears once the screen knows the user holds no seat on this course.
        idleUntil(() -> text(screen, R.id.my_seat_info).equals("请选座"));
        Screens.idleMs(100);
        return screen;
    }

    /** From the course's seat button: choose a seat, see it as mine, cancel it. */
    @Test
    public void chooseAndCancelASeat() {
        Screens.loginAs("13900070020");
        SchDetailActivity detail = detail(8);
        click(detail.findViewById(R.id.ac_sch_seat_button));
        SelectSeatActivity screen = next(detail, SelectSeatActivity.class);
        idleUntil(() -> text(screen, R.id.my_seat_info).equals("请选座"));
        Screens.idleMs(100);
        View button = screen.findViewById(R.id.btn_next_step);
        // With no seat chosen, the confirm button is off.
        assertFalse(button.isEnabled());

        tapSeat(screen, 4, 4, 2, 3);
        assertEquals("3排4座", text(screen, R.id.seat_info));
        assertTrue(button.isEnabled());
        click(button);
        // The tip changes only after the server accepts the seat.
        idleUntil(() -> "我的座位：".equals(text(screen, R.id.my_seat_info_tip)));
        assertEquals("选座成功", ShadowToast.getTextOfLatestToast());
        assertEquals("3排4座", text(screen, R.id.my_seat_info));
        assertEquals("取消当前座位", text(screen, R.id.btn_next_step));

        click(button);
        // Cancelling asks first, and only the dialog's OK sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.xq_dialog_ok).performClick();
        idleUntil(() -> "确定座位".equals(text(screen, R.id.btn_next_step)));
        assertEquals("取消选座成功", ShadowToast.getTextOfLatestToast());
        // With the seat let go, nothing is chosen and the button is off again.
        assertFalse(button.isEnabled());
    }

    /** A seat someone holds shows who sits there and can't be chosen. */
    @Test
    public void takenSeatShowsItsUserAndCantBeChosen() {
        Screens.loginAs("13900070021");
        String holder = BossShangXueApp.getUserInfo().getName();
        Long holderId = BossShangXueApp.getUserInfo().getId();
        // The first user takes row 0, col 1 through the API, then a second user opens the plan and
        // finds it taken.
        assertTrue(XqHttpUtils.getInterface(WebApiSchService.class).chooseSeat(8L, 0, 1).blockingFirst().isSuccess());
        Screens.loginAs("13900070022");

        SelectSeatActivity screen = open(8);
        tapSeat(screen, 4, 4, 0, 1);
        assertEquals("1排2座", text(screen, R.id.seat_info));
        // The tapped seat is named but isn't the user's, and the button stays off, so it can't be
        // taken.
        assertEquals("请选座", text(screen, R.id.my_seat_info));
        assertFalse(screen.findViewById(R.id.btn_next_step).isEnabled());
        // The holder's name loads after the tap, asynchronously.
        idleUntil(() -> holder.equals(text(screen, R.id.text_name)));
        assertTrue(screen.findViewById(R.id.user_info_layout).isShown());

        click(screen.findViewById(R.id.user_info_layout));
        // The user screen gets the holder's id as a Long serializable extra.
        assertEquals(holderId, (Long) shadowOf(screen).getNextStartedActivity().getSerializableExtra("userId"));
    }

    /** Aisles and seats the room doesn't offer ignore taps; a second tap on a seat lets it go. */
    @Test
    public void configuredCellsIgnoreTapsAndASecondTapUnchecks() {
        Screens.loginAs("13900070023");
        SelectSeatActivity screen = open(1);
        // Column 4 is course 1's aisle and row 0, col 0 is a cell the room doesn't offer; neither
        // tap sets seat_info.
        tapSeat(screen, 6, 9, 0, 4);
        tapSeat(screen, 6, 9, 0, 0);
        assertEquals("", text(screen, R.id.seat_info));
        tapSeat(screen, 6, 9, 3, 6);
        assertEquals("4排7座", text(screen, R.id.seat_info));
        // Tapping the chosen seat again clears it.
        tapSeat(screen, 6, 9, 3, 6);
        assertEquals("", text(screen, R.id.seat_info));
        assertFalse(screen.findViewById(R.id.btn_next_step).isEnabled());
    }
}
