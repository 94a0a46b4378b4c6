/*
 * Holder that ZxingTools unpacks to crop and decode a frame; a null scanRect means the whole
 * frame, and a null array or size means nothing is decoded.
 */
package com.seldetix.scanlib;

import android.graphics.Rect;
import android.hardware.Camera;

/**
 * One camera preview frame to decode: its YUV data (NV21, the luminance plane first), the preview
 * size, and the part of the frame under the scan box (in the frame's own, unrotated coordinates).
 */
public class DecodeData {
    /**
     * Stores the array passed in, not a copy of it.
     */
    private byte[] data;
    private Camera.Size previewSize;
    private Rect scanRect;

    public DecodeData(byte[] data, Camera.Size previewSize, Rect scanRect) {
        this.data = data;
        this.previewSize = previewSize;
        this.scanRect = scanRect;
    }

    public byte[] getData() {
        return data;
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    public Rect getScanRect() {
        return scanRect;
    }
}
