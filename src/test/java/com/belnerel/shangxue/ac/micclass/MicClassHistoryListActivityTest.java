/*
 * Checks the play history screen and holds two helpers that the collection test also uses: mineRow
 * reaches a row of the mine tab, and withText finds a view by its exact text. A play record is
 * added through the web API first, so the list has one row to show, open and clear.
 */
package com.belnerel.shangxue.ac.micclass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.MainActivity;
import com.belnerel.shangxue.http.webapi.WebApiMicClassService;
import com.seldetix.xgtools.http.XqHttpUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MicClassHistoryListActivityTest extends AppTest {

    /** Opens the mine tab and clicks one of its rows. */
    static MainActivity mineRow(int id) {
        MainActivity main = MicClassVideoDetailActivityTest.launcher();
        main.findViewById(R.id.main_tab_mine).performClick();
        // Runs the looper tasks due within the next 600 ms so the tab's views are in place before
        // its row is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        main.findViewById(id).performClick();
        return main;
    }

    /**
     * Searches depth first and returns the first TextView whose text equals the given one exactly;
     * buttons count, since they extend TextView. Returns null when nothing under the view matches.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void historyShowsWhatWasPlayedAndClears() {
        login("13900000911");
        // The 75 is shown later as 01:15, so it is read as seconds; the row opens class 2.
        XqHttpUtils.getInterface(WebApiMicClassService.class).addPlayerRecord(201L, 75, 2L).blockingFirst();
        MainActivity main = mineRow(R.id.mine_function_mic_class_history);
        MicClassHistoryListActivity history = Robolectric.buildActivity(MicClassHistoryListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = history.findViewById(R.id.recycl_list);
        idleUntil(() -> rows.getChildCount() == 1 && withText(rows, "财务报表速读") != null);
        TextView length = rows.getChildAt(0).findViewById(R.id.video_length);
        assertEquals("已观看至01:15", length.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        rows.getChildAt(0).performClick();
        assertEquals("2", shadowOf(history).getNextStartedActivity().getStringExtra("id"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Clearing asks for confirmation first; only the dialog's OK button empties the list and
        // shows the empty-state text.
        withText(history.getWindow().getDecorView(), "清空").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xq_dialog_ok).performClick();
        idleUntil(() -> withText(rows, "没有历史数据") != null);
        assertEquals("请空成功", ShadowToast.getTextOfLatestToast());
    }
}
