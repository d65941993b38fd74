package com.cyletec.dashboard.views;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Barcode tracker factory for creating trackers
 */
public final class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {

    private final BarcodeTracker.BarcodeUpdateListener listener;

    /**
     * Creates BarcodeTrackerFactory
     *
     * @param listener contract for listener, that will be informed about new barcodes.
     */
    public BarcodeTrackerFactory(final BarcodeTracker.BarcodeUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public Tracker<Barcode> create(final Barcode barcode) {
        // MultiProcessor calls this once for each newly tracked barcode. All trackers share one
        // listener, so it hears each barcode's first appearance but no updates.
        return new BarcodeTracker(listener);
    }
}
