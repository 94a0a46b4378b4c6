/*
 * Tests the 我的 tab of MainActivity. Logged out, the account rows lead to login; logged in, the
 * user's name, company and types show and each row reaches its own screen. Tapping a user type
 * toggles its detail panel, and a held type 30 shows the scan button. mineTab, click, text and
 * reaches are static and not private, so other tests can open this tab and tap through it. click
 * clears both the app's time guard and ButterKnife's static debounce flag before each tap, then
 * idles so the started intent can be read.
 */
package com.belnerel.shangxue.frg;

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
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.MainActivity;
import com.belnerel.shangxue.ac.UserLoginActivity;
import com.belnerel.shangxue.ac.ZxingNewBarScanActivity;
import com.belnerel.shangxue.ac.micclass.MicClassCollectionListActivity;
import com.belnerel.shangxue.ac.micclass.MicClassHistoryListActivity;
import com.belnerel.shangxue.ac.mine.MyDynamicListActivity;
import com.belnerel.shangxue.ac.mine.MySchListActivity;
import com.belnerel.shangxue.ac.mine.UserEditActivity;
import com.belnerel.shangxue.ac.mine.UserInfoActivity;
import com.belnerel.shangxue.ac.mine.UserSettingActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MineFragmentTest extends AppTest {

    /** The launcher, on its 我的 tab. */
    public static MainActivity mineTab() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The flag is static, so an earlier test in the same JVM may have left it off. It is reset
        // before the tab is tapped.
        clickable();
        activity.findViewById(R.id.main_tab_mine).performClick();
        // Idling runs the tasks the tab switch posted, so the 我的 views are in place when the
        // activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * ButterKnife's listeners let one click through per main-looper turn (a static flag, set again
     * by a posted task). A test that ends right after such a click leaves the flag off, as its
     * looper's tasks are dropped; this sets it again.
     */
    static void clickable() {
        try {
            // The field is private and static, so it is reached by reflection and set with a null
            // target. If the field is renamed or missing, this throws IllegalStateException, and
            // every click through these helpers fails.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the view past the fast-click guards; the activity it started, if any. */
    public static Intent click(Activity activity, int id) {
        // The 600 ms advance gets past the app's time-based guard, and clickable() gets past
        // ButterKnife's. Both are needed because either one can drop a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        clickable();
        activity.findViewById(id).performClick();
        // Idling after the tap lets any start posted from the click run before the next started
        // activity is read. If no activity started, the result is null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Builds the screen the intent starts; it must stay open. */
    static void reaches(Intent intent, Class<? extends Activity> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The target must not be finishing after setup, so a screen that closes itself in
        // onCreate, for example over a missing extra, fails here.
        assertFalse(Robolectric.buildActivity(screen, intent).setup().get().isFinishing());
    }

    @Test
    public void loggedOutRowsLeadToLogin() {
        MainActivity main = mineTab();
        assertEquals("登录", text(main, R.id.user_name));
        assertEquals(View.GONE, main.findViewById(R.id.fr_mine_title_private_barcode_button).getVisibility());
        // While logged out, every one of these rows must route to UserLoginActivity.
        for (int row : new int[]{R.id.fr_mine_title_edit_userinfo_button, R.id.user_info_layout, R.id.mine_function_my_dyamic_history,
                R.id.mine_function_my_collection, R.id.mine_function_my_sch_list, R.id.mine_function_mic_class_history}) {
            reaches(click(main, row), UserLoginActivity.class);
        }
        // Settings and the private-message button need no login: the first opens settings and the
        // second only shows a toast.
        reaches(click(main, R.id.mine_function_setting), UserSettingActivity.class);
        click(main, R.id.fr_mine_title_private_msg_button);
        assertEquals("私信功能开发中...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInShowsUserAndRowsReachTheirScreens() {
        MainActivity main = mineTab();
        login("13800000002");
        // login refreshes the open tab asynchronously, so the test waits for the name before
        // checking the rest.
        idleUntil(() -> text(main, R.id.user_name).equals("李创新"));
        assertEquals("创新科技有限公司 CEO", text(main, R.id.user_compayn_title));
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.user_type_list)).getAdapter().getItemCount());
        assertEquals("EMBA学员 上海分院 EMBA 十二班", text(main, R.id.user_type_banjiinfo));
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_type_end_time).getVisibility());
        reaches(click(main, R.id.mine_function_my_dyamic_history), MyDynamicListActivity.class);
        reaches(click(main, R.id.mine_function_my_collection), MicClassCollectionListActivity.class);
        reaches(click(main, R.id.mine_function_mic_class_history), MicClassHistoryListActivity.class);
        reaches(click(main, R.id.mine_function_my_sch_list), MySchListActivity.class);
        Intent page = click(main, R.id.user_info_layout);
        // The user page gets the logged-in user's id as a long. The -1 default tells a missing
        // extra apart from any real id.
        assertEquals(2L, page.getLongExtra("userId", -1));
        reaches(page, UserInfoActivity.class);
        reaches(click(main, R.id.fr_mine_title_edit_userinfo_button), UserEditActivity.class);
        reaches(click(main, R.id.mine_function_setting), UserSettingActivity.class);
    }

    /** Scan shows only for a held type 30; tapping a type shows its details, a type not held none. */
    @Test
    public void scanForStaffOnlyAndTypeTapShowsItsDetail() {
        // Logging in before the tab is built means it is first drawn for this user. The second
        // login then checks that the open tab switches user.
        login("13911000003");
        MainActivity main = mineTab();
        // a new user's company and title are blank, not "null"
        assertEquals(" ", text(main, R.id.user_compayn_title));
        View scan = main.findViewById(R.id.fr_mine_title_private_barcode_button);
        assertEquals(View.GONE, scan.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_type_detail_layout).getVisibility());

        login("13800000001");
        idleUntil(() -> text(main, R.id.user_name).equals("王教务"));
        assertEquals(View.VISIBLE, scan.getVisibility());
        RecyclerView types = main.findViewById(R.id.user_type_list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Adapter position 3 is the held type 30. Its detail shows class info and the
        // lifelong-study mark and hides the end time.
        types.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_type_detail_layout).getVisibility());
        assertEquals("签到工作人员 北京分院", text(main, R.id.user_type_banjiinfo));
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_type_life_long_study).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_type_end_time).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Position 0 is a type this user does not hold, so tapping it hides the detail panel.
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.GONE, main.findViewById(R.id.user_type_detail_layout).getVisibility());
        reaches(click(main, R.id.fr_mine_title_private_barcode_button), ZxingNewBarScanActivity.class);
    }
}
