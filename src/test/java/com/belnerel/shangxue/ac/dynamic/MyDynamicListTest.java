/*
 * Checks that the my-dynamics screen, reached from the mine tab, lists only the signed-in
 * account's posts, newest first, and that a long press can delete one. Posts are made under two
 * accounts with CircleTest helpers before MainActivity is launched. The test then polls the list's
 * adapter rather than its views.
 */
package com.belnerel.shangxue.ac.dynamic;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.MainActivity;
import com.belnerel.shangxue.ac.mine.MyDynamicListActivity;
import com.belnerel.shangxue.adpater.UserInfoDyanmicAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** MyDynamicListActivity (ac.mine), from the mine tab's 我的动态. */
public class MyDynamicListTest extends CircleTest {

    @Test
    public void listsOwnDynamicsAndLongPressDeletes() {
        as("13910014001");
        // This post belongs to the other account, so it must not appear in the list of two below.
        post(1, null, "别人的动态");
        as("13910014002");
        post(1, null, "我的第一条");
        post(1, null, "我的第二条");
        MainActivity main = launch();
        click(main.findViewById(R.id.main_tab_mine));
        click(main.findViewById(R.id.mine_function_my_dyamic_history));
        MyDynamicListActivity mine = open(main, MyDynamicListActivity.class);
        RecyclerView list = mine.findViewById(R.id.recycl_list);
        UserInfoDyanmicAdapter adapter = (UserInfoDyanmicAdapter) list.getAdapter();
        idleUntil(() -> adapter.getItemCount() == 2);
        assertEquals("我的第二条", adapter.getItem(0).getDynamicContent());
        assertEquals("我的第一条", adapter.getItem(1).getDynamicContent());
        // The long press opens a dialog whose first sheet item deletes the row: the count drops to
        // 1 and only the first post is left.
        row(list, 0).performLongClick();
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(R.id.xq_sheet_items);
        click(sheet.getChildAt(0));
        idleUntil(() -> adapter.getItemCount() == 1);
        assertEquals("我的第一条", adapter.getItem(0).getDynamicContent());
    }
}
