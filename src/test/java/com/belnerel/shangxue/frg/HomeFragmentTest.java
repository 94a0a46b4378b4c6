/*
 * Drives the launcher's home tab under Robolectric. The tests check that its course sections,
 * banner, micro-class list, school grid, title bar and buttons show the seeded server data and
 * open the right screens. Every test first calls start(), which builds MainActivity from the
 * package's launch intent, finds the HomeFragment among its support fragments, and idles until all
 * sections are shown and the banner holds its items. Taps go through click(), which advances the
 * main looper and then pops the intent the tap started from the activity's shadow. Tests assert on
 * that intent's target and extras, and some build the target activity to prove it starts.
 */
package com.belnerel.shangxue.frg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.LoadUrlActivity;
import com.belnerel.shangxue.ac.MainActivity;
import com.belnerel.shangxue.ac.SearchActivity;
import com.belnerel.shangxue.ac.TicketActivity;
import com.belnerel.shangxue.ac.UserLoginActivity;
import com.belnerel.shangxue.ac.micclass.MicClassListActivity;
import com.belnerel.shangxue.ac.micclass.MicClassVideoDetailActivity;
import com.belnerel.shangxue.ac.sch.SchDetailActivity;
import com.belnerel.shangxue.ac.sch.SchListActivity;
import com.belnerel.shangxue.http.webapi.WebApiMicClassService;
import com.seldetix.autoplayimage.BannerFramLayout;
import com.seldetix.xgtools.http.XqHttpUtils;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeFragmentTest extends AppTest {

    /**
     * Both fields are set by start() and read by click() and the tests, so start() must run before
     * anything else in a test.
     */
    private MainActivity activity;
    private HomeFragment home;

    private void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // get() on the Optional throws if the launcher shows no HomeFragment, which fails the test
        // at once rather than later with a null.
        home = (HomeFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
        // The wait ends only when every section layout is shown and the banner has exactly three
        // items. The banner test's loop over three pages and its three opened screens rely on that
        // count.
        idleUntil(() -> home.bottom_ad_layout.isShown() && home.more_school_layout.isShown()
                && home.emba_more_layout.isShown() && home.fdba_more_layout.isShown() && home.pe_more_layout.isShown()
                && home.mic_class_more_layout.isShown() && home.banner_layout.getDatas().size() == 3);
    }

    /** Clicks the view once the fast-click guard lets it through; answers the screen it started. */
    private Intent click(View view) {
        // Advancing the clock before each tap keeps two taps in a row in one test from being
        // swallowed by the fast-click guard. A swallowed tap would leave no started intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // tap started. A tap that starts nothing returns null, and the caller's next
        // getStringExtra throws.
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screen(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws a NullPointerException if the id is not under root and a ClassCastException if the
     * view is not a TextView, so a layout change fails loudly.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void sectionsShowSeedAndCardsOpenTheirCourse() {
        start();
        View emba = home.emba_more_layout;
        // The EMBA big card's title is looked up inside emba_big_layout because the section reuses
        // the sch_title_text_view id. The small cards have their own title ids.
        assertEquals("EMBA 创新与战略管理", text(emba.findViewById(R.id.emba_big_layout), R.id.sch_title_text_view));
        assertEquals("EMBA 领导力与组织变革", text(emba, R.id.sch_small_1_title));
        assertEquals("EMBA 财务报表分析", text(emba, R.id.sch_small_2_title));
        // The cards pass their course id as a string extra. EMBA's big and small cards give 1, 2
        // and 3, while FDBA's big card gives 5 and its small cards 4 and 6, so card order and id
        // order differ.
        assertEquals("1", click(emba.findViewById(R.id.emba_big_layout)).getStringExtra("id"));
        assertEquals("2", click(emba.findViewById(R.id.small_sch_layout1)).getStringExtra("id"));
        assertEquals("3", click(emba.findViewById(R.id.small_sch_layout2)).getStringExtra("id"));
        View fdba = home.fdba_more_layout;
        assertEquals("FDBA 资本市场前沿", text(fdba, R.id.sch_title_text_view));
        assertEquals("杭州·吴导师", text(fdba, R.id.small_sch_fbdb_teacher1));
        assertEquals("成都·冯导师", text(fdba, R.id.small_sch_fbdb_teacher2));
        assertEquals("5", click(fdba.findViewById(R.id.fdb_big_layout)).getStringExtra("id"));
        assertEquals("4", click(fdba.findViewById(R.id.small_sch_fbdb_layout1)).getStringExtra("id"));
        assertEquals("6", click(fdba.findViewById(R.id.small_sch_fbdb_layout2)).getStringExtra("id"));
        Intent pe = click(home.pe_more_layout.findViewById(R.id.pe_big_layout));
        assertEquals(SchDetailActivity.class.getName(), pe.getComponent().getClassName());
        assertEquals("8", pe.getStringExtra("id"));
        // Building the detail screen from the real intent checks that it starts with the id the
        // card passed.
        Robolectric.buildActivity(SchDetailActivity.class, pe).setup();
        // each section's 更多 opens the course list of its type
        Intent more = click(home.fdba_more_layout.findViewById(R.id.more_layout));
        assertEquals(SchListActivity.class.getName(), more.getComponent().getClassName());
        // Each 更多 passes its section's type as a long extra. The default 0 makes a missing extra
        // fail the comparison instead of throwing.
        assertEquals(96L, more.getLongExtra("schType", 0));
        assertEquals(16L, click(home.emba_more_layout.findViewById(R.id.more_layout)).getLongExtra("schType", 0));
        assertEquals(128L, click(home.pe_more_layout.findViewById(R.id.more_layout)).getLongExtra("schType", 0));
        Robolectric.buildActivity(SchListActivity.class, more).setup();
    }

    @Test
    public void bannersPlayAndOpenCourseMicClassAndPage() {
        start();
        ViewPager pager = (ViewPager) home.banner_layout.getChildAt(0);
        // Waiting one auto-play delay moves the pager from item 0 to item 1, which proves the
        // banner plays on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BannerFramLayout.PLAY_DELAY));
        assertEquals(1, pager.getCurrentItem());
        Set<String> opened = new HashSet<>();
        // For each page, every child the pager holds is tapped, including neighbours kept
        // offscreen, so the same banner is tapped more than once. The Set keeps one entry per
        // distinct screen and key.
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i, false);
            for (int c = 0; c < pager.getChildCount(); c++) {
                Intent intent = click(pager.getChildAt(c));
                // Page banners carry a url extra and the others an id, so the key is the short
                // class name plus whichever of the two the intent has.
                opened.add(intent.getComponent().getShortClassName() + " " + intent.getExtras().get(intent.hasExtra("url") ? "url" : "id"));
            }
        }
        // The mall link is built from the api_base_url system property, so the expected value is
        // read the same way.
        String base = System.getProperty("api_base_url");
        assertEquals(Set.of(".ac.sch.SchDetailActivity 1", ".ac.micclass.MicClassVideoDetailActivity 1",
                ".ac.LoadUrlActivity " + base + "#/mall"), opened);
    }

    @Test
    public void micClassesSchoolsAndBottomImage() {
        start();
        RecyclerView mics = home.home_mic_list;
        assertEquals(3, mics.getAdapter().getItemCount());
        assertEquals("财务报表速读", text(mics.getChildAt(1), R.id.mic_class_title));
        // The play count is shown formatted with its unit, so the text is compared whole.
        assertEquals("1万 播放", text(mics.getChildAt(0), R.id.mic_class_title_paly_num));
        Intent mic = click(mics.getChildAt(0));
        assertEquals(MicClassVideoDetailActivity.class.getName(), mic.getComponent().getClassName());
        assertEquals("1", mic.getStringExtra("id"));
        assertEquals(MicClassListActivity.class.getName(),
                click(home.mic_class_more_layout.findViewById(R.id.more_layout)).getComponent().getClassName());
        // 5 schools: one page of the grid, one dot
        assertEquals(1, home.school_viewpager.getAdapter().getCount());
        assertEquals(1, home.school_viewpager_indicator.getChildCount());
        // school_list is the RecyclerView inside the pager's single page, found through the pager.
        RecyclerView schools = home.school_viewpager.findViewById(R.id.school_list);
        assertEquals(5, schools.getAdapter().getItemCount());
        assertEquals("深圳分院", text(schools.getChildAt(2), R.id.school_name));
        // The school at adapter position 2 opens a page url ending in /branch/3.
        assertTrue(click(schools.getChildAt(2)).getStringExtra("url").endsWith("/branch/3"));
        Intent bottom = click(home.bottom_ad_image_view);
        assertEquals(LoadUrlActivity.class.getName(), bottom.getComponent().getClassName());
        assertEquals(System.getProperty("api_base_url") + "#/mall", bottom.getStringExtra("url"));
    }

    @Test
    public void titleBarTurnsWhiteOnScroll() {
        start();
        // Scrolling far down must give a fully white title bar and the black ticket icon.
        // Scrolling back to 0 must give a fully transparent bar and the white icon, so both ends
        // of the fade are checked.
        home.observable_scoll_view.scrollTo(0, 2000);
        assertEquals(Color.WHITE, ((ColorDrawable) home.main_home_title_layout.getBackground()).getColor());
        // The shadow's created-from resource id tells which mipmap the ImageView was given, which
        // the drawable itself cannot show.
        assertEquals(R.mipmap.icon_ticket_black, shadowOf(home.home_title_ticket_imageview.getDrawable()).getCreatedFromResId());
        home.observable_scoll_view.scrollTo(0, 0);
        assertEquals(0, Color.alpha(((ColorDrawable) home.main_home_title_layout.getBackground()).getColor()));
        assertEquals(R.mipmap.icon_ticket_white, shadowOf(home.home_title_ticket_imageview.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        start();
        Intent list = click(activity.findViewById(R.id.home_fun_layout_fun1));
        assertEquals(SchListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("课程", list.getStringExtra("pageTitle"));
        Intent mics = click(activity.findViewById(R.id.home_fun_layout_fun2));
        assertEquals(MicClassListActivity.class.getName(), mics.getComponent().getClassName());
        Intent mall = click(activity.findViewById(R.id.home_fun_layout_fun3));
        assertEquals(LoadUrlActivity.class.getName(), mall.getComponent().getClassName());
        Intent search = click(activity.findViewById(R.id.main_home_title_search_layout_clickview));
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // While logged out, the ticket button leads to the login screen rather than to tickets.
        Intent ticket = click(activity.findViewById(R.id.home_title_ticket_layout_clickview));
        assertEquals(UserLoginActivity.class.getName(), ticket.getComponent().getClassName());
        // Each started screen is built with its own intent to prove it starts.
        for (Intent intent : new Intent[]{list, mics, mall, search, ticket}) {
            Robolectric.buildActivity(screen(intent), intent).setup();
        }
        // After login the same button opens TicketActivity, so the button decides its target at
        // tap time.
        login("13955500001");
        Intent tickets = click(activity.findViewById(R.id.home_title_ticket_layout_clickview));
        assertEquals(TicketActivity.class.getName(), tickets.getComponent().getClassName());
        Robolectric.buildActivity(TicketActivity.class, tickets).setup();
    }

    @Test
    public void pullReloadsTheSections() {
        start();
        String before = text(home.home_mic_list.getChildAt(1), R.id.mic_class_title_paly_num);
        // A detail request for video 2 is made on the service directly, so that the play count
        // shown for the second list item differs after a reload.
        XqHttpUtils.getInterface(WebApiMicClassService.class).detailVideo(2L).blockingFirst();
        // the first refresh's header closes after a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Every event shares one timestamp. The gesture goes down at y 300 and moves in 20 px
        // steps from 320 to 900, then lifts at 900: a 600 px pull, enough to trigger the refresh.
        long t = SystemClock.uptimeMillis();
        View refresh = home.smart_refresh_view;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int y = 320; y <= 900; y += 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
        // Each poll idles 20 ms so the header animation and the reload callbacks can run. The wait
        // ends when the second item's play count text changes.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return !before.equals(text(home.home_mic_list.getChildAt(1), R.id.mic_class_title_paly_num));
        });
        // After the reload there is still one grid page with one dot and five schools, so a
        // refresh replaces the school data rather than appending to it.
        assertEquals(1, home.school_viewpager_indicator.getChildCount());
        assertEquals(5, ((RecyclerView) home.school_viewpager.findViewById(R.id.school_list)).getAdapter().getItemCount());
    }
}
