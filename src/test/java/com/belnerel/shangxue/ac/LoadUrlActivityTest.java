/*
 * Tests LoadUrlActivity, the in-app web page screen. It covers how other screens open it and with
 * which URL, the headers and clients its WebView gets, how the title and progress bar follow page
 * callbacks, and the BossAndroid JavaScript bridge. Nothing actually navigates: each started
 * Intent is taken from the starting activity's shadow and used to build the next screen with
 * Robolectric. Page callbacks are invoked by hand on the shadow's clients, and bridge methods are
 * called directly, as a page's script would call them.
 */
package com.belnerel.shangxue.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.dynamic.DynamicDetailActivity;
import com.belnerel.shangxue.ac.micclass.MicClassVideoDetailActivity;
import com.belnerel.shangxue.ac.mine.UserInfoActivity;
import com.belnerel.shangxue.ac.mine.UserSettingActivity;
import com.belnerel.shangxue.ac.sch.SchDetailActivity;
import com.belnerel.shangxue.utils.BossAndroidJs;
import com.belnerel.shangxue.utils.BossAppWebChromeClient;
import com.belnerel.shangxue.utils.BossAppWebViewClient;
import com.seldetix.xgtools.tools.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Map;

public class LoadUrlActivityTest extends AppTest {

    /**
     * The launcher intent starts MainActivity the way a device would; setup takes it through
     * create, start and resume.
     */
    private static MainActivity launcher() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private static MainActivity launcherClick(int id) {
        MainActivity main = launcher();
        click(main, id);
        return main;
    }

    /**
     * Moves the looper clock 600 ms ahead before each click, so clicks in a row are spaced out for
     * the fast-click guard. performClick then runs the listener at once.
     */
    private static void click(android.app.Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(id).performClick();
    }

    /** Builds the LoadUrlActivity that the screen started. */
    private static LoadUrlActivity opened(android.app.Activity from) {
        // getNextStartedActivity consumes the intent, so each call sees the next screen started.
        // It returns null when nothing was started, and the line after it then throws
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(LoadUrlActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoadUrlActivity.class, intent).setup().get();
    }

    /** The mall page, started as the home tab's button starts it (mallButtonLoadsMall... covers the way there). */
    private static LoadUrlActivity mall() {
        // Built directly from a url extra, skipping the main screen, for tests that need only the
        // page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadUrlActivity.class);
        intent.putExtra("url", "https://app.example/#/mall");
        return Robolectric.buildActivity(LoadUrlActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(LoadUrlActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.load_url_wb));
    }

    @Test
    public void mallButtonLoadsMallWithHeadersAndClients() {
        LoadUrlActivity page = opened(launcherClick(R.id.home_fun_layout_fun3));
        ShadowWebView web = web(page);
        assertEquals("https://app.example/#/mall", web.getLastLoadedUrl());
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        // No user logs in during this test, so a token header must be absent while the device
        // headers are present.
        assertTrue(headers.get("os").startsWith("android_"));
        assertTrue(headers.containsKey("deviceid") && headers.containsKey("appv"));
        assertNull(headers.get("token"));
        assertTrue(web.getWebViewClient() instanceof BossAppWebViewClient);
        assertTrue(web.getWebChromeClient() instanceof BossAppWebChromeClient);
        assertTrue(web.getJavascriptInterface("BossAndroid") instanceof BossAndroidJs);
        assertTrue(((WebView) page.findViewById(R.id.load_url_wb)).getSettings().getJavaScriptEnabled());
    }

    @Test
    public void mineMemberRowLoadsVipPage() {
        MainActivity main = launcher();
        click(main, R.id.main_tab_mine);
        click(main, R.id.mine_function_tobevip);
        assertEquals("https://portal.example/#/viptarget", web(opened(main)).getLastLoadedUrl());
    }

