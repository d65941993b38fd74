// Stand-in for the Microblink scanning SDK (not served): told when a scan is done.
package com.microblink.view.recognition;

import com.microblink.recognizers.RecognitionResults;

public interface ScanResultListener {
    void onScanningDone(RecognitionResults results);
}
