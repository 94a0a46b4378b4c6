/*
 * Tests the dynamic detail page: its like and comment counts, commenting, replying, deleting one's
 * own comment, sharing, what a logged-out user gets, and a dynamic that no longer exists. Data is
 * made through the API as one user, and the page is usually then opened as another with
 * CircleTest.as, so author-only controls can be checked. detail() builds the page straight from an
 * id extra and waits until the dynamic's content is shown. Comment rows are read by asking the
 * list's adapter for a view, not from laid-out children.
 */
package com.belnerel.shangxue.ac.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.UserLoginActivity;
import com.belnerel.shangxue.http.webapi.WebApiDynamicService;
import com.belnerel.shangxue.share.ShareActivity;
import com.belnerel.shangxue.vo.DynamicBean;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DynamicDetailActivityTest extends CircleTest {

    /** The page as DynamicDetailActivity.startthis opens it (the circle's rows do, see CircleFragmentTest). */
    private static DynamicDetailActivity detail(long id, String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class).putExtra("id", id);
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        // With null content the wait is skipped, for a dynamic the page cannot load.
        if (content != null) {
            idleUntil(() -> content.equals(text(detail, R.id.dynamic_content)));
        }
        return detail;
    }

    private static String text(DynamicDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** Taps the comment at this position of the page's list. */
    private static void tapComment(DynamicDetailActivity detail, int position) {
        ListView comments = detail.findViewById(R.id.comment_list_view);
        idle(600);
        // Clicks a freshly made row view; the position also serves as its id. The 600 ms idle
        // first clears the fast-click guard.
        comments.performItemClick(comments.getAdapter().getView(position, null, comments), position, position);
    }

    private static void send(DynamicDetailActivity detail, String comment) {
        ((EditText) detail.findViewById(R.id.et_comment)).setText(comment);
        click(detail.findViewById(R.id.send_button));
    }

    @Test
    public void showsItsLikesAndComments() {
        as("13910012001");
        DynamicBean dynamic = post(1, null, "有赞有评论");
        // The author likes their own dynamic, so one like and one comment are expected below.
        XqHttpUtils.getInterface(WebApiDynamicService.class).like(dynamic.getId()).blockingFirst();
        comment(dynamic.getId(), "作者的评论");
        as("13910012002");
        DynamicDetailActivity detail = detail(dynamic.getId(), "有赞有评论");
        assertEquals("1", text(detail, R.id.like_number));
        assertEquals(1, ((GridView) detail.findViewById(R.id.like_gridview)).getAdapter().getCount());
        assertEquals("1", text(detail, R.id.comment_number));
        ListView comments = detail.findViewById(R.id.comment_list_view);
        View shown = comments.getAdapter().getView(0, null, comments);
        assertEquals("作者的评论", ((TextView) shown.findViewById(R.id.comment_text)).getText().toString());
        // not the author's: no delete button
        ViewGroup titleRight = detail.findViewById(R.id.xqtitle_right_layout);
        // The delete button is taken to be the title bar's last right-hand child. It is GONE for a
        // viewer who is not the author.
        assertEquals(View.GONE, titleRight.getChildAt(titleRight.getChildCount() - 1).getVisibility());
    }

    @Test
    public void commentReplyAndDeleteOwnComment() {
        as("13910012003");
        String author = BossShangXueApp.getUserInfo().getName();
        DynamicBean dynamic = post(1, null, "来讨论");
        comment(dynamic.getId(), "作者的评论");
        as("13910012004");
        DynamicDetailActivity detail = detail(dynamic.getId(), "来讨论");
        send(detail, "评论一下");
        // The count goes from 1 to 2 once the viewer's comment is posted.
        idleUntil(() -> "2".equals(text(detail, R.id.comment_number)));
        // tapping someone else's comment answers it
        tapComment(detail, 0);
        // Tapping the author's comment makes the next comment a reply; the hint names whom it
        // answers.
        assertEquals("回复：" + author, ((EditText) detail.findViewById(R.id.et_comment)).getHint().toString());
        send(detail, "回复作者");
        idleUntil(() -> "3".equals(text(detail, R.id.comment_number)));
        ListView comments = detail.findViewById(R.id.comment_list_view);
        View reply = comments.getAdapter().getView(2, null, comments);
        // The reply is the third row, prefixed with 回复 and the author's name. After sending, the
        // hint goes back to 评论.
        assertEquals("回复 " + author + "：回复作者", ((TextView) reply.findViewById(R.id.comment_text)).getText().toString());
        assertEquals("评论", ((EditText) detail.findViewById(R.id.et_comment)).getHint().toString());
        // tapping one's own comment offers to delete it
        tapComment(detail, 1);
        // Row 1 is this viewer's own comment. Confirming the dialog deletes it, and the count
        // drops back to 2.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.xq_dialog_ok));
        idleUntil(() -> "2".equals(text(detail, R.id.comment_number)));
    }

    @Test
    public void shareSendsTheDynamicOut() {
        as("13910012005");
        DynamicBean dynamic = post(1, null, "分享出去");
        DynamicDetailActivity detail = detail(dynamic.getId(), "分享出去");
        click(detail.findViewById(R.id.share_button));
        // The share button opens the share screen asynchronously, hence the wait before reading
        // the started intent.
        idleUntil(() -> org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity() != null);
        ShareActivity share = open(detail, ShareActivity.class);
        click(share.findViewById(R.id.share_wx));
        idleUntil(() -> "已成功分享到微信好友".equals(ShadowToast.getTextOfLatestToast()));
        // The last entry in ShareAction.SHARED is the share just made. Its link must end with this
        // dynamic's path.
        String url = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1).getMedia().getUrl();
        assertTrue(url, url.endsWith("/dynamic/" + dynamic.getId()));
    }

    @Test
    public void loggedOutCommentGoesToLogin() {
        as("13910012006");
        DynamicBean dynamic = post(1, null, "未登录评论");
        comment(dynamic.getId(), "一条评论");
        // The data exists before the logout, so the page still loads for a visitor.
        logout();
        DynamicDetailActivity detail = detail(dynamic.getId(), "未登录评论");
        send(detail, "我也说一句");
        // Sending while logged out shows 请先登录 and starts the login screen; tapping a comment does
        // the same.
        idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        started(detail, UserLoginActivity.class);
        tapComment(detail, 0);
        started(detail, UserLoginActivity.class);
    }

    @Test
    public void deletedDynamicTellsAndCloses() {
        as("13910012007");
        DynamicBean dynamic = post(1, null, "马上删");
        // The dynamic is deleted before the page opens, so detail is given null and waits for no
        // content.
        XqHttpUtils.getInterface(WebApiDynamicService.class).delete(dynamic.getId()).blockingFirst();
        DynamicDetailActivity detail = detail(dynamic.getId(), null);
        idleUntil(() -> latestDialogHolds(R.id.xq_dialog_msg));
        assertEquals("动态不存在或已删除", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.xq_dialog_msg)).getText().toString());
        // Confirming the not-found dialog finishes the page.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.xq_dialog_ok));
        assertTrue(detail.isFinishing());
    }
}