    @Test
    public void settingsAgreementRowsLoadConfiguredPages() {
        MainActivity main = launcher();
        // Waits until baseConfig is cached before going to settings, since the agreement rows open
        // pages configured there.
        idleUntil(() -> ACache.get(main).getAsString("baseConfig") != null);
        click(main, R.id.main_tab_mine);
        click(main, R.id.mine_function_setting);
        // The settings screen is built from MainActivity's started intent. Each agreement page is
        // then taken from the settings screen's own started intents, one per click.
        Intent intent = shadowOf(main).getNextStartedActivity();
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class, intent).setup().get();
        click(settings, R.id.ac_user_setting_user_service_layout);
        assertTrue(web(opened(settings)).getLastLoadedUrl().endsWith("files/user-service-protocol.html"));
        click(settings, R.id.ac_user_setting_user_final_deal_layout);
        assertTrue(web(opened(settings)).getLastLoadedUrl().endsWith("files/user-license.html"));
        click(settings, R.id.ac_user_setting_service_deal_layout);
        assertTrue(web(opened(settings)).getLastLoadedUrl().endsWith("files/service-terms.html"));
    }

    @Test
    public void titleAndProgressFollowThePage() {
        LoadUrlActivity page = mall();
        WebView webView = page.findViewById(R.id.load_url_wb);
        TextView title = page.findViewById(R.id.xqtitle_textview);
        ProgressBar bar = page.findViewById(R.id.bar);
        ShadowWebView web = shadowOf(webView);
        // the page loads: started, progress, its title, done
        web.getWebViewClient().onPageStarted(webView, "https://app.example/#/mall", null);
        assertEquals("loading...", title.getText().toString());
        web.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        web.getWebChromeClient().onReceivedTitle(webView, "商城");
        assertEquals("商城", title.getText().toString());
        // Progress 100 hides the bar.
        web.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
        // the app's own links stay in the app
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "app://links.example/vip"));
        assertEquals("https://app.example/#/mall", web.getLastLoadedUrl());
        // the next page shows its progress again
        web.getWebChromeClient().onProgressChanged(webView, 30);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(30, bar.getProgress());
    }

    @Test
    public void pageSyncsLoggedInUser() {
        LoadUrlActivity page = mall();
        ShadowWebView web = web(page);
        BossAndroidJs js = (BossAndroidJs) web.getJavascriptInterface("BossAndroid");
        // Before login, the bridge answers by evaluating JavaScript with an empty JSON object. The
        // answer is run on the main looper, hence the idle before checking.
        js.syncLoginUserInfo();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:setLoginUserInfo('{}')", web.getLastEvaluatedJavascript());
        // login waits for the app to store the user. The page's update then arrives on the looper
        // that idleUntil keeps running, without another call to syncLoginUserInfo.
        login("13913000001");
        // logging in changes the user: the page gets it without asking
        idleUntil(() -> web.getLastEvaluatedJavascript().contains("13913000001"));
        // The sent JSON contains both the phone and the stored token.
        String token = BossShangXueApp.getUserLoginBaseInfo().getToken();
        assertTrue(web.getLastEvaluatedJavascript().contains(token));
        assertTrue(web.getLastEvaluatedJavascript().startsWith("javascript:setLoginUserInfo('{"));
        // pages opened now send the token
        js.bsxOpenUrl("https://app.example/#/orders");
        assertEquals(token, web(opened(page)).getLastAdditionalHttpHeaders().get("token"));
    }

    @Test
    public void pageCallsOpenTheScreensTheyName() {
        LoadUrlActivity page = mall();
        BossAndroidJs js = (BossAndroidJs) web(page).getJavascriptInterface("BossAndroid");
        // Each bridge call starts one screen, and opened or started consumes its intent, so each
        // check sees only its own call's screen.
        js.bsxOpenUrl("https://app.example/#/goods/3");
        assertEquals("https://app.example/#/goods/3", web(opened(page)).getLastLoadedUrl());

        // Ids arrive as strings. Course and micro-class ids stay strings, while user and dynamic
        // ids become long extras; for example, "2" becomes userId 2L.
        js.bsxOpenSch("1");
        Intent course = started(page, SchDetailActivity.class);
        assertEquals("1", course.getStringExtra("id"));
        // Building the course screen from this intent must not finish it, which shows the id extra
        // is in the form it expects.
        assertFalse(Robolectric.buildActivity(SchDetailActivity.class, course).setup().get().isFinishing());
        js.bsxOpenMic("2");
        assertEquals("2", started(page, MicClassVideoDetailActivity.class).getStringExtra("id"));
        js.bsxOpenUserInfo("2");
        assertEquals(2L, started(page, UserInfoActivity.class).getLongExtra("userId", 0));
        js.bsxOpenDynamciDetail("5");
        assertEquals(5L, started(page, DynamicDetailActivity.class).getLongExtra("id", 0));
    }

    /**
     * Asserts that the next started screen is of the given class and returns its intent for
     * checking extras.
     */
    private static Intent started(LoadUrlActivity page, Class<?> screen) {
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void badPageCallsToastAndOpenNothing() {
        LoadUrlActivity page = mall();
        BossAndroidJs js = (BossAndroidJs) web(page).getJavascriptInterface("BossAndroid");
        // Each bad argument shows its own toast: an empty URL, a non-numeric course id and a blank
        // micro-class id.
        js.bsxOpenUrl("");
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        js.bsxOpenSch("abc");
        assertEquals("课程编号只能为数字", ShadowToast.getTextOfLatestToast());
        js.bsxOpenMic(" ");
        assertEquals("微课编号不能为空", ShadowToast.getTextOfLatestToast());
        // null after all three calls means none of them started a screen.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
