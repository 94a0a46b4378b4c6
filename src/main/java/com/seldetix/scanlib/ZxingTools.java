/*
 * Wraps ZXing for two jobs: drawing a QR code into a Bitmap, and reading a code from the luminance
 * plane of a preview frame. crop is the shared first step of both decodeDecodeData and
 * getBarCodeBitMap, so the preview bitmap shows exactly the pixels the decoder receives, turned
 * the same way.
 */
package com.seldetix.scanlib;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * ZXing 工具：文字生成二维码图片；从相机预览帧（YUV 亮度数据）中扫描框的部分解出条码/二维码。
 */
public class ZxingTools {

    /**
     * A QR code of content, black on white, width x height px.
     */
    public static Bitmap encodeQr(String content, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Uses a quiet zone of one module instead of ZXing's larger default.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        // Sizes come from the matrix rather than the arguments, so the bitmap always matches the
        // bits read.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // One ARGB int per pixel in row-major order: set bits are black and clear bits are
                // white.
                pixels[y * w + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Decodes the scan box part of the frame (turned 90° clockwise first when rotate90, as the
     * user sees it), or null when it holds no code.
     */
    public static Result decodeDecodeData(DecodeData decodeData, boolean rotate90) {
        Luminance crop = crop(decodeData, rotate90);
        if (crop == null) {
            return null;
        }
        // The crop is already the whole picture, so the source spans it from (0, 0) without
        // mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(crop.data, crop.width, crop.height,
                0, 0, crop.width, crop.height, false);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // TRY_HARDER trades speed for a more thorough search within the cropped area.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            return null;
        } finally {
            // Clears the reader's state on every path, including failure.
            reader.reset();
        }
    }

    /**
     * The scan box part of the frame as a grey picture, turned like decodeDecodeData turns it.
     */
    public static Bitmap getBarCodeBitMap(DecodeData decodeData, boolean rotate90) {
        Luminance crop = crop(decodeData, rotate90);
        if (crop == null) {
            return null;
        }
        int[] pixels = new int[crop.width * crop.height];
        for (int i = 0; i < pixels.length; i++) {
            // The mask undoes Java's signed bytes, so byte -128 gives 128.
            int grey = crop.data[i] & 0xFF;
            // Multiplying by 0x010101 copies the grey into red, green and blue; 0x80 becomes
            // 0xFF808080.
            pixels[i] = 0xFF000000 | (grey * 0x010101);
        }
        Bitmap bitmap = Bitmap.createBitmap(crop.width, crop.height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, crop.width, 0, 0, crop.width, crop.height);
        return bitmap;
    }

    /**
     * Tightly packed luminance picture of width * height bytes in row-major order.
     */
    private static class Luminance {
        byte[] data;
        int width;
        int height;
    }

    /** The luminance bytes under the scan rect (the whole frame when there is none). */
    private static Luminance crop(DecodeData decodeData, boolean rotate90) {
        byte[] data = decodeData.getData();
        if (data == null || decodeData.getPreviewSize() == null) {
            return null;
        }
        int frameW = decodeData.getPreviewSize().width;
        int frameH = decodeData.getPreviewSize().height;
        // Copied because intersect changes the Rect it is called on, and the caller's scan rect
        // must stay intact.
        Rect rect = decodeData.getScanRect() == null ? new Rect(0, 0, frameW, frameH) : new Rect(decodeData.getScanRect());
        // Fails when the rect lies wholly outside the frame, or when the data is shorter than the
        // frameW * frameH luminance plane that NV21 puts first.
        if (!rect.intersect(0, 0, frameW, frameH) || data.length < frameW * frameH) {
            return null;
        }
        int w = rect.width();
        int h = rect.height();
        Luminance out = new Luminance();
        out.data = new byte[w * h];
        if (rotate90) {
            // clockwise: source (x, y) goes to (h - 1 - y, x) in a picture h wide
            out.width = h;
            out.height = w;
            for (int y = 0; y < h; y++) {
                int row = (rect.top + y) * frameW + rect.left;
                for (int x = 0; x < w; x++) {
                    out.data[x * h + (h - 1 - y)] = data[row + x];
                }
            }
        } else {
            out.width = w;
            out.height = h;
            for (int y = 0; y < h; y++) {
                // Without rotation, each crop row is one contiguous copy out of its frame row.
                System.arraycopy(data, (rect.top + y) * frameW + rect.left, out.data, y * w, w);
            }
        }
        return out;
    }
}
