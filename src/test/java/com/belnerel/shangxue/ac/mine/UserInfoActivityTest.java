/*
 * Checks UserInfoActivity for oneself and for another user. page builds the activity from an
 * intent and waits until the title shows a name, which is the sign that the user data has arrived;
 * the tests then read the counts, the dynamics list and the follow controls. For another user,
 * following swaps the follow button for the more button, and unfollowing goes through the more
 * button's popup list.
 */
package com.belnerel.shangxue.ac.mine;

import static com.belnerel.shangxue.frg.MineFragmentTest.click;
import static com.belnerel.shangxue.frg.MineFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.adpater.UserInfoDyanmicAdapter;
import com.belnerel.shangxue.frg.MineFragmentTest;
import com.belnerel.shangxue.http.webapi.WebApiDynamicService;
import com.seldetix.xgtools.http.XqHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UserInfoActivityTest extends AppTest {

    static UserInfoActivity page(Intent intent) {
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        idleUntil(() -> text(page, R.id.user_title_text_view).length() > 0);
        return page;
    }

    @Test
    public void ownPageShowsUserAndTheirDynamics() {
        login("13911000101");
        // A dynamic is posted through WebApiDynamicService before the page opens, so the first
        // load of the dynamics list has something to show.
        XqHttpUtils.getInterface(WebApiDynamicService.class).add(1, null, "我的第一条动态", null, null).blockingFirst();
        UserInfoActivity page = page(click(MineFragmentTest.mineTab(), R.id.user_info_layout));
        assertEquals("用户0101", text(page, R.id.user_title_text_view));
        assertEquals("0", text(page, R.id.ac_user_info_atton_number_textview));
        UserInfoDyanmicAdapter dynamics = (UserInfoDyanmicAdapter) ((RecyclerView) page.findViewById(R.id.recycl_list)).getAdapter();
        idleUntil(() -> dynamics.getItemCount() > 0);
        assertEquals("我的第一条动态", dynamics.getmItems().get(0).getDynamicContent());
        // one's own page offers neither follow nor the more button
        assertEquals(View.GONE, page.findViewById(R.id.ac_user_info_title_atton_button).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ac_user_info_title_more_button).getVisibility());
    }

    @Test
    public void followThenUnfollowFromTheMoreButton() {
        login("13911000102");
        UserInfoActivity page = page(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("userId", 3L));
        assertEquals("商学院官方", text(page, R.id.user_title_text_view));
        assertEquals("商学院·官方账号", text(page, R.id.ac_user_info_company_title_textview));
        // The fan count is read before following, so the checks below compare against it rather
        // than against a fixed number.
        int fans = Integer.parseInt(text(page, R.id.ac_user_info_fensi_number_textview));
        View more = page.findViewById(R.id.ac_user_info_title_more_button);

        click(page, R.id.ac_user_info_title_atton_button);
        // The more button turning visible is the sign that the follow call has come back; the
        // toast and the count are checked only after that.
        idleUntil(() -> more.getVisibility() == View.VISIBLE);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(fans + 1), text(page, R.id.ac_user_info_fensi_number_textview));

        click(page, R.id.ac_user_info_title_more_button);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = pop.getContentView().findViewById(R.id.listview);
        // Position 1 of the popup list is the unfollow item; its row view is built straight from
        // the adapter so its label can be read before the same position is clicked.
        assertEquals("取消关注", ((TextView) items.getAdapter().getView(1, null, items).findViewById(R.id.item_text_view)).getText());
        items.performItemClick(null, 1, 1);
        idleUntil(() -> page.findViewById(R.id.ac_user_info_title_atton_button).getVisibility() == View.VISIBLE);
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(fans), text(page, R.id.ac_user_info_fensi_number_textview));
    }
}
