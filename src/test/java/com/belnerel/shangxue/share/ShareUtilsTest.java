/*
 * Tests the share flow from a course, a micro-class, a dynamic and a web page. Each source opens
 * ShareActivity with a JSON ShareVo in its "vo" extra. Tapping a platform there records a
 * ShareAction in ShareAction.SHARED, shows a success toast and finishes the activity. start()
 * builds a source screen from extras only. shareScreen() waits for the source to start
 * ShareActivity, builds it into share[0] so the test can tap its buttons, and returns the parsed
 * ShareVo. lastShare() reads the newest recorded share.
 */
package com.belnerel.shangxue.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.LoadUrlActivity;
import com.belnerel.shangxue.ac.dynamic.DynamicDetailActivity;
import com.belnerel.shangxue.ac.micclass.MicClassVideoDetailActivity;
import com.belnerel.shangxue.ac.sch.SchDetailActivity;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiDynamicService;
import com.belnerel.shangxue.vo.DynamicBean;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.util.Json;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Native graphics: ShareActivity blurs a real screenshot of the screen it comes from. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareUtilsTest extends AppTest {

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass fills in the component, so callers pass a bare Intent carrying only extras.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the ShareActivity the screen opens and returns its content; builds it into share[0]. */
    private static ShareVo shareScreen(Activity from, ShareActivity[] share) {
        // The share screen is started only after the source finishes loading. peek waits without
        // consuming, and the following get removes the intent.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        // The activity goes out through a one-element array because the return value is already
        // the ShareVo.
        share[0] = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        return Json.str2Obj(intent.getStringExtra("vo"), ShareVo.class);
    }

    private static ShareAction lastShare() {
        // This throws IndexOutOfBounds if nothing has been shared yet, so it must follow a tap
        // that finished the share screen.
        return ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
    }

    @Test
    public void courseSharesStandInContentToWeChatFriends() {
        SchDetailActivity course = start(SchDetailActivity.class, new Intent().putExtra("id", "1"));
        idleUntil(() -> "EMBA 创新与战略管理".equals(text(course, R.id.ac_sch_detail_title_textview)));
        click(course, R.id.ac_sch_detail_share_button);
        ShareActivity[] share = new ShareActivity[1];
        ShareVo vo = shareScreen(course, share);
        assertEquals("EMBA 创新与战略管理", vo.getTitle());
        // The course content ends with its address, and the WeChat text opens with the title
        // followed by a full-width bracket.
        assertTrue(vo.getContent().endsWith(" 北京北京海淀区学院路 1 号"));
        assertTrue(vo.getWxShareContent().startsWith("EMBA 创新与战略管理（"));
        assertTrue(vo.getTargetUrl().endsWith("#/richhtml/1"));
        assertTrue(vo.getImage().endsWith("files/course_emba.png"));
        // behind the choices: the blurred picture of the course screen
        assertTrue(share[0].findViewById(R.id.root_view).getBackground() instanceof BitmapDrawable);

        click(share[0], R.id.share_wx);
        // The share screen finishes itself once the share succeeds, so its finishing marks that
        // the ShareAction and the toast exist.
        idleUntil(() -> share[0].isFinishing());
        assertEquals("已成功分享到微信好友", ShadowToast.getTextOfLatestToast());
        ShareAction shared = lastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        // Friends get a web link whose url, title, description and thumbnail are taken from the
        // ShareVo unchanged.
        assertEquals(vo.getTargetUrl(), shared.getMedia().getUrl());
        assertEquals(vo.getTitle(), shared.getMedia().getTitle());
        assertEquals(vo.getContent(), shared.getMedia().getDescription());
        assertEquals(vo.getImage(), shared.getMedia().getThumb().getImageUrl());
    }

    @Test
    public void micClassSharesToWeChatMoments() {
        MicClassVideoDetailActivity mic = start(MicClassVideoDetailActivity.class, new Intent().putExtra("id", "1"));
        idleUntil(() -> !text(mic, R.id.video_name).isEmpty());
        click(mic, R.id.free_video_share);
        ShareActivity[] share = new ShareActivity[1];
        ShareVo vo = shareScreen(mic, share);
        // The moments text for a free micro-class is the 免费微课： prefix followed by the shown video
        // name.
        assertEquals("免费微课：" + text(mic, R.id.video_name), vo.getWxShareContent());
        assertTrue(vo.getTargetUrl().endsWith("#/micclass/1"));

        click(share[0], R.id.share_wxc);
        idleUntil(() -> share[0].isFinishing());
        assertEquals("已成功分享到微信朋友圈", ShadowToast.getTextOfLatestToast());
        ShareAction shared = lastShare();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.getPlatform());
        // moments take one line: the title is the moments text, with no description
        assertEquals(vo.getWxShareContent(), shared.getMedia().getTitle());
        assertNull(shared.getMedia().getDescription());
    }

    @Test
    public void dynamicSharesItsAuthorAndText() {
        // Login comes first so the new dynamic is posted as this user. add returns a RespBase
        // whose data is the new DynamicBean as JSON, and its id opens the detail screen.
        login("13913000002");
        RespBase added = XqHttpUtils.getInterface(WebApiDynamicService.class)
                .add(1, null, "今天的课很有收获", null, null).blockingFirst();
        DynamicBean bean = Json.str2Obj(added.getData(), DynamicBean.class);
        DynamicDetailActivity detail = start(DynamicDetailActivity.class, new Intent().putExtra("id", bean.getId()));
        idleUntil(() -> "今天的课很有收获".equals(text(detail, R.id.dynamic_content)));
        click(detail, R.id.share_button);
        ShareVo vo = shareScreen(detail, new ShareActivity[1]);
        // A dynamic's share title is its author's name followed by 的动态.
        assertEquals(bean.getUserName() + "的动态", vo.getTitle());
        assertEquals("今天的课很有收获", vo.getContent());
        assertTrue(vo.getTargetUrl().endsWith("#/dynamic/" + bean.getId()));
    }

    @Test
    public void pageShareUsesUrlContentAndUnknownContentToasts() {
        LoadUrlActivity page = start(LoadUrlActivity.class, new Intent().putExtra("url", "https://app.example/#/mall"));
        // A URL share with id 0 uses the given url both as target and as content.
        ShareUtils.startShare(page, ShareType.URL, 0, "https://app.example/#/mall");
        ShareVo vo = shareScreen(page, new ShareActivity[1]);
        assertEquals("https://app.example/#/mall", vo.getTargetUrl());
        assertEquals("https://app.example/#/mall", vo.getContent());

        // A course id missing from the seed shows a toast instead of opening the share screen. The
        // extra idle then lets any late start run before checking that none happened.
        ShareUtils.startShare(page, ShareType.SCH_INFO, 999, null);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("课程不存在", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
