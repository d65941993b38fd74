/*
 * Wraps the disruption-notification calls of a lazily obtained Disruptions client as RxJava
 * Singles: one reads the current state and three change it, each handing back the resulting state.
 * Every method only builds a Single. The client is fetched from the Lazy and called when a
 * subscriber arrives, and its reply flows back through a callback built from the emitter. The
 * methods share no state other than that Lazy, so they can be called in any order.
 */
package com.cyletec.intent.repository;

import com.cyletec.model.domain.disruptions.DisruptionsNotificationState;
import com.cyletec.utils.extensions.common.RxKt;
import com.cyletec.vibe.Disruptions;

import dagger.Lazy;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

public final class DisruptionRepository {
    /**
     * Held as a Lazy so the client is first obtained on subscription, not when the repository is
     * built; the factory's DoubleCheck wrapper then reuses that one instance.
     */
    private final Lazy<Disruptions> disruptions;

    public DisruptionRepository(Lazy<Disruptions> disruptions) {
        Intrinsics.checkParameterIsNotNull(disruptions, "disruptions");
        this.disruptions = disruptions;
    }

    public final Single<DisruptionsNotificationState> fetchDisruptionState() {
        // Nothing runs until subscription, and each new subscriber repeats the client call.
        Single<DisruptionsNotificationState> create = Single.create(it -> {
            Intrinsics.checkParameterIsNotNull(it, "it");
            disruptions.get().getDisruptionNotificationState(RxKt.toApiCallback(it));
        });
        Intrinsics.checkExpressionValueIsNotNull(create, "Single.create {\n        …oApiCallback())\n        }");
        return create;
    }

    public final Single<DisruptionsNotificationState> muteForever() {
        Single<DisruptionsNotificationState> create = Single.create(it -> {
            Intrinsics.checkParameterIsNotNull(it, "it");
            // true here and false in unMute go to the same boolean overload, while muteUntil uses
            // the long overload.
            disruptions.get().setDisruptionNotifications(true, RxKt.toApiCallback(it));
        });
        Intrinsics.checkExpressionValueIsNotNull(create, "Single.create {\n        …oApiCallback())\n        }");
        return create;
    }

    public final Single<DisruptionsNotificationState> muteUntil(long untilTimestamp) {
        Single<DisruptionsNotificationState> create = Single.create(it -> {
            Intrinsics.checkParameterIsNotNull(it, "it");
            disruptions.get().setDisruptionNotifications(untilTimestamp, RxKt.toApiCallback(it));
        });
        Intrinsics.checkExpressionValueIsNotNull(create, "Single.create {\n        …oApiCallback())\n        }");
        return create;
    }

    public final Single<DisruptionsNotificationState> unMute() {
        Single<DisruptionsNotificationState> create = Single.create(it -> {
            Intrinsics.checkParameterIsNotNull(it, "it");
            disruptions.get().setDisruptionNotifications(false, RxKt.toApiCallback(it));
        });
        Intrinsics.checkExpressionValueIsNotNull(create, "Single.create {\n        …oApiCallback())\n        }");
        return create;
    }
}
