/*
 * Uses the Screens helpers to open course 8's detail page and works in the note dialog of the
 * first schedule row. Each dialog is taken as the latest one right after the row's camera button
 * is tapped, so the second tap must open a fresh dialog for the picture to go into. Sending is
 * checked twice, first with an empty ImageSelView and then after one picture has been picked into
 * it, and the row's note grid is read once the upload is done.
 */
package com.belnerel.shangxue.ac.sch;

import static com.belnerel.shangxue.ac.sch.Screens.click;
import static com.belnerel.shangxue.ac.sch.Screens.detail;
import static com.belnerel.shangxue.ac.sch.Screens.row;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.R;
import com.seldetix.selectimagelayout.ImageSelView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Class notes: a picture picked under a schedule row is uploaded and shown there; none picked, none sent. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteUploadTest extends AppTest {

    @Test
    public void notePictureIsUploadedAndShown() throws Exception {
        Screens.loginAs("13900070030");
        SchDetailActivity detail = detail(8);
        RecyclerView schedule = detail.findViewById(R.id.ac_sch_detail_course_list);
        click(row(schedule, 0).findViewById(R.id.note_camer_up));
        ShadowDialog.getLatestDialog().findViewById(R.id.send_note_img).performClick();
        // Waiting on the toast text instead of asserting at once lets the work behind the send
        // finish first.
        idleUntil(() -> "请先选择图片".equals(ShadowToast.getTextOfLatestToast()));

        click(row(schedule, 0).findViewById(R.id.note_camer_up));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.pickImage(detail, dialog.findViewById(R.id.note_img));
        assertEquals(2, ((ImageSelView) dialog.findViewById(R.id.note_img)).getSelectImages().size());

        dialog.findViewById(R.id.send_note_img).performClick();
        idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The wait ends once the row's note layout is shown; at that point its grid must hold
        // exactly the one uploaded picture.
        idleUntil(() -> row(schedule, 0).findViewById(R.id.notes_up_note_layout).isShown());
        assertEquals(1, ((GridView) row(schedule, 0).findViewById(R.id.note_image_grid_view)).getAdapter().getCount());
    }
}
