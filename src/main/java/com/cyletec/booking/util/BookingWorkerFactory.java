/*
 * WorkManager factory that builds the five MobilityNotifyWorker nested worker types and hands each
 * the upstream client. It is registered as one delegate of a DelegatingWorkerFactory, so class
 * names it does not recognize fall through to other delegates or to WorkManager's default
 * creation. The client is wrapped in Lazy so it is resolved only when a matching worker is first
 * built.
 */
package com.cyletec.booking.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.DelegatingWorkerFactory;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.cyletec.booking.feature.booking.reservation.notification.MobilityNotifyWorker;
import com.cyletec.upstream.UpstreamClient;

import dagger.Lazy;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

/**
 * Class for creating workers
 */
public final class BookingWorkerFactory extends DelegatingWorkerFactory {

  public BookingWorkerFactory(@NonNull Lazy<UpstreamClient> upstreamClient) {
    addFactory(new WorkerFactory() {
      @Override
      public ListenableWorker createWorker(@NonNull Context appContext,
          @NonNull String workerClassName,
          @NonNull WorkerParameters workerParameters) {

        // Nested class names use '$', while qualified names use '.'.
        String simpleClassName = StringsKt.replace(workerClassName, "$", ".", false);

        // Each branch compares the normalized name with the Kotlin qualified name of one worker
        // class; the first match wins.
        if (Intrinsics.areEqual(simpleClassName,
            Reflection.getOrCreateKotlinClass(MobilityNotifyWorker.UpcomingReservation.class)
                .getQualifiedName())) {
          // upstreamClient.get() runs only here, when a matching worker is built, not when the
          // factory is constructed.
          return new MobilityNotifyWorker.UpcomingReservation(appContext, workerParameters,
              upstreamClient.get());
        } else if (Intrinsics.areEqual(simpleClassName,
            Reflection.getOrCreateKotlinClass(MobilityNotifyWorker.StartedReservation.class)
                .getQualifiedName())) {
          return new MobilityNotifyWorker.StartedReservation(appContext, workerParameters,
              upstreamClient.get());
        } else if (Intrinsics.areEqual(simpleClassName,
            Reflection.getOrCreateKotlinClass(MobilityNotifyWorker.NearlyEndReservation.class)
                .getQualifiedName())) {
          return new MobilityNotifyWorker.NearlyEndReservation(appContext, workerParameters,
              upstreamClient.get());
        } else if (Intrinsics.areEqual(simpleClassName,
            Reflection.getOrCreateKotlinClass(
                MobilityNotifyWorker.ThirtyMinutesToEndReservation.class)
                .getQualifiedName())) {
          return new MobilityNotifyWorker.ThirtyMinutesToEndReservation(appContext,
              workerParameters, upstreamClient.get());
        } else if (Intrinsics.areEqual(simpleClassName,
            Reflection.getOrCreateKotlinClass(MobilityNotifyWorker.ReservationEnd.class)
                .getQualifiedName())) {
          return new MobilityNotifyWorker.ReservationEnd(appContext, workerParameters,
              upstreamClient.get());
        } else {
          // Returning null tells the delegating factory this delegate does not handle the class.
          return null;
        }
      }
    });
  }
}
