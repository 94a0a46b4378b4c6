/*
 * Teletext (图文) tests run as the staff phone, through the list opened from a schedule row and the
 * editor it starts. publish fills the editor, taps the last title-bar button, confirms and waits
 * for the editor to close. Lists are reloaded with SmartRefreshLayout.autoRefresh and then waited
 * on by adapter count. The class uses NATIVE graphics, so Bitmap calls work on real pixels and
 * pickImage's PNG is really encoded. Teletexts added straight through WebApiSchService show only
 * after a refresh.
 */
package com.belnerel.shangxue.ac.sch;

import static com.belnerel.shangxue.ac.sch.Screens.click;
import static com.belnerel.shangxue.ac.sch.Screens.detail;
import static com.belnerel.shangxue.ac.sch.Screens.next;
import static com.belnerel.shangxue.ac.sch.Screens.row;
import static com.belnerel.shangxue.ac.sch.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.http.webapi.WebApiSchService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.seldetix.xgtools.http.XqHttpUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Teletexts as the staff user, who may edit any course's. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeletextListActivityTest extends AppTest {

    private static final String STAFF = "13800000001";

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recycl_list);
    }

    /** Fills the editor and publishes it; the editor closes on success. */
    private static void publish(AddOrEditTuwenActivity editor, String title, String content) {
        ((EditText) editor.findViewById(R.id.tw_title)).setText(title);
        ((EditText) editor.findViewById(R.id.tw_content)).setText(content);
        ViewGroup right = editor.findViewById(R.id.xqtitle_right_layout);
        // The publish button is the last child of the editor's title-bar right side.
        click(right.getChildAt(right.getChildCount() - 1));
        ShadowDialog.getLatestDialog().findViewById(R.id.xq_dialog_ok).performClick();
        // The editor finishes only after a successful publish.
        idleUntil(editor::isFinishing);
    }

    /**
     * One child per picture the row shows.
     */
    private static int images(View row, int id) {
        return ((ViewGroup) row.findViewById(id)).getChildCount();
    }

    /**
     * Long press on a schedule row, "添加", a time (asked for first), a title, a text and a picture, "发布"
     * (held back while the picture can't be read). A newer teletext without pictures then takes the
     * row's place, with none of the old pictures.
     */
    @Test
    public void staffAddsATeletextWithAnImage() throws Exception {
        Screens.loginAs(STAFF);
        SchDetailActivity detail = detail(4);
        // A long press on a schedule row's title opens that row's teletext list.
        row(detail.findViewById(R.id.ac_sch_detail_course_list), 0).findViewById(R.id.course_title_layout).performLongClick();
        TeletextListActivity screen = next(detail, TeletextListActivity.class);
        // An empty result doesn't change the count, so the wait is on the refresh header's text
        // going away.
        idleUntil(() -> !texts(screen.findViewById(R.id.smart_refresh_view)).contains("正在刷新"));
        assertEquals(0, list(screen).getAdapter().getItemCount());

        ViewGroup right = screen.findViewById(R.id.xqtitle_right_layout);
        // The first child of the list's title-bar right side starts a new teletext.
        click(right.getChildAt(0));
        AddOrEditTuwenActivity editor = next(screen, AddOrEditTuwenActivity.class);
        ViewGroup bar = editor.findViewById(R.id.xqtitle_right_layout);
        click(bar.getChildAt(bar.getChildCount() - 1));
        ShadowDialog.getLatestDialog().findViewById(R.id.xq_dialog_ok).performClick();
        // Publishing without a time is refused before anything is sent.
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        click(editor.findViewById(R.id.tw_time));
        // Confirms the time picker's preset time from the pop-up window it opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.okBtn).performClick();
        Screens.pickImage(editor, editor.findViewById(R.id.image_sel_view));
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "note.png");
        byte[] bytes = Files.readAllBytes(picture.toPath());
        // The picture is saved and then deleted, so the chosen path can't be read.
        assertTrue(picture.delete());
        ((EditText) editor.findViewById(R.id.tw_title)).setText("数字化的第一课");
        ((EditText) editor.findViewById(R.id.tw_content)).setText("从流程开始。");
        click(bar.getChildAt(bar.getChildCount() - 1));
        ShadowDialog.getLatestDialog().findViewById(R.id.xq_dialog_ok).performClick();
        idleUntil(() -> "图片处理失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed picture keeps the editor open with its inputs.
        assertFalse(editor.isFinishing());
        Files.write(picture.toPath(), bytes);
        // The picture is back on disk, and the same title and text publish this time.
        publish(editor, "数字化的第一课", "从流程开始。");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        ((SmartRefreshLayout) screen.findViewById(R.id.smart_refresh_view)).autoRefresh();
        idleUntil(() -> list(screen).getAdapter().getItemCount() == 1);
        View added = row(list(screen), 0);
        assertTrue(texts(added), texts(added).contains("数字化的第一课|从流程开始。|"));
        assertEquals(1, images(added, R.id.article_img));

        // Sent with no pictures and a time one minute later, so it sorts first. The row at
        // position 0 then shows it, and must not keep the old row's picture.
        assertTrue(XqHttpUtils.getInterface(WebApiSchService.class)
                .teletextAdd(4L, 41L, "第二课", "没有图。", "[]", System.currentTimeMillis() + 60000).blockingFirst().isSuccess());
        ((SmartRefreshLayout) screen.findViewById(R.id.smart_refresh_view)).autoRefresh();
        idleUntil(() -> list(screen).getAdapter().getItemCount() == 2);
        assertTrue(texts(row(list(screen), 0)).contains("第二课"));
        assertEquals(0, images(row(list(screen), 0), R.id.article_img));
    }

    /** Edit a teletext's title, keeping its picture, and delete it. */
    @Test
    public void staffEditsAndDeletesATeletext() {
        Screens.loginAs(STAFF);
        // One teletext with one picture path, added as staff before the list opens.
        assertTrue(XqHttpUtils.getInterface(WebApiSchService.class)
                .teletextAdd(8L, 81L, "并购的节奏", "三个阶段。", "[\"files/slide.png\"]", System.currentTimeMillis()).blockingFirst().isSuccess());
        // The extras match the teletext just added: course 8 as "bcId", 81 as "id".
        TeletextListActivity screen = Robolectric.buildActivity(TeletextListActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), TeletextListActivity.class)
                        .putExtra("id", 81L).putExtra("bcId", 8L).putExtra("title", "编辑图文直播")).setup().get();
        idleUntil(() -> list(screen).getAdapter().getItemCount() == 1);

        click(row(list(screen), 0).findViewById(R.id.edit_btn));
        AddOrEditTuwenActivity editor = next(screen, AddOrEditTuwenActivity.class);
        assertEquals("并购的节奏", ((EditText) editor.findViewById(R.id.tw_title)).getText().toString());
        // Only the title changes, and the picture passes through the edit untouched.
        publish(editor, "并购的节奏（修订）", "三个阶段。");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        ((SmartRefreshLayout) screen.findViewById(R.id.smart_refresh_view)).autoRefresh();
        idleUntil(() -> texts(row(list(screen), 0)).contains("并购的节奏（修订）"));
        // The edited row still shows its one picture.
        assertEquals(1, images(row(list(screen), 0), R.id.article_img));

        click(row(list(screen), 0).findViewById(R.id.delete_button));
        // Deleting asks first, and the row goes once the OK is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.xq_dialog_ok).performClick();
        idleUntil(() -> list(screen).getAdapter().getItemCount() == 0);
    }
}
