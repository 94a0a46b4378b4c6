/*
 * Callback that receives the format and text of each decoded barcode.
 */
package com.seldetix.scanlib;

import com.google.zxing.BarcodeFormat;

public interface ScanResult {
    void onScanResult(BarcodeFormat format, String result);
}
