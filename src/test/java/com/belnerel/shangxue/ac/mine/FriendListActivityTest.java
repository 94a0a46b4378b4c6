/*
 * Drives the follow lists end to end: each test logs in as its own phone number, sets up follow
 * relations straight through WebApiFriendService with blockingFirst, then opens FriendListActivity
 * or InterstingUserListActivity and reads the first laid-out row. relogin, list, row and title are
 * shared helpers, and other tests reuse relogin and list. Every step waits with idleUntil. The
 * order is always: log in and wait for the user, make the service calls, open the screen, wait for
 * its first page, and lay it out before reading rows.
 */
package com.belnerel.shangxue.ac.mine;

import static com.belnerel.shangxue.frg.MineFragmentTest.click;
import static com.belnerel.shangxue.frg.MineFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.adpater.IntrestingUserAdapter;
import com.belnerel.shangxue.frg.MineFragmentTest;
import com.belnerel.shangxue.http.webapi.WebApiFriendService;
import com.belnerel.shangxue.vo.UserInfoVo;
import com.seldetix.xgtools.http.XqHttpUtils;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FriendListActivityTest extends AppTest {

    static WebApiFriendService friends() {
        return XqHttpUtils.getInterface(WebApiFriendService.class);
    }

    /** Logs in as another phone and waits until the app has that user. */
    static long relogin(String phone) {
        login(phone);
        // Waits until the stored user's name ends with the phone's digits from index 7 on, so the
        // id read next belongs to the new login and not the previous one; for "13911000402" that
        // suffix is "0402", which is why the fans row below reads "用户0402".
        idleUntil(() -> BossShangXueApp.getUserInfo().getName().endsWith(phone.substring(7)));
        return BossShangXueApp.getUserInfo().getId();
    }

    /** The list of the screen the intent starts, laid out once its first page has come. */
    static RecyclerView list(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.friend_list);
        // The wait counts adapter items, so it also ends for an empty list as long as the adapter
        // shows a placeholder row, which emptyListsSayWhose relies on.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // RecyclerView creates no child views until it is measured and laid out; the fixed 1000 by
        // 2000 size makes getChildAt(0) non-null for row and tapFollowButton.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    static String row(RecyclerView list, int id) {
        // Only the first row is read, so each test sets up its data so that the row it checks
        // comes first.
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    static String title(RecyclerView list) {
        // The list was inflated inside its activity, so its context is that activity and the cast
        // holds.
        return text((Activity) list.getContext(), R.id.xqtitle_textview);
    }

    /** Taps the first row's follow button past the fast-click guard; waits for the toast. */
    static void tapFollowButton(RecyclerView list, String toast) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.getChildAt(0).findViewById(R.id.relation_op_button).performClick();
        idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A's follows: unfollow from the list; A's fans: follow back from the list. */
    @Test
    public void followsAndFansWithFollowFromTheList() {
        long a = relogin("13911000401");
        relogin("13911000402");
        // The second user follows A, so A has a fan to show in the fans list later.
        friends().attion(a).blockingFirst();
        relogin("13911000401");
        // A follows user 4, which makes A's follow count "1"; the wait below checks that count
        // before either list opens.
        friends().attion(4L).blockingFirst();
        UserInfoActivity page = UserInfoActivityTest.page(click(MineFragmentTest.mineTab(), R.id.user_info_layout));
        idleUntil(() -> text(page, R.id.ac_user_info_atton_number_textview).equals("1"));

        RecyclerView follows = list(FriendListActivity.class, click(page, R.id.ac_user_info_atton_layout));
        assertEquals("我的关注", title(follows));
        assertEquals("深圳分院", row(follows, R.id.user_name));
        assertEquals("取消关注", row(follows, R.id.relation_op_button));
        tapFollowButton(follows, "取消关注成功");
        assertEquals("关注TA", row(follows, R.id.relation_op_button));

        // The unfollow above leaves the fans list alone, and its row is the user who followed A at
        // the start; following back flips that row's button the other way.
        RecyclerView fans = list(FriendListActivity.class, click(page, R.id.ac_user_info_fensi_layout));
        assertEquals("我的粉丝", title(fans));
        assertEquals("用户0402", row(fans, R.id.user_name));
        assertEquals("关注TA", row(fans, R.id.relation_op_button));
        tapFollowButton(fans, "关注成功");
        assertEquals("取消关注", row(fans, R.id.relation_op_button));
    }

    /** An empty list shows one row that says whose list it is. */
    @Test
    public void emptyListsSayWhose() {
        long other = relogin("13911000404");
        relogin("13911000403");
        // Own fans list, selected by the "fensi" extra being true, for a user who has no fans.
        assertEquals("您暂时还没有粉丝", row(list(FriendListActivity.class, new Intent(RuntimeEnvironment.getApplication(), FriendListActivity.class)
                .putExtra("userId", BossShangXueApp.getUserInfo().getId()).putExtra("fensi", true)), R.id.text_view));
        // Without the "fensi" extra the list shows the follows of the given userId; for another
        // user the empty text says TA instead of 您.
        assertEquals("TA暂时还没有关注其他人", row(list(FriendListActivity.class, new Intent(RuntimeEnvironment.getApplication(), FriendListActivity.class)
                .putExtra("userId", other)), R.id.text_view));
    }

    /** Users to follow: neither oneself nor those one follows; a row opens that user's page. */
    @Test
    public void interestingUsersLeaveOutSelfAndFollowed() {
        long me = relogin("13911000405");
        // Following user 2 first lets the loop check that followed users are left out, not only
        // oneself.
        friends().attion(2L).blockingFirst();
        RecyclerView list = list(InterstingUserListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InterstingUserListActivity.class));
        assertEquals("可能感兴趣的人", title(list));
        List<UserInfoVo> users = ((IntrestingUserAdapter) list.getAdapter()).getmItems();
        for (UserInfoVo user : users) {
            assertFalse(user.getId() == me || user.getId() == 2L);
        }
        assertEquals(users.get(0).getName(), row(list, R.id.user_name));
        list.getChildAt(0).performClick();
        Intent page = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), page.getComponent().getClassName());
        // The default of -1 makes a missing userId extra fail the comparison instead of passing by
        // chance.
        assertEquals(users.get(0).getId().longValue(), page.getLongExtra("userId", -1));
    }
}
