/*
 * Supplies trackers to a Mobile Vision MultiProcessor, which asks for one tracker per newly seen
 * barcode. Every tracker created here shares the single listener, so all detections end up in the
 * same callback. The barcode passed to create is only null-checked.
 */
package com.cyletec.booking.widget.qrview;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

import kotlin.jvm.internal.Intrinsics;

public final class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    public BarcodeTrackerFactory(final BarcodeTracker.BarcodeUpdateListener listener) {

        super();
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    private final BarcodeTracker.BarcodeUpdateListener listener;

    @Override
    public Tracker<Barcode> create(final Barcode barcode) {

        Intrinsics.checkNotNullParameter(barcode, "barcode");
        return new BarcodeTracker(listener);
    }
}
