// Stand-in for bither's NativeUtil (net.bither.util, the app's variant), written from its callers: compresses an
// image file to a JPEG under a size in KB, in plain Java (Bitmap.compress) instead of native libjpeg.
package net.bither.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class NativeUtil {

    /**
     * Writes srcPath's image to target as a JPEG of at most maxSizeKb: the quality is lowered from
     * 90 in steps of 10 down to 10, and if that is still too big the image is scaled to 80% and tried
     * again. optimize asks the native encoder for optimized Huffman tables; Bitmap.compress has no
     * such switch, so it changes nothing here. Returns target.
     */
    public static File compressBitmapBySize(String srcPath, File target, int maxSizeKb, boolean optimize) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            throw new IOException("not an image: " + srcPath);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        while (true) {
            for (int quality = 90; quality >= 10; quality -= 10) {
                bytes.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                if (bytes.size() <= maxSizeKb * 1024) {
                    break;
                }
            }
            if (bytes.size() <= maxSizeKb * 1024 || bitmap.getWidth() < 16 || bitmap.getHeight() < 16) {
                break;
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 4 / 5, bitmap.getHeight() * 4 / 5, true);
        }
        try (OutputStream out = new FileOutputStream(target)) {
            bytes.writeTo(out);
        }
        return target;
    }
}
