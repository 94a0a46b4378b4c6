/*
 * Shared base for the app's Robolectric tests. A static block captures SMS codes from console
 * output, and an @After method resets static state that outlives each test. Static helpers idle
 * the main looper until a condition holds, inspect the latest dialog and log a user in. login
 * builds on smsCode, which builds on idleUntil, so all of them share its ten-second limit.
 */
package com.belnerel.shangxue;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiPublicService;
import com.belnerel.shangxue.http.webapi.WebApiUserService;
import com.belnerel.shangxue.rxvo.RxUserLoginBaseInfoVo;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.util.FastClickUtils;
import com.seldetix.xgtools.util.Json;
import com.seldetix.xgtools.util.RxBus;

import butterknife.internal.DebouncingOnClickListener;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the app's tests: the real Application and activities under Robolectric, against the
 * backend stand-in that AppTestRunner starts.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    /**
     * Maps each phone number to its latest SMS code. It is a concurrent map because the console
     * stream writes entries while the test thread reads and removes them.
     */
    private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();

    static {
        // The stand-in prints each sms code it sends on the console; keep them for the tests.
        Pattern pattern = Pattern.compile("\\[stand-in] sms code for (\\S+): (\\d+)");
        // Keeps the real console so every captured line still reaches it.
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            // Buffers bytes until a newline, then forwards the whole line and scans it, so a last
            // line without a newline is never forwarded. PrintStream's string output reaches this
            // method byte by byte, because OutputStream's array write calls write(int) for each
            // byte. synchronized guards the shared line buffer.
            @Override
            public synchronized void write(int b) {
                line.write(b);
                if (b != '\n') {
                    return;
                }
                console.write(line.toByteArray(), 0, line.size());
                // Decoding only complete lines keeps multi-byte UTF-8 characters whole. For
                // example, a matching line for phone 13913000001 with code 123456 stores that
                // pair, replacing any older code for that phone.
                Matcher matcher = pattern.matcher(new String(line.toByteArray(), StandardCharsets.UTF_8));
                if (matcher.find()) {
                    smsCodes.put(matcher.group(1), matcher.group(2));
                }
                line.reset();
            }
        }, true, StandardCharsets.UTF_8));
    }

    /**
     * Static state lives as long as the JVM, while Robolectric's clock starts again with each test:
     * the registrations of one test's pages must not see the next test's events, and its last click
     * must not hold the next test's clicks (the fast-click guard, and ButterKnife's debouncing,
     * which a test that ends right after a click never re-enables).
     */
    @After
    public void clearStaticState() throws Exception {
        // Reads RxBus's per-instance subjects map by reflection, then two static fields. If a
        // field is renamed, NoSuchFieldException is thrown here after every test.
        Field subjects = RxBus.class.getDeclaredField("subjects");
        subjects.setAccessible(true);
        ((Map<?, ?>) subjects.get(RxBus.get())).clear();
        Field lastClickTime = FastClickUtils.class.getDeclaredField("lastClickTime");
        lastClickTime.setAccessible(true);
        // Half of Long.MIN_VALUE: far enough back that the next click never counts as too fast,
        // yet subtracting it from a current time in milliseconds cannot overflow a long.
        lastClickTime.setLong(null, Long.MIN_VALUE / 2);
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Runs the main looper until the condition holds (answers from the stand-in come back on it).
     */
    public static void idleUntil(BooleanSupplier condition) {
        // The limit uses wall-clock time, because idle() runs only messages already due and does
        // not move the looper's clock, so that clock could not bound this loop.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // idle runs before the check, so pending messages always get one pass even when the
            // condition is already true. The 20 ms sleep gives other threads time to post their
            // answers.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // fail throws AssertionError, so a timeout ends the test instead of returning.
        fail("timed out waiting");
    }

    /**
     * Whether the latest dialog holds this view: a loading dialog that a request shows first does not.
     */
    public static boolean latestDialogHolds(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.findViewById(viewId) != null;
    }

    /**
     * The last code the stand-in sent to the phone.
     */
    public static String smsCode(String phone) {
        // remove makes a second call for the same phone wait for a newer code instead of reusing
        // this one.
        idleUntil(() -> smsCodes.containsKey(phone));
        return smsCodes.remove(phone);
    }

    /**
     * Registers the phone and logs in as the register screen does: its login result goes out on
     * RxBus and the app stores it and loads the user.
     */
    public static void login(String phone) {
        // Both requests run synchronously through blockingFirst. The code must be sent first, and
        // smsCode then waits until it has been printed.
        XqHttpUtils.getInterface(WebApiPublicService.class).sendSmsCode(phone).blockingFirst();
        RespBase register = XqHttpUtils.getInterface(WebApiUserService.class)
                .register(phone, smsCode(phone), null, null, null, (short) 0).blockingFirst();
        // Parses the data of the registration answer into the login object that is then posted.
        RxUserLoginBaseInfoVo loginBaseInfo = Json.str2Obj(register.getData(), RxUserLoginBaseInfoVo.class);
        RxBus.get().post(loginBaseInfo);
        // Waiting ends only when the app's stored user has the id this registration returned, not
        // just when any user is stored.
        idleUntil(() -> BossShangXueApp.getUserInfo() != null
                && loginBaseInfo.getUserId().equals(BossShangXueApp.getUserInfo().getId()));
    }
}
