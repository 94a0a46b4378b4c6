/*
 * Checks the collection list opened from the mine tab. Two classes are collected through the web
 * API beforehand, and the list is expected to show both, newest first. A row click opens its class
 * by id, and a long-press delete removes one collection on the server too.
 */
package com.belnerel.shangxue.ac.micclass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.MainActivity;
import com.belnerel.shangxue.http.webapi.WebApiMicClassService;
import com.seldetix.xgtools.http.XqHttpUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MicClassCollectionListActivityTest extends AppTest {

    @Test
    public void collectionListsCollectedClassesAndRemovesOne() {
        login("13900000912");
        WebApiMicClassService api = XqHttpUtils.getInterface(WebApiMicClassService.class);
        // blockingFirst waits for each call, so class 2 is collected after class 1 and must head
        // the list.
        api.collect(1L).blockingFirst();
        api.collect(2L).blockingFirst();
        MainActivity main = MicClassHistoryListActivityTest.mineRow(R.id.mine_function_my_collection);
        // The intent that main tried to start is replayed here, since Robolectric only records
        // started activities.
        MicClassCollectionListActivity collection = Robolectric.buildActivity(MicClassCollectionListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = collection.findViewById(R.id.recycl_list);
        idleUntil(() -> rows.getChildCount() == 2);
        // the latest collected first
        assertEquals(rows.getChildAt(0), MicClassHistoryListActivityTest.withText(rows.getChildAt(0), "财务报表速读").getParent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        rows.getChildAt(1).performClick();
        // Row 1 is the earlier collection, class 1.
        assertEquals("1", shadowOf(collection).getNextStartedActivity().getStringExtra("id"));

        rows.getChildAt(0).performLongClick();
        MicClassHistoryListActivityTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        // The server keeps one collection after the delete, not just the adapter.
        assertEquals(1, api.collects(1, 10).blockingFirst().getCount());
    }
}
