/*
 * Offers an entry point for a scanned code string and, when constructed, creates a scan-result
 * listener whose completion callback has an empty body.
 */
package com.elravex.PXLBeamOnBoard.j;

import android.content.Context;

import com.microblink.recognizers.RecognitionResults;
import com.microblink.view.recognition.ScanResultListener;

public class ScanResultHandler {

    public ScanResultHandler(Context context) {
        new ScanResultListener() {
            @Override
            public void onScanningDone(RecognitionResults results) {}
        };
    }

    public void handleResult(String code) {

    }

}
