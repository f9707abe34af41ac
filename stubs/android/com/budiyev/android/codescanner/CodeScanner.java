// Stand-in for the code-scanner library (com.budiyev.android:code-scanner), which is not
// available to this build. Only the members ScanActivity uses are declared, plus decode(String),
// which hands a text to the decode callback as the camera would after reading a QR code.
package com.budiyev.android.codescanner;

import android.content.Context;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public class CodeScanner {

    private final Context context;
    private final CodeScannerView scannerView;
    private DecodeCallback decodeCallback;

    public CodeScanner(Context context, CodeScannerView scannerView) {
        this.context = context;
        this.scannerView = scannerView;
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    /** No camera here; the preview has nothing to start. */
    public void startPreview() {
    }

    /** No camera here; there is nothing to release. */
    public void releaseResources() {
    }

    /**
     * Delivers text to the decode callback as a QR_CODE result, on the calling thread (the real
     * scanner uses its decoder thread; ScanActivity posts to the UI thread either way).
     */
    public void decode(String text) {
        DecodeCallback callback = decodeCallback;
        if (callback == null) {
            return;
        }
        callback.onDecoded(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }
}
