/*
 * Creates the WorkManager WorkerFactory as a BookingWorkerFactory, handing it the UpstreamClient
 * still wrapped in Lazy after a null check.
 */
package com.cyletec.booking.dagger.module;

import androidx.work.WorkerFactory;

import com.cyletec.booking.util.BookingWorkerFactory;
import com.cyletec.upstream.UpstreamClient;

import dagger.Lazy;

import kotlin.jvm.internal.Intrinsics;

public final class WorkerModule
{
    public final WorkerFactory bindUpstreamWorkerFactory(Lazy<UpstreamClient> upstreamClient) {
        Intrinsics.checkNotNullParameter(upstreamClient, "upstreamClient");
        return new BookingWorkerFactory(upstreamClient);
    }
}
