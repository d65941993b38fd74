package com.cyletec.dashboard.views;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Barcode tracker for parsing barcodes appeared on camera.
 */
public final class BarcodeTracker extends Tracker<Barcode> {

    private final BarcodeUpdateListener listener;

    /**
     * Creates BarcodeTracker.
     *
     * @param listener contract for listener, that will be informed about new barcodes.
     */
    public BarcodeTracker(final BarcodeUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNewItem(final int id, final Barcode barcode) {
        super.onNewItem(id, barcode);
        // Posting to the main looper delivers the callback on the main thread whichever thread
        // runs detection, as the listener contract promises. The listener runs later, after
        // onNewItem has returned.
        new Handler(Looper.getMainLooper()).post(() -> listener.onBarcodeDetected(barcode));
    }

    /**
     * Contract interface that will be implemented by listeners, that wants to know
     * if there are new barcode in camera view.
     */
    public interface BarcodeUpdateListener {
        /**
         * Notifies subscriber about newly found barcode on the main thread.
         *
         * @param barcode info about new barcode
         */
        void onBarcodeDetected(Barcode barcode);
    }
}
