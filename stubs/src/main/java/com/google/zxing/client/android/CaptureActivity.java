// Stand-in for the ZXing barcode scanner's CaptureActivity: there is no camera scanner here, so
// it finishes at once with RESULT_CANCELED and no "SCAN_RESULT".
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
