/*
 * Exercises registration, code login, password setting, password login, WeChat binding and an
 * expired session, checking after each step the two values BossShangXueApp holds: user info and
 * login base info. Screens are chained by taking the intent the previous activity started (next)
 * and driving its views by id. The SMS code is read through smsCode only after the send-code
 * button has been clicked. The WeChat test passes its account in the umeng.wx.account system
 * property; the @After clears it, because system properties belong to the JVM and would otherwise
 * carry over into later tests.
 */
package com.belnerel.shangxue.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.mine.UserSetPwdActivity;
import com.belnerel.shangxue.ac.mine.UserSettingActivity;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiSchService;
import com.belnerel.shangxue.rxvo.RxUserLoginBaseInfoVo;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.ACache;
import com.seldetix.xgtools.util.Json;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserLoginActivityTest extends AppTest {

    @After
    public void noWxAccount() {
        System.clearProperty("umeng.wx.account");
    }

    private static void click(Activity activity, int id) {
        // Idling 600 ms first clears the app's 500 ms fast-click guard, so back-to-back helper
        // clicks all register. The idle() afterwards runs only what the click posted that is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Throws a NullPointerException when nothing was started, and fails when another screen
        // was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static MainActivity launcher() {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    /**
     * Precondition: from has just started UserLoginActivity, as the ticket button does while
     * logged out.
     */
    private static UserLoginActivity loginByCode(Activity from, String phone) {
        UserLoginActivity login = next(from, UserLoginActivity.class);
        type(login, R.id.account_text, phone);
        // The code is typed only after this click, because smsCode reads the code for this phone
        // once one has been asked for.
        click(login, R.id.send_code_text);
        type(login, R.id.code_input, smsCode(phone));
        click(login, R.id.requst_login_button);
        // Both conditions are needed: the user info arrives first, and the screen finishing shows
        // the login flow is over.
        idleUntil(() -> BossShangXueApp.getUserInfo() != null && login.isFinishing());
        return login;
    }

    private static void logout(MainActivity main) {
        UserSettingActivity setting = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        click(setting, R.id.exit_button);
        // The confirm button belongs to the xgtools dialog layout, so its id comes from that
        // library's R class and not from the app's.
        ShadowDialog.getLatestDialog().findViewById(com.seldetix.xgtools.R.id.xq_dialog_ok).performClick();
        assertNull(BossShangXueApp.getUserInfo());
        assertNull(BossShangXueApp.getUserLoginBaseInfo());
    }

    @Test
    public void registerLogOutLogInByCodeSetPasswordAndLogInWithIt() {
        String phone = "13700000001";
        MainActivity main = launcher();
        click(main, R.id.home_title_ticket_layout_clickview);
        UserLoginActivity login = next(main, UserLoginActivity.class);
        click(login, R.id.login_title_go_register);
        UserRegisterActivity register = next(login, UserRegisterActivity.class);
        // The service-link click waits until the cached baseConfig entry exists. That ordering
        // comes before the url assertion below.
        idleUntil(() -> ACache.get(main).getAsString("baseConfig") != null);
        click(register, R.id.go_user_service);
        assertTrue(shadowOf(register).getNextStartedActivity().getStringExtra("url").endsWith("user-service-protocol.html"));
        type(register, R.id.account_text, phone);
        click(register, R.id.send_code_text);
        type(register, R.id.code_input, smsCode(phone));
        click(register, R.id.requst_register_button);
        idleUntil(() -> BossShangXueApp.getUserInfo() != null);
        assertEquals(phone, BossShangXueApp.getUserLoginBaseInfo().getPhone());
        // A successful registration finishes the register screen and also the login screen beneath
        // it, returning straight to main.
        assertTrue(register.isFinishing() && login.isFinishing());

        logout(main);
        click(main, R.id.home_title_ticket_layout_clickview);
        loginByCode(main, phone);
        assertEquals(phone, BossShangXueApp.getUserLoginBaseInfo().getPhone());

        // The activity is built with no intent. The account field must come prefilled with the
        // logged-in phone.
        UserSetPwdActivity setPwd = Robolectric.buildActivity(UserSetPwdActivity.class).setup().get();
        assertEquals(phone, ((EditText) setPwd.findViewById(R.id.account_text)).getText().toString());
        click(setPwd, R.id.send_code_text);
        type(setPwd, R.id.code_input, smsCode(phone));
        type(setPwd, R.id.pwd_input, "pass1234");
        click(setPwd, R.id.login_button);
        idleUntil(setPwd::isFinishing);
        assertEquals("设置/修改成功", ShadowToast.getTextOfLatestToast());

        logout(main);
        click(main, R.id.home_title_ticket_layout_clickview);
        UserLoginActivity byPwd = next(main, UserLoginActivity.class);
        // Switches the form to password mode, so the password goes into pwd_input and no code is
        // sent.
        click(byPwd, R.id.login_switch_method);
        type(byPwd, R.id.account_text, phone);
        type(byPwd, R.id.pwd_input, "pass1234");
        click(byPwd, R.id.requst_login_button);
        idleUntil(() -> BossShangXueApp.getUserInfo() != null && byPwd.isFinishing());
    }

    @Test
    public void emptyPhoneAndWrongCodeLeaveTheUserLoggedOut() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // With an empty phone, both the login and send-code buttons stop at the same toast.
        click(login, R.id.requst_login_button);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        click(login, R.id.send_code_text);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.account_text, "13700000002");
        click(login, R.id.requst_login_button);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        click(login, R.id.send_code_text);
        String code = smsCode("13700000002");
        // Picks a code sure to differ from the real one: if the real code is 000000, 111111 is
        // typed; otherwise 000000.
        type(login, R.id.code_input, code.equals("000000") ? "111111" : "000000");
        // Clears the earlier 验证码不能为空 toast, so the wait below ends only on the toast from the
        // rejected login.
        ShadowToast.reset();
        click(login, R.id.requst_login_button);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(BossShangXueApp.getUserInfo());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void weChatLoginGoesOnToBindAPhoneThenLogsInDirectly() {
        // The account the WeChat login gets in this test: JSON with unionid, name, iconurl and
        // gender.
        System.setProperty("umeng.wx.account", "{\"unionid\":\"wx-union-1\",\"name\":\"微信同学\",\"iconurl\":\"\",\"gender\":\"女\"}");
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        click(login, R.id.login_wx_button);
        // The WeChat login answers asynchronously, so the test waits for it to start a screen
        // before reading that screen.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        UserRegisterActivity bind = next(login, UserRegisterActivity.class);
        // The register screen is reused for binding and tells the two apart by its title.
        assertEquals("绑定手机号", ((android.widget.TextView) bind.findViewById(R.id.login_method_title_text_view)).getText().toString());
        type(bind, R.id.account_text, "13700000003");
        click(bind, R.id.send_code_text);
        type(bind, R.id.code_input, smsCode("13700000003"));
        click(bind, R.id.requst_register_button);
        idleUntil(() -> BossShangXueApp.getUserInfo() != null);
        assertEquals("微信同学", BossShangXueApp.getUserInfo().getName());
        // The new user keeps the WeChat name and is marked as having a WeChat union id.
        assertTrue(BossShangXueApp.getUserInfo().getExistWxUnionId());

        // Clearing both stored values logs out without going through settings. The second WeChat
        // login with the same unionid then finds the bound phone and finishes without a bind step.
        BossShangXueApp.saveUserLoginBaseInfo(null);
        BossShangXueApp.removeUserInfo();
        UserLoginActivity again = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        click(again, R.id.login_wx_button);
        idleUntil(() -> BossShangXueApp.getUserInfo() != null && again.isFinishing());
        assertEquals("13700000003", BossShangXueApp.getUserLoginBaseInfo().getPhone());
    }

    @Test
    public void anExpiredLoginSendsTheUserToLogIn() {
        // A login base info with token expired is stored directly, as if left from an earlier
        // session.
        RxUserLoginBaseInfoVo expired = Json.str2Obj("{\"token\":\"expired\",\"phone\":\"13700000004\"}", RxUserLoginBaseInfoVo.class);
        BossShangXueApp.saveUserLoginBaseInfo(expired);
        MainActivity main = launcher();
        RespBase[] answer = new RespBase[1];
        // Any authenticated call is enough here. It is observed on the main thread, where
        // HttpSubscriber, given main as its activity, handles the reply.
        XqHttpUtils.getInterface(WebApiSchService.class).tickets()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(main) {
                    @Override
                    public void onNetReqResult(RespBase respBase) {
                        // A one-element array, because the anonymous subscriber can only write to
                        // effectively final locals through such a holder.
                        answer[0] = respBase;
                    }
                });
        idleUntil(() -> answer[0] != null);
        // The reply's code must be 9999, and main must have started the login screen.
        assertEquals(9999, answer[0].getCode());
        assertNotNull(next(main, UserLoginActivity.class));
    }
}
