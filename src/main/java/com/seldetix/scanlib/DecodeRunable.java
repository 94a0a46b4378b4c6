/*
 * Decodes one preview frame through ZxingTools, passing along the roate90 flag, and hands the
 * barcode format and text to the ScanResult listener. Nothing is reported when decoding returns no
 * result or no listener was given.
 */
package com.seldetix.scanlib;

import com.google.zxing.Result;

public class DecodeRunable implements Runnable {
    public DecodeData decodeData;
    public boolean roate90;
    private ScanResult scanResult;

    public DecodeRunable(DecodeData decodeData, boolean roate90, ScanResult scanResult) {
        this.decodeData = decodeData;
        this.roate90 = roate90;
        this.scanResult = scanResult;
    }

    @Override
    public void run() {
        Result result = ZxingTools.decodeDecodeData(decodeData, roate90);
        if (result != null) {
            if (scanResult != null) {
                scanResult.onScanResult(result.getBarcodeFormat(), result.getText());
            }
        }
    }
}
