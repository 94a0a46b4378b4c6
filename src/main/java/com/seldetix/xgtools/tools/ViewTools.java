/*
 * Screen and view helpers built on Android display metrics, window flags and view drawing. Sizes
 * come either from the resources' display metrics or from the default display, and
 * getBottomStatusHeight compares that display's real and usable metrics. captureView draws a view
 * into a new bitmap, with the canvas shifted so the requested point lands at the bitmap's origin.
 * getViewColor reuses it with a 1×1 rectangle to read one pixel.
 */
package com.seldetix.xgtools.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class ViewTools {

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
     * density 2.75 is 27.5, plus 0.5 gives 28 px.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics gives the usable display size, the same value getBottomStatusHeight subtracts
        // from the real height.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks the dimension up in the framework's own "android" package; an id of 0 means the
        // resource is absent, and the result is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Height of the navigation bar at the bottom: the real screen height less the usable one.
     */
    public static int getBottomStatusHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        // E.g. a real height of 2340 and a usable height of 2210 give 130; max keeps the result at
        // 0 when the usable height is reported above the real one.
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }

    public static void fullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The colour the view draws at (x, y); white when the view has no size yet or the point is outside.
     */
    public static int getViewColor(View view, int x, int y) {
        if (x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
            return Color.WHITE;
        }
        // A 1×1 capture at (x, y) puts exactly that pixel at bitmap (0, 0).
        Bitmap bitmap = captureView(view, x, y, 1, 1);
        int color = bitmap.getPixel(0, 0);
        // The bitmap never leaves this method, so it is recycled here.
        bitmap.recycle();
        return color;
    }

    /**
     * What the view draws in the rectangle at (x, y) of width x height; a width or height of 0 or
     * less reaches to the view's right or bottom edge.
     */
    public static Bitmap captureView(View view, int x, int y, int width, int height) {
        // E.g. for a 1080×1920 view with x=100 and y=200, a width of 0 gives w=980 and a height of
        // 0 gives h=1720.
        int w = width > 0 ? width : view.getWidth() - x;
        int h = height > 0 ? height : view.getHeight() - y;
        // createBitmap rejects sizes below 1, so an empty or inverted rectangle yields a 1×1
        // bitmap; the caller owns the result and should recycle it.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifts drawing so view point (x, y) lands at bitmap (0, 0); anything outside the bitmap
        // is clipped.
        canvas.translate(-x, -y);
        view.draw(canvas);
        return bitmap;
    }
}
