/*
 * Fetches public transit journeys and private transit journeys for the same routing request and
 * joins them into one response. Public journeys come straight from the lazily resolved routing
 * client, and private ones come through GetPrivateTransitJourneyUseCase. In getCombineJourneys
 * both Singles get onErrorReturn handlers and are zipped, so a failure in either yields an empty
 * list instead of failing the result. Only a public-journey failure is kept, in a per-call
 * reference that the zip function passes to CombinedJourneysResponse.
 */
package com.cyletec.core.data.usecase;

import com.cyletec.core.data.model.api.CombinedJourneysResponse;
import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient;
import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.routing.RoutingRequest;
import com.cyletec.utils.scope.FeatureScope;
import com.cyletec.utils.utils.OpenForTesting;

import dagger.Lazy;

import io.reactivex.Single;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.collections.CollectionsKt;

import java.util.List;

@OpenForTesting
@FeatureScope
public class GetJourneyUseCase {

    private final GetPrivateTransitJourneyUseCase getPrivateTransitJourneyUseCase;
    /**
     * Wrapped in Lazy so the client is created on the first get() and reused after that.
     */
    private final Lazy<SojoRoutingClient> sojoRoutingClient;

    public GetJourneyUseCase(GetPrivateTransitJourneyUseCase getPrivateTransitJourneyUseCase,
            Lazy<SojoRoutingClient> sojoRoutingClient) {
        this.getPrivateTransitJourneyUseCase = getPrivateTransitJourneyUseCase;
        this.sojoRoutingClient = sojoRoutingClient;
    }

    /**
     * Gets the journeys for the given {@link RoutingRequest} from the routing client.
     *
     * @param request {@link RoutingRequest}
     * @return the found {@link VibeJourney}s
     */
    public Single<List<VibeJourney>> getVibeJourneys(RoutingRequest request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        // Errors from the client are not handled here; getCombineJourneys turns them into an empty
        // list plus the stored error.
        return sojoRoutingClient.get().getVibeJourneys(request);
    }

    private Single<List<PrivateTransitJourney>> getPrivateTransitJourneys(
            RoutingRequest request) {
        return getPrivateTransitJourneyUseCase.getPrivateTransitJourneys(request);
    }

    public Single<CombinedJourneysResponse> getCombineJourneys(RoutingRequest request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        // Holds the error of the public transit request so that it can be passed on in the response
        final ObjectRef<Throwable> error = new ObjectRef<>();
        // Left null on success, so a response carries an error only when the public request
        // failed.
        error.element = null;
        Single<List<VibeJourney>> vibeJourneys = getVibeJourneys(request);
        // Private-journey failures are dropped without recording anything, so they show up only as
        // an empty private list.
        Single<List<PrivateTransitJourney>> privateJourneys = getPrivateTransitJourneys(request)
                .onErrorReturn(new Function<Throwable, List<PrivateTransitJourney>>() {
                    @Override
                    public final List<PrivateTransitJourney> apply(Throwable it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        return CollectionsKt.emptyList();
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull(privateJourneys, "getPrivateTransitJourney\u2026rorReturn { emptyList() }");
        // zip emits once both sources have emitted, and the public error handler runs before that
        // emission, so error.element is already set when the combiner reads it.
        Single<CombinedJourneysResponse> combined = Single.zip(vibeJourneys.onErrorReturn(new Function<Throwable, List<VibeJourney>>() {
            @Override
            public final List<VibeJourney> apply(Throwable t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                // Keeping the Throwable lets callers tell a failed public request apart from one
                // that found no journeys.
                error.element = t;
                return CollectionsKt.emptyList();
            }
        }), privateJourneys, new BiFunction<List<? extends VibeJourney>, List<PrivateTransitJourney>, CombinedJourneysResponse>() {
            @Override
            public final CombinedJourneysResponse apply(List<? extends VibeJourney> publicTransitJourneys, List<PrivateTransitJourney> privateTransitJourneys) {
                Intrinsics.checkParameterIsNotNull(publicTransitJourneys, "publicTransitJourneys");
                Intrinsics.checkParameterIsNotNull(privateTransitJourneys, "privateTransitJourneys");
                return new CombinedJourneysResponse(publicTransitJourneys, privateTransitJourneys, error.element);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(combined, "Single.zip(\n            \u2026)\n            }\n        )");
        return combined;
    }
}
