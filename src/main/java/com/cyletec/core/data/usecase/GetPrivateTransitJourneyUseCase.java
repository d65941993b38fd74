/*
 * Requests driving journeys for a routing request and turns them into merged, duration-sorted
 * private transit options, but only when the build flavor is Switzerland or Singapore. Any other
 * flavor gets an empty list without a network call. For supported flavors the incoming request is
 * rebuilt as a driving-only request and sent through the lazily resolved routing client. Each
 * returned VibeJourney is wrapped in a PrivateTransitJourney, and
 * GetPrivateTransitJourneyUseCaseKt then merges the wrappers per main mode and sorts them by total
 * duration.
 */
package com.cyletec.core.data.usecase;

import com.cyletec.core.data.config.BuildConfigKt;
import com.cyletec.core.data.config.Flavor;
import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient;
import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.routing.RoutingRequest;

import dagger.Lazy;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class GetPrivateTransitJourneyUseCase {

    /**
     * Upper bound on the results asked of the routing client for the driving request.
     */
    public final static int LIMIT = 50;
    public static final Companion Companion = new Companion(null);
    private final static List<Flavor> SUPPORTED_ENV = CollectionsKt.listOf(new Flavor[]{Flavor.SWITZERLAND, Flavor.SINGAPORE});
    private final Lazy<SojoRoutingClient> routingClient;

    public GetPrivateTransitJourneyUseCase(
            Lazy<SojoRoutingClient> routingClient) {
        this.routingClient = routingClient;
    }

    /**
     * Only from, to and departAfter are taken from the incoming request; the mode is fixed to
     * DRIVING and results are capped at LIMIT.
     */
    private RoutingRequest toPrivateRequest(RoutingRequest request) {
        RoutingRequest.Builder builder = new RoutingRequest.Builder(request.getFrom(), request.getTo())
                .addMode(ModeOfTransport.DRIVING).limitResults(LIMIT);
        Long departAfter = request.getDepartAfter();
        // A null departure time is simply not set on the builder.
        if (departAfter != null) {
            Intrinsics.checkExpressionValueIsNotNull(departAfter, "it");
            builder.departAfter(departAfter);
        }
        RoutingRequest privateRequest = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(privateRequest, "builder.build()");
        return privateRequest;
    }

    public final Single<List<PrivateTransitJourney>> getPrivateTransitJourneys(RoutingRequest request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        Single result;
        // The flavor is checked on every call; unsupported flavors return at once and never call
        // get() on the lazy client.
        if (!SUPPORTED_ENV.contains(BuildConfigKt.getFlavor())) {
            result = Single.just(CollectionsKt.emptyList());
            Intrinsics.checkExpressionValueIsNotNull(result, "Single.just(emptyList())");
        } else {
            RoutingRequest privateRequest = this.toPrivateRequest(request);
            result = this.routingClient.get().getVibeJourneys(privateRequest).map(new Function<List<VibeJourney>, List<PrivateTransitJourney>>() {
                @Override
                public final List<PrivateTransitJourney> apply(List<VibeJourney> journeys) {
                    Intrinsics.checkParameterIsNotNull(journeys, "it");
                    return GetPrivateTransitJourneyUseCase.this.toPrivateTransitJourneys(journeys);
                }
            });
            Intrinsics.checkExpressionValueIsNotNull(result, "routingClient.get().getV\u2026vateTransitJourneys(it) }");
        }
        return result;
    }

    public final List<PrivateTransitJourney> toPrivateTransitJourneys(List<? extends VibeJourney> journeys) {
        Intrinsics.checkParameterIsNotNull(journeys, "journeys");
        // Sized to the input list, since each journey yields exactly one wrapper.
        List<PrivateTransitJourney> privateJourneys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(journeys, 10));
        for (VibeJourney journey : journeys) {
            privateJourneys.add(new PrivateTransitJourney(journey));
        }
        // Merging happens before sorting, so the order reflects each representative's merged
        // minimum total duration.
        return GetPrivateTransitJourneyUseCaseKt.sortPrivateTransit(GetPrivateTransitJourneyUseCaseKt.mergeToFirst(privateJourneys));
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
