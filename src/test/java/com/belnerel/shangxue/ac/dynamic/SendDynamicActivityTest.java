/*
 * Drives SendDynamicActivity from the circle page. One test writes a picture for the picker, sends
 * text with it, then reloads the circle and opens the image in the viewer. The other sends blank
 * text and expects a refusal. openSend and sendButton are shared by both tests, so each starts
 * from the circle's send entry and presses the same title button.
 */
package com.belnerel.shangxue.ac.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.MainActivity;
import com.belnerel.shangxue.adpater.DynamicAdapter;
import com.belnerel.shangxue.vo.DynamicBean;
import com.seldetix.pictureviewer.ImageLoactionBean;
import com.seldetix.pictureviewer.PictureViewerNewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SendDynamicActivityTest extends CircleTest {

    private static SendDynamicActivity openSend(MainActivity main) {
        click(circle(main).findViewById(R.id.c_f_send_text_view));
        return open(main, SendDynamicActivity.class);
    }

    private static void sendButton(SendDynamicActivity send) {
        ViewGroup titleRight = send.findViewById(R.id.xqtitle_right_layout);
        // The send action is taken to be the last child of the title's right-hand layout.
        click(titleRight.getChildAt(titleRight.getChildCount() - 1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sendsTextAndPickedImageShownInCircle() throws Exception {
        // A 60 by 40 PNG in the public pictures folder gives the multi-image picker something to
        // list.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "circle.png"))) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        as("13910013001");
        MainActivity main = launch();
        SendDynamicActivity send = openSend(main);
        ((TextView) send.findViewById(R.id.dynamic_content)).setText("带图的动态");
        // "+" picks images
        ViewGroup images = send.findViewById(R.id.image_sel_view);
        click(images.getChildAt(0));
        MultiImageSelectorActivity picker = open(send, MultiImageSelectorActivity.class);
        // The picker's layout is reached by position: child 1 of its root is the grid, and child 0
        // is a bar whose second child confirms the pick.
        ViewGroup pickerRoot = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) pickerRoot.getChildAt(1);
        grid.performItemClick(null, 1, 1);
        click(((ViewGroup) pickerRoot.getChildAt(0)).getChildAt(1));
        // After one picture is confirmed, the image row holds two cells.
        assertEquals(2, images.getChildCount());
        sendButton(send);
        // The send screen closes itself once the post is accepted.
        idleUntil(send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // pulled down, the circle shows it with its image, which opens in the viewer
        RecyclerView list = circle(main).findViewById(R.id.recycl_list);
        row(list, 0);
        pull(circle(main).findViewById(R.id.smart_refresh_view), true);
        DynamicAdapter adapter = (DynamicAdapter) list.getAdapter();
        // The new post is expected at the top once the refresh returns.
        idleUntil(() -> "带图的动态".equals(adapter.getItem(0).getDynamicContent()));
        DynamicBean sent = adapter.getItem(0);
        assertEquals(1, sent.getDynamicImageUris().size());
        ViewGroup nineBox = row(list, 0).findViewById(R.id.nine_box_image);
        assertEquals(View.VISIBLE, nineBox.getVisibility());
        click(nineBox.getChildAt(0));
        Intent viewer = started(main, PictureViewerNewActivity.class);
        List<ImageLoactionBean> shown = (List<ImageLoactionBean>) viewer.getSerializableExtra("images");
        // The stored image URI is checked only as the tail of the viewer's URL, not as the whole
        // of it.
        assertTrue(shown.get(0).getUrl().endsWith(sent.getDynamicImageUris().get(0)));
        // Starting the viewer from the captured intent checks that its extras are enough to open
        // it.
        Robolectric.buildActivity(PictureViewerNewActivity.class, viewer).setup();
    }

    @Test
    public void blankTextIsNotSent() {
        as("13910013002");
        SendDynamicActivity send = openSend(launch());
        ((TextView) send.findViewById(R.id.dynamic_content)).setText("  ");
        sendButton(send);
        // Two spaces count as empty, so the text is refused and the screen stays open.
        assertEquals("动态内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
    }
}
