/*
 * Counts its latch down when the ordered broadcast it is the result receiver for completes, which
 * releases the thread that VibeSdkCore.init blocks on.
 */
package com.cyletec.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CountDownLatch;

final class LatchReceiver extends BroadcastReceiver {

    final CountDownLatch latch;

    LatchReceiver(final CountDownLatch latch) {
        super();
        this.latch = latch;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        getResultCode();
        latch.countDown();
    }
}
