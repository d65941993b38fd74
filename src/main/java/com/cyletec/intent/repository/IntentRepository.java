/*
 * Gives intent screens two data sources. Journey intents come from a lazily obtained Sidekick
 * client, wrapped as a Single through a callback. Routed journeys come from a lazily obtained
 * SojoRoutingClient, whose Single is returned as is. Neither client is touched until its method is
 * used, and for the intents call not until the Single is subscribed.
 */
package com.cyletec.intent.repository;

import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeJourneyIntent;
import com.cyletec.model.domain.routing.RoutingRequest;
import com.cyletec.utils.extensions.common.RxKt;
import com.cyletec.vibe.Sidekick;

import dagger.Lazy;

import io.reactivex.Single;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class IntentRepository {
    public static final Companion Companion = new Companion();

    /**
     * Equal to the literal passed in getVibeFactJourneyIntents, but the two are not linked, so
     * changing one leaves the other as it was.
     */
    public static final String JOURNEY_INTENT_LABEL = "journey_intents";
    private final Lazy<Sidekick> sidekick;
    private final Lazy<SojoRoutingClient> sojoRoutingClient;

    public IntentRepository(Lazy<Sidekick> sidekick, Lazy<SojoRoutingClient> sojoRoutingClient) {
        Intrinsics.checkParameterIsNotNull(sidekick, "sidekick");
        Intrinsics.checkParameterIsNotNull(sojoRoutingClient, "sojoRoutingClient");
        this.sidekick = sidekick;
        this.sojoRoutingClient = sojoRoutingClient;
    }

    public final Single<List<VibeJourneyIntent>> getVibeFactJourneyIntents() {
        Single<List<VibeJourneyIntent>> create = Single.create(it -> {
            Intrinsics.checkParameterIsNotNull(it, "it");
            // The null second argument is passed straight to the client, and the list reaches the
            // subscriber only through the callback made from the emitter.
            sidekick.get().getVibeJourneyIntents("journey_intents", null, RxKt.toApiCallback(it));
        });
        Intrinsics.checkExpressionValueIsNotNull(create, "Single.create {\n        …it.toApiCallback())\n    }");
        return create;
    }

    public final Single<List<VibeJourney>> getVibeJourneys(RoutingRequest request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        // Unlike the intents call, get() here resolves the routing client at call time, before any
        // subscription.
        return this.sojoRoutingClient.get().getVibeJourneys(request);
    }

    public static final class Companion {
        private Companion() {
        }

        public static void JOURNEY_INTENT_LABEL$annotations() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
