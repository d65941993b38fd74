/*
 * Builds the app-scoped MobilityLocalNotification from a Context and a lazily resolved
 * UpstreamClient, after Kotlin-style null checks on both arguments.
 */
package com.cyletec.booking.dagger.module;

import android.content.Context;

import com.cyletec.booking.feature.booking.reservation.notification.MobilityLocalNotification;
import com.cyletec.upstream.UpstreamClient;
import com.cyletec.utils.scope.AppScope;

import dagger.Lazy;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceModule
{
    @AppScope
    public final MobilityLocalNotification providerMobilityLocalNotification(Context context, Lazy<UpstreamClient> upstreamClient) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(upstreamClient, "upstreamClient");
        // The Lazy is passed on unresolved, so no UpstreamClient is obtained here.
        return new MobilityLocalNotification(context, upstreamClient);
    }
}
