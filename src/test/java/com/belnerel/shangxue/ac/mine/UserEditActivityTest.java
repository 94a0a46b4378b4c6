/*
 * Runs the profile editor end to end. drag turns a row count into a pixel distance on a PikerView,
 * pick opens one picker row and drags each of its wheels, and save taps the title bar's save
 * button. Tests open UserEditActivity from the mine tab, change fields and save. They then check
 * the toasts, the open mine tab and BossShangXueApp's user, which must all show the new values
 * without a reload. Native graphics mode lets the avatar step write and crop a real PNG.
 */
package com.belnerel.shangxue.ac.mine;

import static com.belnerel.shangxue.frg.MineFragmentTest.click;
import static com.belnerel.shangxue.frg.MineFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.MainActivity;
import com.belnerel.shangxue.frg.MineFragmentTest;
import com.belnerel.shangxue.vo.UserInfoVo;
import com.seldetix.pikerview.PikerView;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserEditActivityTest extends AppTest {

    /** Drags the wheel slowly by rows rows (up: to later items) of a wheel with item height 20. */
    static void drag(PikerView wheel, int rows) {
        // Each row is 20 sp times 2.2, cut to whole pixels before it is multiplied by rows; if
        // scaledDensity is 1.0 that is 44 px, so rows 2 moves 88 px up and rows -1 moves 44 px
        // down.
        float dy = rows * (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, wheel.getResources().getDisplayMetrics()) * 2.2f);
        long t = SystemClock.uptimeMillis();
        // All three events share one down time, with the move and the lift one and two seconds
        // later, so the drag is slow; y 500 is only a start point, and the wheel moves by the
        // difference dy.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 500 - dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 500 - dy, 0));
    }

    /** Opens a picker row and picks by dragging its wheels by the given rows; ok. */
    static void pick(Activity edit, int row, int... rows) {
        // The popup shown before the click is kept, so the wait below ends only when a new picker
        // has opened and not on one left from an earlier pick.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(edit, row);
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The wheels are the siblings of the number_pikerview wheel in layout order, so rows[i]
        // drives the i-th wheel, and rows must not list more values than the picker has wheels.
        ViewGroup wheels = (ViewGroup) window.findViewById(R.id.number_pikerview).getParent();
        for (int i = 0; i < rows.length; i++) {
            drag((PikerView) wheels.getChildAt(i), rows[i]);
        }
        window.findViewById(R.id.okBtn).performClick();
    }

    static void save(Activity edit) {
        // Lets the main clock run 600 ms first, the same wait tapFollowButton uses to get past the
        // fast-click guard, so several saves in one test each count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((ViewGroup) edit.findViewById(R.id.xqtitle_right_layout)).getChildAt(0).performClick();
    }

    @Test
    public void editAllAndTheMineTabShowsItAtOnce() throws Exception {
        login("13911000201");
        MainActivity main = MineFragmentTest.mineTab();
        UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class,
                click(main, R.id.fr_mine_title_edit_userinfo_button)).setup().get();
        assertEquals("其他", text(edit, R.id.sex_textview));

        // avatar: a photo picked from the gallery, then cropped
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A 400 by 300 solid-colour PNG is written into the public pictures folder so the image
        // selector has a picture to pick.
        pictures.mkdirs();
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MultiImageSelectorActivity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class,
                click(edit, R.id.user_heade_image)).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) root.getChildAt(1)).performItemClick(null, 1, 1);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        // Picking an image makes the editor start the crop screen; that intent is then built into
        // a real UCropActivity and confirmed.
        idleUntil(() -> shadowOf(edit).peekNextStartedActivity() != null);
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        ((ViewGroup) ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
        // a new avatar still needs a name
        ((EditText) edit.findViewById(R.id.name_input)).setText(" ");
        // The blank name is rejected even with a new avatar ready, so the avatar alone does not
        // let a save through.
        save(edit);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());

        // The industry and title wheels move one and two rows, giving "互联网·CEO"; province and city
        // move two and one, giving "广东·深圳"; the sex wheel moves back one row to "女", which is
        // later stored as gender 2.
        pick(edit, R.id.ac_user_edit_select_industy_title_layout, 1, 2);
        assertEquals("互联网·CEO", text(edit, R.id.industry_and_title_view));
        pick(edit, R.id.ac_user_edit_select_pro_city_layout, 2, 1);
        assertEquals("广东·深圳", text(edit, R.id.pro_and_city_text_view));
        pick(edit, R.id.ac_user_edit_sex_layout, -1);
        assertEquals("女", text(edit, R.id.sex_textview));
        ((EditText) edit.findViewById(R.id.name_input)).setText("张编辑");
        ((EditText) edit.findViewById(R.id.company_input)).setText("编辑公司");
        save(edit);
        idleUntil(edit::isFinishing);
        assertEquals("资料修改成功", ShadowToast.getTextOfLatestToast());

        // The mine tab and the app's user are read right after the editor closes, so the save must
        // update both; the title line joins the company and the job title with a space.
        assertEquals("张编辑", text(main, R.id.user_name));
        assertEquals("编辑公司 CEO", text(main, R.id.user_compayn_title));
        UserInfoVo user = BossShangXueApp.getUserInfo();
        assertEquals(2, user.getGender().intValue());
        assertEquals("广东 深圳 互联网", user.getProvince() + " " + user.getCity() + " " + user.getIndustry());
        assertTrue(user.getAvatar().startsWith("files/upload/"));
    }

    /** Saving checks the name and company, and sends nothing when nothing changed. */
    @Test
    public void saveNeedsNameAndCompanyAndAChange() {
        login("13911000202");
        MainActivity main = MineFragmentTest.mineTab();
        UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class,
                click(main, R.id.fr_mine_title_edit_userinfo_button)).setup().get();
        // A fresh login has no company, so the first save fails on the company check.
        save(edit);
        assertEquals("公司不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.company_input)).setText("保存公司");
        ((EditText) edit.findViewById(R.id.name_input)).setText(" ");
        save(edit);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.name_input)).setText("王保存");
        save(edit);
        idleUntil(edit::isFinishing);

        // A second editor opened from the same mine tab shows the saved company, and saving it
        // unchanged only shows a toast and keeps the screen open.
        UserEditActivity again = Robolectric.buildActivity(UserEditActivity.class,
                click(main, R.id.fr_mine_title_edit_userinfo_button)).setup().get();
        assertEquals("保存公司", text(again, R.id.company_input));
        save(again);
        assertEquals("您未修改任何资料", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }
}
