// Stand-in for the code-scanner library (com.budiyev.android:code-scanner), which is not
// available to this build. Only the members ScanActivity uses are declared.
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

/**
 * Receives a decoded code. The real library calls it on its decoder thread, so ScanActivity
 * posts its work with runOnUiThread.
 */
public interface DecodeCallback {

    void onDecoded(Result result);
}
