/*
 * Combines a public transit journey lookup with an optional private transit lookup and emits both
 * results as one Single pair. Public journeys come from the repository, walking-only journeys are
 * removed, and each remaining one is wrapped as IntentData. Private journeys come from the private
 * transit use case and are each wrapped as PrivateTransitItem. A missing or failed private lookup
 * yields an empty second list, while a failed public lookup fails the whole result.
 */
package com.cyletec.intent;

import com.cyletec.core.common.extensions.sdk.VibeJourneyKt;
import com.cyletec.core.data.model.IntentData;
import com.cyletec.core.data.model.PrivateTransitItem;
import com.cyletec.core.data.usecase.GetPrivateTransitJourneyUseCase;
import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney;
import com.cyletec.intent.repository.IntentRepository;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.routing.RoutingRequest;

import io.reactivex.Single;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Class responsible for loading predicted intent journeys.
 */
public final class LoadPredictIntentJourneyUseCaseImpl implements LoadPredictIntentJourneyUseCase {
    private final IntentRepository intentRepository;

    private final GetPrivateTransitJourneyUseCase getPrivateTransitJourneyUseCase;

    public LoadPredictIntentJourneyUseCaseImpl(
            IntentRepository intentRepository,
            GetPrivateTransitJourneyUseCase getPrivateTransitJourneyUseCase) {
        Intrinsics.checkNotNullParameter(intentRepository, "intentRepository");
        Intrinsics.checkNotNullParameter(getPrivateTransitJourneyUseCase, "getPrivateTransitJourneyUseCase");
        this.intentRepository = intentRepository;
        this.getPrivateTransitJourneyUseCase = getPrivateTransitJourneyUseCase;
    }

    @Override
    public Single<Pair<List<IntentData>, List<PrivateTransitItem>>> loadPredictIntentJourneys(RoutingRequest journeyRequest,
                                                                                              RoutingRequest intent) {
        // Only journeyRequest is checked here because intent may be null, which means no private
        // lookup is wanted.
        Intrinsics.checkNotNullParameter(journeyRequest, "journeyRequest");
        // zip subscribes to both sources and emits once both have succeeded, so the caller waits
        // for the slower lookup.
        Single<Pair<List<IntentData>, List<PrivateTransitItem>>> zip = Single.zip(
                loadPublicTransitJourney(journeyRequest),
                loadPrivateTransitJourney(intent)
                        .onErrorReturn((Throwable it) -> {
                            // Any private lookup error becomes an empty list, so the public
                            // journeys still reach the caller.
                            Intrinsics.checkNotNullParameter(it, "it");
                            return CollectionsKt.emptyList();
                        }),
                (publicTransitJourneys, privateTransitJourneys) -> {
                    Intrinsics.checkNotNullParameter(publicTransitJourneys, "publicTransitJourneys");
                    Intrinsics.checkNotNullParameter(privateTransitJourneys, "privateTransitJourneys");
                    // Journeys are filtered by removeOnlyWalkingJourneys before wrapping, so the
                    // first list can be shorter than publicTransitJourneys.
                    Iterable publicJourneys = VibeJourneyKt.removeOnlyWalkingJourneys(publicTransitJourneys);
                    // The capacity is only a hint: collectionSizeOrDefault takes the size when the
                    // iterable is a Collection, otherwise 10.
                    Collection intentDataList = new ArrayList(CollectionsKt.collectionSizeOrDefault(publicJourneys, 10));
                    Iterator it = publicJourneys.iterator();
                    // Wrapping keeps the order of the filtered public journeys, so index i of the
                    // result matches the i-th journey that was kept.
                    while (it.hasNext()) {
                        Object journey = it.next();
                        intentDataList.add(new IntentData((VibeJourney) journey));
                    }
                    List p1JourneyList = (List) intentDataList;
                    Iterable privateJourneys = privateTransitJourneys;
                    // Private journeys are not filtered, so this list has exactly one item per
                    // journey returned by the use case, or none after an error.
                    Collection privateItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(privateJourneys, 10));
                    Iterator privateIterator = privateJourneys.iterator();
                    while (privateIterator.hasNext()) {
                        privateItems.add(new PrivateTransitItem((PrivateTransitJourney) privateIterator.next()));
                    }
                    List p2JourneyList = (List) privateItems;
                    // The first element always holds the public results and the second the private
                    // ones.
                    return new Pair<>(p1JourneyList, p2JourneyList);
                });
        Intrinsics.checkNotNullExpressionValue(zip, "Single.zip(\n            \u2026         )\n            })");
        return zip;
    }

    private Single<List<PrivateTransitJourney>> loadPrivateTransitJourney(RoutingRequest intent) {
        // A null intent skips the use case entirely and completes at once with an empty list.
        if (intent == null) {
            Single<List<PrivateTransitJourney>> just = Single.just(CollectionsKt.<PrivateTransitJourney>emptyList());
            Intrinsics.checkNotNullExpressionValue(just, "Single.just(emptyList())");
            return just;
        }
        return getPrivateTransitJourneyUseCase.getPrivateTransitJourneys(intent);
    }

    /**
     * The argument passed here is journeyRequest from loadPredictIntentJourneys, not the private
     * intent, despite the parameter name.
     */
    private Single<List<VibeJourney>> loadPublicTransitJourney(RoutingRequest intent) {
        return intentRepository.getVibeJourneys(intent);
    }
}
