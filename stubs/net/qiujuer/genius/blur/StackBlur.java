// Stand-in for Genius-Android's StackBlur (net.qiujuer.genius.blur), written from ShareActivity: blurs a bitmap in
// Java (three box-blur passes each way, close to a Gaussian) instead of natively.
package net.qiujuer.genius.blur;

import android.graphics.Bitmap;

public class StackBlur {

    /**
     * Blurs with the given radius in pixels. With canReuseInBitmap and a mutable bitmap the pixels
     * are changed in place and the same bitmap is returned; otherwise a blurred copy is returned.
     */
    public static Bitmap blurNatively(Bitmap original, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && original.isMutable() ? original : original.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, 1, w);   // rows
            boxBlur(buffer, pixels, h, w, radius, w, 1);   // columns
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One box-blur pass along lines: `lines` lines of `length` pixels, pixel i of line j at
     * j * lineStep + i * step. Each output pixel is the mean of the 2r+1 pixels around it, the edge
     * pixel repeated beyond the ends; a running sum keeps it linear in the radius.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int r, int step, int lineStep) {
        int div = 2 * r + 1;
        int half = r; // rounds the means instead of truncating them
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[base + Math.min(Math.max(i, 0), length - 1) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                out[base + i * step] = (((a + half) / div) << 24) | (((red + half) / div) << 16) | (((g + half) / div) << 8) | ((b + half) / div);
                int add = in[base + Math.min(i + r + 1, length - 1) * step];
                int drop = in[base + Math.max(i - r, 0) * step];
                a += (add >>> 24) - (drop >>> 24);
                red += ((add >> 16) & 0xFF) - ((drop >> 16) & 0xFF);
                g += ((add >> 8) & 0xFF) - ((drop >> 8) & 0xFF);
                b += (add & 0xFF) - (drop & 0xFF);
            }
        }
    }
}
