/*
 * Relays each newly tracked barcode from a Mobile Vision detector to a listener on the main
 * thread. Only onNewItem is overridden, so later updates to the same barcode and its disappearance
 * never reach the listener.
 */
package com.cyletec.booking.widget.qrview;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

import kotlin.jvm.internal.Intrinsics;

public final class BarcodeTracker extends Tracker<Barcode> {
    public BarcodeTracker(final BarcodeUpdateListener listener) {

        super();
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    private final BarcodeUpdateListener listener;

    @Override
    public void onNewItem(final int id, final Barcode barcode) {

        Intrinsics.checkNotNullParameter(barcode, "barcode");
        super.onNewItem(id, barcode);
        // Posting to the main looper lets the listener update views whatever thread the detector
        // calls from.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public final void run() {
                listener.onBarcodeDetected(barcode);
            }
        });
    }

    public interface BarcodeUpdateListener {
        void onBarcodeDetected(final Barcode barcode);
    }
}
