/*
 * Tests the circle feed on MainActivity: paging, the 全部动态 / 我的关注 filter, likes, comments, deletion
 * and the links inside text, logged in and out. Each test creates its users and dynamics through
 * the web API before launching, so the first load already holds them. The filter is driven through
 * the real pop-up window, and logged-out actions are checked by which activity the tap starts.
 * Paging assumes ten dynamics a page, and postAPageAndOneMore posts eleven so exactly one is left
 * for page two.
 */
package com.belnerel.shangxue.frg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.MainActivity;
import com.belnerel.shangxue.ac.UserLoginActivity;
import com.belnerel.shangxue.ac.dynamic.CircleTest;
import com.belnerel.shangxue.ac.dynamic.DynamicDetailActivity;
import com.belnerel.shangxue.ac.mine.UserInfoActivity;
import com.belnerel.shangxue.ac.sch.SchDetailActivity;
import com.belnerel.shangxue.http.webapi.WebApiDynamicService;
import com.belnerel.shangxue.http.webapi.WebApiFriendService;
import com.belnerel.shangxue.vo.DynamicBean;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.util.Json;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CircleFragmentTest extends CircleTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks an entry of the filter pop-up: 0 全部动态, 1 我的关注. */
    private static void filter(MainActivity main, int entry) {
        // The right button opens the filter pop-up, the latest pop-up window afterwards.
        click(circle(main).findViewById(R.id.c_f_right_button_layout));
        ListView entries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // performItemClick needs a row view, so one is built from the pop-up's own adapter for
        // that entry.
        entries.performItemClick(entries.getAdapter().getView(entry, null, entries), entry, entry);
    }

    /** Test data: eleven dynamics of the logged-in user, a page and one more; returns the oldest. */
    private static DynamicBean postAPageAndOneMore() {
        // Posted first, so when eleven are posted the newest ten fill page one and this one is
        // left for page two.
        DynamicBean oldest = post(1, null, "第1条");
        for (int i = 2; i <= 11; i++) {
            post(1, null, "第" + i + "条");
        }
        return oldest;
    }

    /** The oldest isn't shown yet; pulled up at the list's end, the next page adds it. */
    private static void nextPageShows(MainActivity main, RecyclerView list, DynamicBean oldest) {
        // Before paging, the oldest dynamic has no row.
        assertEquals(-1, position(list, oldest.getId()));
        idle(100);
        // A scroll far past any content leaves the list at its last row, where the pull-up loads
        // the next page.
        list.scrollBy(0, 100000);
        pull(circle(main).findViewById(R.id.smart_refresh_view), false);
        feed(main, oldest.getId());
    }

    @Test
    public void feedPagesByTenLoggedOut() {
        as("13910011001");
        DynamicBean oldest = postAPageAndOneMore();
        logout();
        MainActivity main = launch();
        RecyclerView list = circle(main).findViewById(R.id.recycl_list);
        // Logged out, the feed still shows a full first page.
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        nextPageShows(main, list, oldest);
    }

    @Test
    public void loggedOutSendAndFollowedFilterGoToLogin() {
        as("13910011010");
        DynamicBean dynamic = post(1, null, "全部动态里的一条");
        logout();
        MainActivity main = launch();
        click(circle(main).findViewById(R.id.c_f_send_text_view));
        // Sending a dynamic while logged out leads to the login screen.
        started(main, UserLoginActivity.class);
        filter(main, 1);
        RecyclerView list = circle(main).findViewById(R.id.recycl_list);
        assertEquals("我的关注", text(circle(main), R.id.cicle_filter_current_text_view));
        // Logged out, the followed filter still switches its label, but its list holds a single
        // row with a login button.
        assertEquals(1, list.getAdapter().getItemCount());
        click(row(list, 0).findViewById(R.id.login_button));
        started(main, UserLoginActivity.class);
        // logged in there, the circle loads the followed feed: users to follow and a note
        login("13910011011");
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // back to 全部动态: the whole feed
        filter(main, 0);
        // Back on 全部动态, the dynamic posted before launch is in the feed again.
        feed(main, dynamic.getId());
    }

    @Test
    public void followedFilterOffersUsersToFollowAndShowsTheirDynamics() {
        as("13910011002");
        String author = BossShangXueApp.getUserInfo().getName();
        DynamicBean dynamic = post(1, null, "关注的人的动态");
        as("13910011003");
        MainActivity main = launch();
        filter(main, 1);
        RecyclerView list = circle(main).findViewById(R.id.recycl_list);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // With nothing followed, row 0 is a note and row 1 lists users to follow, the author among
        // them first.
        assertEquals("暂无关注的人的动态", text(row(list, 0), R.id.text_view));
        ViewGroup users = row(list, 1).findViewById(R.id.mabye_intrsting_user_list);
        View user = users.getChildAt(0);
        assertEquals(author, text(user, R.id.user_name_textview));
        click(user.findViewById(R.id.atton_btn));
        // The follow request answers asynchronously; the toast marks its success.
        idleUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // Brings the list back to its top, where the pull-down refreshes.
        row(list, 0);
        pull(circle(main).findViewById(R.id.smart_refresh_view), true);
        feed(main, dynamic.getId());
    }

    /** The users-to-follow header is not a dynamic: a page and one more still loads the last one. */
    @Test
    public void followedFeedPagesPastItsHeader() {
        long author = as("13910011020");
        DynamicBean oldest = postAPageAndOneMore();
        as("13910011021");
        // The follow is made through the API before launch; blockingFirst waits for the answer.
        XqHttpUtils.getInterface(WebApiFriendService.class).attion(author).blockingFirst();
        MainActivity main = launch();
        filter(main, 1);
        RecyclerView list = circle(main).findViewById(R.id.recycl_list);
        // The count includes the users-to-follow header, so a page of ten dynamics shows as eleven
        // or more rows.
        idleUntil(() -> list.getAdapter().getItemCount() >= 11);
        nextPageShows(main, list, oldest);
    }

    @Test
    public void likeAndUnlike() {
        long me = as("13910011004");
        DynamicBean dynamic = post(1, null, "点个赞");
        MainActivity main = launch();
        RecyclerView list = feed(main, dynamic.getId());
        // The position is read once, since liking doesn't move the row.
        int at = position(list, dynamic.getId());
        click(row(list, at).findViewById(R.id.like_button));
        idleUntil(() -> "1".equals(text(row(list, at), R.id.like_number)));
        TextView likers = row(list, at).findViewById(R.id.like_user_name);
        assertEquals(BossShangXueApp.getUserInfo().getName(), likers.getText().toString());
        // the liker's name is a link to that user
        tapText(likers, 0);
        // The liker link starts the user screen with the liker's own id as "userId".
        assertEquals(me, started(main, UserInfoActivity.class).getLongExtra("userId", 0));
        click(row(list, at).findViewById(R.id.like_button));
        idleUntil(() -> "0".equals(text(row(list, at), R.id.like_number)));
        // With no likes left, a placeholder takes the place of the names.
        assertEquals("亲，还没有人点赞哦", text(row(list, at), R.id.like_user_name));
    }

    @Test
    public void loggedOutLikeGoesToLogin() {
        as("13910011005");
        DynamicBean dynamic = post(1, null, "未登录点赞");
        logout();
        MainActivity main = launch();
        RecyclerView list = feed(main, dynamic.getId());
        click(row(list, position(list, dynamic.getId())).findViewById(R.id.like_button));
        // A logged-out like is refused with a toast and then leads to login.
        idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        started(main, UserLoginActivity.class);
    }

    @Test
    public void commentFromCircleShowsInItsRow() {
        as("13910011006");
        DynamicBean dynamic = post(1, null, "来评论");
        MainActivity main = launch();
        RecyclerView list = feed(main, dynamic.getId());
        click(row(list, position(list, dynamic.getId())).findViewById(R.id.comment_button));
        DynamicDetailActivity detail = open(main, DynamicDetailActivity.class);
        ((TextView) detail.findViewById(R.id.et_comment)).setText("写得好");
        click(detail.findViewById(R.id.send_button));
        // The circle row's count changes while the detail screen is still on top, and the row's
        // position is looked up again for each check.
        idleUntil(() -> "1".equals(text(row(list, position(list, dynamic.getId())), R.id.comment_number)));
        View row = row(list, position(list, dynamic.getId()));
        ListView comments = row.findViewById(R.id.comment_list_view);
        assertEquals("写得好", text(comments.getChildAt(0), R.id.comment_text));
    }

    @Test
    public void deleteOwnDynamicLeavesTheCircle() {
        as("13910011007");
        DynamicBean dynamic = post(1, null, "要删掉的动态");
        MainActivity main = launch();
        RecyclerView list = feed(main, dynamic.getId());
        // Tapping the row itself, not a button, opens the detail.
        click(row(list, position(list, dynamic.getId())));
        DynamicDetailActivity detail = open(main, DynamicDetailActivity.class);
        idleUntil(() -> "要删掉的动态".equals(text(detail.getWindow().getDecorView(), R.id.dynamic_content)));
        ViewGroup titleRight = detail.findViewById(R.id.xqtitle_right_layout);
        View delete = titleRight.getChildAt(titleRight.getChildCount() - 1);
        // On the author's own dynamic, the title bar's last button, delete, must be shown.
        assertEquals(View.VISIBLE, delete.getVisibility());
        click(delete);
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(R.id.xq_sheet_items);
        // The sheet's first item deletes.
        click(sheet.getChildAt(0));
        idleUntil(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The deleted dynamic is gone from the circle without a refresh.
        assertEquals(-1, position(list, dynamic.getId()));
    }

    @Test
    public void linksInTextOpenWhatTheyName() {
        long author = as("13910011008");
        String authorName = BossShangXueApp.getUserInfo().getName();
        // Written on course 1, which the row's course link later opens.
        DynamicBean dynamic = post(9, 1L, "课程里的动态");
        comment(dynamic.getId(), "第一条评论");
        as("13910011009");
        // Reads the dynamic back to get the first comment's id, which the reply names.
        DynamicBean commented = Json.str2Obj(XqHttpUtils.getInterface(WebApiDynamicService.class)
                .detail(dynamic.getId()).blockingFirst().getData(), DynamicBean.class);
        XqHttpUtils.getInterface(WebApiDynamicService.class)
                .comment(dynamic.getId(), "回复你", (short) 2, commented.getComments().get(0).getId()).blockingFirst();
        MainActivity main = launch();
        RecyclerView list = feed(main, dynamic.getId());
        View row = row(list, position(list, dynamic.getId()));
        // the reply names whom it answers, and that name opens the user
        TextView reply = ((ListView) row.findViewById(R.id.comment_list_view)).getChildAt(1).findViewById(R.id.comment_text);
        // A reply reads "回复 " + the name it answers + "：" + its text.
        assertEquals("回复 " + authorName + "：回复你", reply.getText().toString());
        // Offset 3 is just past "回复 ", the first character of the name.
        tapText(reply, 3);
        assertEquals(author, started(main, UserInfoActivity.class).getLongExtra("userId", 0));
        // the course it was written on opens that course
        assertTrue(text(row, R.id.text_dynamic_course_name).length() > 0);
        click(row.findViewById(R.id.dynamic_type_layout));
        // The course screen takes its id as a string extra, here "1".
        assertEquals("1", started(main, SchDetailActivity.class).getStringExtra("id"));
    }
}
