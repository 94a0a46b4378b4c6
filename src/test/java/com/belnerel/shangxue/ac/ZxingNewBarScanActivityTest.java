/*
 * Tests the QR scanner and the sign-in result screen on Robolectric. Two shadows give the preview
 * SurfaceView a real Surface and let Camera.open fail on demand. scan() builds the scanner, fires
 * the surface callbacks by hand, draws the given bitmap into a single NV21 preview frame sized to
 * the camera's chosen preview, passes that frame to the preview callback, and waits for the
 * scanner to finish. DeviceCamera keeps static state shared between helpers and tests: the camera
 * last opened, which scan reads for its preview size, and the broken flag, which the @After resets
 * so one failing test does not break the rest.
 */
package com.belnerel.shangxue.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnerel.shangxue.AppTest;
import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.http.webapi.WebApiSchService;
import com.seldetix.scanlib.ZxingTools;
import com.seldetix.xgtools.http.XqHttpUtils;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * The device is Robolectric's camera and surface, with the two things they lack here: a surface the
 * preview can go on and a camera that can fail to open. A phone-sized screen: the scanner picks a
 * preview size (the camera's 320x240 or 640x480) with a side below half the screen's long side.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = {ZxingNewBarScanActivityTest.DeviceCamera.class,
        ZxingNewBarScanActivityTest.DeviceSurfaceView.class})
public class ZxingNewBarScanActivityTest extends AppTest {

    /** The device's camera: Robolectric's, remembered when opened; it fails to open when broken. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Set on every successful open and never cleared. scan reads it after the surface is up,
         * expecting the scanner to have opened its camera by then.
         */
        static Camera opened;
        static boolean broken;

