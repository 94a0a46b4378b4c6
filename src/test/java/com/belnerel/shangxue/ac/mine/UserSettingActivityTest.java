/*
 * Covers the settings screen: WeChat binding and unbinding, setting a password, the agreement
 * links, logging out and the rows shown when logged out. settings logs in when it is given a
 * phone, opens the mine tab and then UserSettingActivity from the setting row, and keeps the
 * MainActivity in main so tests can check the tab after the screen acts. ok confirms the most
 * recent dialog, which the unbind and exit steps need.
 */
package com.belnerel.shangxue.ac.mine;

import static com.belnerel.shangxue.frg.MineFragmentTest.click;
import static com.belnerel.shangxue.frg.MineFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.LoadUrlActivity;
import com.belnerel.shangxue.ac.MainActivity;
import com.belnerel.shangxue.ac.UserLoginActivity;
import com.belnerel.shangxue.frg.MineFragmentTest;
import com.belnerel.shangxue.http.webapi.WebApiUserService;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.ACache;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserSettingActivityTest extends AppTest {

    /**
     * Set by every settings call; later checks read the mine tab through it.
     */
    private MainActivity main;

    private UserSettingActivity settings(String phone) {
        // null skips the login, so the screen opens in whatever login state the app already has;
        // the logged-out test needs that state to have no user.
        if (phone != null) {
            login(phone);
        }
        main = MineFragmentTest.mineTab();
        return Robolectric.buildActivity(UserSettingActivity.class, click(main, R.id.mine_function_setting)).setup().get();
    }

    private static void ok() {
        ShadowDialog.getLatestDialog().findViewById(R.id.xq_dialog_ok).performClick();
    }

    @After
    public void noWechatAccount() {
        // bindAndUnbindWechat sets this property; clearing it after every test keeps it from
        // reaching later tests, such as the cancelled sign-in below.
        System.clearProperty(UMShareAPI.ACCOUNT_PROPERTY);
    }

    @Test
    public void bindAndUnbindWechat() {
        UserSettingActivity settings = settings("13911000301");
        assertEquals("绑定微信", text(settings, R.id.ac_user_setting_bindwx_textview));
        // The property holds an account whose unionid the login check below uses, and that login
        // succeeds only if the binding reached the server.
        System.setProperty(UMShareAPI.ACCOUNT_PROPERTY, "{\"unionid\":\"wx-13911000301\",\"name\":\"微信用户\"}");
        click(settings, R.id.ac_user_setting_bindwx_layout);
        idleUntil(() -> text(settings, R.id.ac_user_setting_bindwx_textview).equals("取消绑定微信"));
        assertEquals("绑定微信成功", ShadowToast.getTextOfLatestToast());
        assertTrue(XqHttpUtils.getInterface(WebApiUserService.class).wxUnionIdLogin("wx-13911000301").blockingFirst().isSuccess());

        click(settings, R.id.ac_user_setting_bindwx_layout);
        // Unbinding asks first; ok confirms the dialog, and afterwards the app's user reports no
        // union id.
        ok();
        idleUntil(() -> text(settings, R.id.ac_user_setting_bindwx_textview).equals("绑定微信"));
        assertEquals("取消绑定微信成功", ShadowToast.getTextOfLatestToast());
        assertFalse(BossShangXueApp.getUserInfo().getExistWxUnionId());
    }

    @Test
    public void setPasswordThenLogInWithIt() {
        UserSettingActivity settings = settings("13911000302");
        UserSetPwdActivity pwd = Robolectric.buildActivity(UserSetPwdActivity.class,
                click(settings, R.id.ac_user_setting_setpwd_layout)).setup().get();
        assertEquals("13911000302", text(pwd, R.id.account_text));
        click(pwd, R.id.send_code_text);
        ((EditText) pwd.findViewById(R.id.code_input)).setText(smsCode("13911000302"));
        ((EditText) pwd.findViewById(R.id.pwd_input)).setText("abc123");
        click(pwd, R.id.login_button);
        idleUntil(pwd::isFinishing);
        assertEquals("设置/修改成功", ShadowToast.getTextOfLatestToast());
        // The new password is proven by logging in with it through WebApiUserService, not by
        // reading the screen.
        assertTrue(XqHttpUtils.getInterface(WebApiUserService.class).pwdLogin("13911000302", "abc123").blockingFirst().isSuccess());
    }

    @Test
    public void agreementPagesFromTheCachedBaseConfig() {
        UserSettingActivity settings = settings(null);
        // The screen's links come from the config cached under "baseConfig", so the test waits for
        // that cache before it reads the expected URLs.
        idleUntil(() -> ACache.get(main).getAsString("baseConfig") != null);
        com.alibaba.fastjson.JSONObject config = JSON.parseObject(ACache.get(main).getAsString("baseConfig"));
        // rows and keys pair by index: each settings row must open LoadUrlActivity with the URL
        // stored under the key at the same position.
        int[] rows = {R.id.ac_user_setting_user_service_layout, R.id.ac_user_setting_user_final_deal_layout, R.id.ac_user_setting_service_deal_layout};
        String[] keys = {"userServiceProtocolUrl", "userFinalLicenseAgreementUrl", "serviceTermsUrl"};
        for (int i = 0; i < rows.length; i++) {
            Intent page = click(settings, rows[i]);
            assertEquals(LoadUrlActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(config.getString(keys[i]), page.getStringExtra("url"));
        }
    }

    @Test
    public void logOutShowsAtOnceOnTheMineTab() {
        UserSettingActivity settings = settings("13911000303");
        assertEquals("用户0303", text(main, R.id.user_name));
        click(settings, R.id.exit_button);
        ok();
        idleUntil(settings::isFinishing);
        // Logging out clears both the user and the login info, and the mine tab that is already
        // open switches to the login prompt.
        assertNull(BossShangXueApp.getUserInfo());
        assertNull(BossShangXueApp.getUserLoginBaseInfo());
        assertEquals("登录", text(main, R.id.user_name));
    }

    /** Logged out: no exit button, WeChat and password lead to login; a cancelled sign-in binds nothing. */
    @Test
    public void loggedOutRowsLeadToLoginAndCancelledSignIn() {
        UserSettingActivity settings = settings(null);
        assertEquals(View.GONE, settings.findViewById(R.id.exit_button).getVisibility());
        assertEquals(UserLoginActivity.class.getName(), click(settings, R.id.ac_user_setting_bindwx_layout).getComponent().getClassName());
        assertEquals(UserLoginActivity.class.getName(), click(settings, R.id.ac_user_setting_setpwd_layout).getComponent().getClassName());

        // This logged-in call runs with no account property set, so the WeChat sign-in ends with
        // the cancel toast and the label stays on bind.
        UserSettingActivity loggedIn = settings("13911000304");
        click(loggedIn, R.id.ac_user_setting_bindwx_layout);
        idleUntil(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("绑定微信", text(loggedIn, R.id.ac_user_setting_bindwx_textview));
    }
}
