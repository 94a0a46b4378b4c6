/*
 * Seats eleven users on course 1 through the web API, then checks the course detail's avatar strip
 * and the user list its eighth avatar opens. Each turn logs in a different phone, so each seat has
 * its own user. The list pages by ten, so the eleventh user shows only after a pull-up.
 */
package com.belnerel.shangxue.ac.sch;

import static com.belnerel.shangxue.ac.sch.Screens.click;
import static com.belnerel.shangxue.ac.sch.Screens.detail;
import static com.belnerel.shangxue.ac.sch.Screens.next;
import static com.belnerel.shangxue.ac.sch.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.http.webapi.WebApiSchService;
import com.seldetix.xgtools.http.XqHttpUtils;

import org.junit.Test;

public class SeatUserListActivityTest extends AppTest {

    /** Eleven users take seats; the course shows eight avatars, the eighth opens all of them, page by page. */
    @Test
    public void moreAvatarOpensTheUsersPaged() {
        for (int i = 0; i < 11; i++) {
            // Phones run from "13900070110" to "13900070120", one per seat.
            Screens.loginAs("139000701" + (10 + i));
            // course 1's rows 1 and 2, around the aisle in column 4
            int col = i % 8;
            // i = 5 gives col 5, skipped to 6 in row 1; i = 9 gives col 1 in row 2. Columns run
            // 0–3 and 5–8 for the eight users of a row.
            assertTrue(XqHttpUtils.getInterface(WebApiSchService.class).chooseSeat(1L, 1 + i / 8, col < 4 ? col : col + 1).blockingFirst().isSuccess());
        }
        SchDetailActivity detail = detail(1);
        assertEquals("（11人）", ((TextView) detail.findViewById(R.id.ac_sch_detail_user_count)).getText().toString());
        RecyclerView avatars = detail.findViewById(R.id.ac_sch_detail_user_list);
        // Eleven users, but the strip holds at most eight avatars.
        assertEquals(8, avatars.getAdapter().getItemCount());
        click(row(avatars, 7));
        SeatUserListActivity users = next(detail, SeatUserListActivity.class);

        RecyclerView list = users.findViewById(R.id.recycl_list);
        // First page: ten users.
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        row(list, 9);
        Screens.pullUp(users.findViewById(R.id.smart_refresh_view));
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        // Row 10 is the eleventh user, loaded by the second page.
        assertTrue(Screens.texts(row(list, 10)).contains("·"));
    }
}
