/*
 * Drives the ticket screen end to end: a user takes seats through the scheduling API, opens the
 * ticket screen from the launcher's home tab, and the test reads each page's text and decodes its
 * QR image with ZXing. fromLauncher does not start the screen it reaches. It only returns the
 * intent the launcher recorded, so the caller builds the activity itself; the scanner test reuses
 * it for the mine tab. Login state, phone numbers and idleUntil come from AppTest, and each test
 * uses its own phone so the seats one test takes do not show up in another.
 */
package com.belnerel.shangxue.ac;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.adpater.TicketPagerAdapter;
import com.belnerel.shangxue.http.webapi.WebApiSchService;
import com.belnerel.shangxue.vo.BacodeBean;
import com.belnerel.shangxue.vo.TicketDetailVo;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.util.Json;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TicketActivityTest extends AppTest {

    /**
     * The launcher with a tab chosen and a button on it clicked: the screen it starts.
     */
    static Intent fromLauncher(int tab, int button) throws Exception {
        // The intent comes from the package manager, so MainActivity starts with the action and
        // category the manifest declares for launching.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        main.findViewById(tab).performClick();
        // Lets the tab switch run and puts 600 ms between the two clicks, more than the 500 ms
        // click guard that CircleTest.click also waits out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        main.findViewById(button).performClick();
        // The recorded intent is consumed. It is null when the click started nothing, and callers
        // then fail on getComponent().
        return shadowOf(main).getNextStartedActivity();
    }

    /** The QR code a ticket page shows, as its text. */
    private static String qrText(Bitmap qr) throws Exception {
        // getPixels writes ARGB ints row after row with a stride of the width, which is the layout
        // RGBLuminanceSource reads. decode throws when no code is found, hence the throws clause.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    @Test
    public void userWithSeatsSeesTicketsWithQr() throws Exception {
        login("13900000801");
        WebApiSchService sch = XqHttpUtils.getInterface(WebApiSchService.class);
        // By the assertions in these files, chooseSeat(4, 1, 1) shows as 2排2座 and (4, 2, 3) as
        // 3排4座, so the last two arguments count from zero.
        sch.chooseSeat(8L, 1, 2).blockingFirst();
        // Only the second seat's reply is parsed, to keep the ticket token its page's QR must
        // carry.
        TicketDetailVo seat = Json.str2Obj(sch.chooseSeat(4L, 1, 1).blockingFirst().getData(), TicketDetailVo.class);
        Intent intent = fromLauncher(R.id.main_tab_home, R.id.home_title_ticket_layout_clickview);
        assertEquals(TicketActivity.class.getName(), intent.getComponent().getClassName());
        TicketActivity activity = Robolectric.buildActivity(TicketActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.ticket_pager);
        // The pages exist only after the tickets are fetched. Waiting for two children makes sure
        // both items have views before they are read.
        idleUntil(() -> pager.getChildCount() == 2);
        // the course that begins first comes second; swiped to it, the ShadowTransformer shrinks
        // the first one beside it
        pager.setCurrentItem(1, false);
        assertEquals(0.85f, ((TicketPagerAdapter) pager.getAdapter()).getItem(0).getView().getScaleX(), 0.001f);
        View page = ((TicketPagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertEquals("FDBA 数字化转型实战", ((TextView) page.findViewById(R.id.ticket_name)).getText().toString());
        assertEquals("2排2座", ((TextView) page.findViewById(R.id.ticket_seat)).getText().toString());
        assertEquals("用户0801", ((TextView) page.findViewById(R.id.ticket_user_name)).getText().toString());
        // This user has no description, so the field must be empty rather than hold placeholder
        // text.
        assertEquals("", ((TextView) page.findViewById(R.id.ticket_user_des)).getText().toString());
        ImageView qr = page.findViewById(R.id.q_r_code);
        Drawable shown = qr.getDrawable();
        // The QR text is JSON: it parses into a BacodeBean whose type and token are checked next.
        BacodeBean code = Json.str2Obj(qrText(((BitmapDrawable) shown).getBitmap()), BacodeBean.class);
        assertEquals(BacodeBean.TICKET, code.getType());
        assertEquals(seat.getTicketToken(), code.getToken());
        // refreshing fetches the ticket again (a new QR image); once the seat is given up it fails
        page.findViewById(R.id.refresh_layout).performClick();
        // The check is on the instance: the refresh sets a new drawable, so any object other than
        // the old one shows the refetch finished.
        idleUntil(() -> qr.getDrawable() != shown);
        // Once seat 4 is given up, a click on the QR image also refetches. That fetch fails and
        // shows the 刷新失败 toast.
        sch.cancelSeat(4L).blockingFirst();
        qr.performClick();
        idleUntil(() -> "刷新失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ticketButtonNeedsLoginAndNoSeatShowsEmpty() throws Exception {
        // This first call runs logged out, so the same ticket button starts UserLoginActivity
        // instead of the ticket screen.
        assertEquals(UserLoginActivity.class.getName(),
                fromLauncher(R.id.main_tab_home, R.id.home_title_ticket_layout_clickview).getComponent().getClassName());
        login("13900000802");
        TicketActivity activity = Robolectric.buildActivity(TicketActivity.class,
                fromLauncher(R.id.main_tab_home, R.id.home_title_ticket_layout_clickview)).setup().get();
        // User 0802 never takes a seat, so the empty view replaces the pager, which is hidden with
        // GONE.
        idleUntil(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ticket_pager).getVisibility());
    }
}