        @Implementation
        protected static Camera open() {
            if (broken) {
                // Throwing from open is how a camera that cannot be reached shows up; the scanner
                // must answer with its error dialog.
                throw new RuntimeException("Fail to connect to camera service");
            }
            return opened = ShadowCamera.open();
        }
    }

    /** The device's preview surface: unlike Robolectric's holder, it has a surface once shown. */
    @Implements(SurfaceView.class)
    public static class DeviceSurfaceView extends ShadowSurfaceView {
        /**
         * One holder per view, returned by both getHolder and getFakeSurfaceHolder, so the
         * callbacks the activity registers are the ones showSurface fires.
         */
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                // A non-null Surface is what the scanner gets when it asks for the surface. A
                // fresh shadow instance is made on each call.
                return Shadow.newInstanceOf(Surface.class);
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return holder;
        }
    }

    @After
    public void repairCamera() {
        DeviceCamera.broken = false;
    }

    /** The scan screen's surface comes up at its laid-out size, as the window shows it. */
    private static void showSurface(ZxingNewBarScanActivity scan) {
        SurfaceView view = scan.findViewById(R.id.surface_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
        // Each registered callback gets surfaceCreated, then surfaceChanged with the view's
        // laid-out width and height, the order a window gives them.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGBX_8888, view.getWidth(), view.getHeight());
    }

    /**
     * The scan screen (started with the intent given) shows the picture to the camera: one preview
     * frame (NV21) with it black on white in the middle. The screen closes once it has a result.
     */
    private static ZxingNewBarScanActivity scan(Intent intent, Bitmap picture) {
        ZxingNewBarScanActivity scan = Robolectric.buildActivity(ZxingNewBarScanActivity.class, intent).setup().get();
        showSurface(scan);
        Camera.Size size = DeviceCamera.opened.getParameters().getPreviewSize();
        // The square is 2/5 of the shorter preview side: 640x480 gives 192 pixels, 320x240 gives
        // 96.
        int w = size.width, h = size.height, side = Math.min(w, h) * 2 / 5;
        // NV21 is w*h luma bytes followed by w*h/2 interleaved chroma bytes; 640x480 gives 460800
        // bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        // 128 in every chroma byte means no color. The luma part is then set to 255, for a white
        // frame.
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, w * h, (byte) 255);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Samples the picture by nearest neighbour and takes the low byte, its blue
                // channel, as the darkness test. With a 300-pixel QR and a side of 192, x = 100
                // reads picture column 156.
                if ((picture.getPixel(x * picture.getWidth() / side, y * picture.getHeight() / side) & 0xFF) < 128) {
                    // Offsets center the square. For 640x480 with a side of 192, it starts at row
                    // 144, column 224.
                    frame[((h - side) / 2 + y) * w + (w - side) / 2 + x] = 0;
                }
            }
        }
        // Only this one frame is delivered, so the scanner must decode from it.
        shadowOf(DeviceCamera.opened).invokePreviewCallback(frame);
        idleUntil(scan::isFinishing);
        return scan;
    }

    private static BacodeResultActivity result(Intent intent) {
        BacodeResultActivity result = Robolectric.buildActivity(BacodeResultActivity.class, intent).setup().get();
        // 正在签到… is shown while the sign-in request runs. The wait ends on whatever replaces it.
        idleUntil(() -> !"正在签到…".equals(((TextView) result.findViewById(R.id.result_text)).getText().toString()));
        return result;
    }

    @Test
    public void staffScansTicketQrAndSignsIn() throws Exception {
        login("13900000811");
        XqHttpUtils.getInterface(WebApiSchService.class).chooseSeat(4L, 2, 3).blockingFirst();
        TicketActivity ticket = Robolectric.buildActivity(TicketActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TicketActivity.class)).setup().get();
        // The QR view exists only once a ticket page has been made from the fetched tickets.
        idleUntil(() -> ticket.findViewById(R.id.q_r_code) != null);
        Bitmap qr = ((BitmapDrawable) ((ImageView) ticket.findViewById(R.id.q_r_code)).getDrawable()).getBitmap();

        // The ticket's holder logs out and a second account logs in to do the scanning.
        BossShangXueApp.removeUserInfo();
        login("13800000001");
        // The mine tab's barcode button is what reaches the scanner from the launcher.
        ZxingNewBarScanActivity scan = scan(TicketActivityTest.fromLauncher(R.id.main_tab_mine,
                R.id.fr_mine_title_private_barcode_button), qr);
        BacodeResultActivity result = result(shadowOf(scan).getNextStartedActivity());
        // The text joins the holder's name with the seat taken by chooseSeat(4, 2, 3).
        assertEquals("签到成功：用户0811 3排4座", ((TextView) result.findViewById(R.id.result_text)).getText().toString());
        assertEquals(R.mipmap.success, shadowOf(((ImageView) result.findViewById(R.id.result_image)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void unknownTokenShowsFailure() {
        login("13800000001");
        // The TOKEN extra is given directly, skipping the scanner, with a token no ticket has.
        BacodeResultActivity result = result(new Intent(RuntimeEnvironment.getApplication(), BacodeResultActivity.class)
                .putExtra("TOKEN", "no-such-ticket"));
        assertEquals("门票无效", ((TextView) result.findViewById(R.id.result_text)).getText().toString());
        assertEquals(R.mipmap.fail, shadowOf(((ImageView) result.findViewById(R.id.result_image)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void otherQrCodesAreToldApart() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZxingNewBarScanActivity.class);
        // The same intent builds a fresh scanner for each code. A type 1 payload, plain text and a
        // web address each get a different outcome.
        scan(intent, ZxingTools.encodeQr("{\"type\":1,\"token\":\"g\"}", 300, 300));
        idleUntil(() -> "已不支持圈层扫描".equals(ShadowToast.getTextOfLatestToast()));
        scan(intent, ZxingTools.encodeQr("你好", 300, 300));
        idleUntil(() -> "未知的二维码类型".equals(ShadowToast.getTextOfLatestToast()));
        ZxingNewBarScanActivity web = scan(intent, ZxingTools.encodeQr("https://example.com/a", 300, 300));
        assertEquals(LoadUrlActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraThatFailsToOpenShowsErrorDialog() {
        // Set before the scanner is built, so the camera open when the surface comes up throws.
        DeviceCamera.broken = true;
        ZxingNewBarScanActivity scan = Robolectric.buildActivity(ZxingNewBarScanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZxingNewBarScanActivity.class)).setup().get();
        showSurface(scan);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("打开摄像机失败，请检查摄像机权限", ((TextView) dialog.findViewById(R.id.xq_dialog_title)).getText().toString());
        // Confirming the error dialog closes the scanner.
        dialog.findViewById(R.id.xq_dialog_ok).performClick();
        assertTrue(scan.isFinishing());
    }
}
