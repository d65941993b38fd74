/*
 * Builds the final list of station markers from public, intent and familiar stations plus an
 * optional highlighted station. mixStations runs in Single.fromCallable and chains the helpers in
 * a fixed order. Familiar stations are merged into a copy of the public list, intent stations are
 * moved to the front, every highlight flag is cleared, and then the highlighted station, if any,
 * is placed first. The lists are copied before they are changed, but the Stop objects are shared,
 * so flags are set on the caller's instances.
 */
package com.cyletec.map.data.usecase;

import com.cyletec.core.data.config.BuildConfigKt;
import com.cyletec.core.data.config.Flavor;
import com.cyletec.core.vibeclient.stop.model.Stop;
import com.cyletec.core.vibeclient.stop.model.StopService;
import com.cyletec.map.data.model.SojoPoisQueryResultKt;
import com.cyletec.model.domain.ModeOfTransport;

import io.reactivex.Single;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class MixedPublicStationUseCase {

    /**
     * Used only by getParentStationByCoordinate: a station counts as the parent when its
     * distanceTo the stop is below this value.
     */
    private static final int FIND_BY_COORDINATE_DISTANCE_DELTA = 1;

    public final Single<List<Stop>> mixStations(final List<Stop> publicStations, final List<Stop> intentStations, final List<Stop> familiarStations, final Stop currentHighlightStation) {
        Intrinsics.checkParameterIsNotNull(publicStations, "publicStations");
        Intrinsics.checkParameterIsNotNull(intentStations, "intentStations");
        Intrinsics.checkParameterIsNotNull(familiarStations, "familiarStations");
        Single result = Single.fromCallable(new Callable() {
            @Override
            public final List<Stop> call() {
                // Intent entries replace public ones with the same id, so the result holds the
                // intentStations objects themselves, not the merged ones with their familiar
                // flags.
                List<Stop> returnList = mixedWithIntentStations(mixedWithFamiliarStations(publicStations, familiarStations), intentStations);
                // Clearing every flag first means at most one station in the result is
                // highlighted, the one set below.
                for (Stop element : returnList) {
                    element.setHighlight(false);
                }
                Stop highlightStation = currentHighlightStation;
                if (highlightStation != null) {
                    List<Stop> highlightedList = mixedWithHighlightStation(returnList, highlightStation);
                    if (highlightedList != null) {
                        returnList = highlightedList;
                    }
                }
                return returnList;
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(result, "Single.fromCallable {\n  \u2026              }\n        }");
        return result;
    }

    /**
     * Matches the first entry with an equal id. A found station is moved to index 0. An absent one
     * is inserted at index 0 and marked shouldRemove unless it is an intent station. Example: [A,
     * B, C] with highlight C gives [C, A, B], and with highlight D gives [D, A, B, C].
     */
    private final List<Stop> mixedWithHighlightStation(List<Stop> stations, final Stop highlightStation) {
        List<Stop> returnList = CollectionsKt.toMutableList(stations);
        Iterator<Stop> iterator = returnList.iterator();

        Stop foundStop = null;
        while (iterator.hasNext()) {
            Stop element = iterator.next();
            if (Intrinsics.areEqual(element.getId(), highlightStation.getId())) {
                foundStop = element;
                break;
            }
        }

        // The highlighted station always goes to the front of the list
        if (foundStop != null) {
            foundStop.setHighlight(true);
            returnList.remove(foundStop);
            returnList.add(0, foundStop);
        } else {
            highlightStation.setHighlight(true);
            highlightStation.setShouldRemove(!highlightStation.isIntent());
            returnList.add(0, highlightStation);
        }

        return returnList;
    }

    /**
     * For each intent station, the first entry with the same id is removed; then the whole intent
     * list is inserted at the front in its own order. Example: stations [A, B, C] with intents [C,
     * D] become [A, B] after removal and [C, D, A, B] in the end.
     */
    private final List<Stop> mixedWithIntentStations(List<Stop> stations, List<Stop> intentStations) {
        List<Stop> returnList = CollectionsKt.toMutableList(stations);
        Iterator<Stop> intentIterator = intentStations.iterator();

        while (intentIterator.hasNext()) {
            Stop intentStop = intentIterator.next();
            int intIndex = 0;
            Iterator<Stop> iterator = returnList.iterator();

            while (true) {
                if (!iterator.hasNext()) {
                    // A value of -1 marks no match, so the remove below is skipped.
                    intIndex = -1;
                    break;
                }

                if (Intrinsics.areEqual(iterator.next().getId(), intentStop.getId())) {
                    break;
                }

                ++intIndex;
            }

            if (intIndex >= 0) {
                returnList.remove(intIndex);
            }
        }

        returnList.addAll(0, intentStations);
        return returnList;
    }

    /**
     * All familiar flags are reset first so that flags from an earlier run do not linger. A
     * familiar stop matches the first public stop whose corrected id equals its own id. A match
     * only sets the flag; otherwise the familiar stop is appended at the end, except in the
     * SWITZERLAND flavor, where unmatched stops are dropped. Later familiar stops also search the
     * appended ones, since the scan runs over the growing list.
     */
    private final List<Stop> mixedWithFamiliarStations(List<Stop> publicStations, List<Stop> familiarStations) {
        List<Stop> returnList = CollectionsKt.toMutableList(publicStations);
        Iterator<Stop> resetIterator = returnList.iterator();

        while (resetIterator.hasNext()) {
            Stop element = resetIterator.next();
            element.setFamiliar(false);
        }

        for (Stop stop : familiarStations) {
            Iterator<Stop> iterator = returnList.iterator();

            Stop intentStop = null;

            while (true) {
                if (iterator.hasNext()) {
                    Stop element = iterator.next();
                    if (Intrinsics.areEqual(SojoPoisQueryResultKt.getCorrectedStationId(element.getId()), stop.getId())) {
                        intentStop = element;
                        break;
                    }

                    continue;
                }

                break;
            }

            Stop foundStop = intentStop;
            if (intentStop != null) {
                foundStop.setFamiliar(true);
            } else if (BuildConfigKt.getFlavor() != Flavor.SWITZERLAND) {
                returnList.add(copySupportedServicesFromParent(stop, returnList));
            }
        }

        return returnList;
    }

    /**
     * Only stops whose mot contains the METRO mot string, compared case-sensitively, can change.
     * When a parent with a non-empty services list is found, the result of cloneExceptServices
     * with those services is returned; in every other case the stop itself comes back.
     */
    private final Stop copySupportedServicesFromParent(Stop stop, List<Stop> stations) {
        String mot = stop.getMot();
        String motString = ModeOfTransport.METRO.getMotString();
        Intrinsics.checkExpressionValueIsNotNull(motString, "ModeOfTransport.METRO.motString");
        if (!StringsKt.contains((CharSequence) mot, (CharSequence) motString, false)) {
            return stop;
        } else {
            List<StopService> supportedServices = getSupportedServicesFromParent(stations, stop);
            return !supportedServices.isEmpty() ? stop.cloneExceptServices(supportedServices) : stop;
        }
    }

    /**
     * The id lookup is tried first, and the coordinate lookup runs only when it finds nothing. A
     * missing parent or null services gives an empty list.
     */
    private final List<StopService> getSupportedServicesFromParent(List<Stop> stations, final Stop stop) {
        Stop parentStation = getParentStationById(stations, stop);
        if (parentStation == null) {
            parentStation = getParentStationByCoordinate(stations, stop);
        }

        List<StopService> services;
        if (parentStation != null) {
            services = parentStation.getServices();
            if (services != null) {
                return services;
            }
        }

        services = CollectionsKt.emptyList();
        return services;
    }

    /**
     * Returns the first station in list order that lies within the distance delta, so when several
     * stations are nearby the earliest one wins.
     */
    private final Stop getParentStationByCoordinate(List<Stop> stations, final Stop stop) {
        Iterator<Stop> iterator = stations.iterator();

        while (iterator.hasNext()) {
            Stop returnObject = iterator.next();
            if (returnObject.getLocation().distanceTo(stop.getLocation()) < FIND_BY_COORDINATE_DISTANCE_DELTA) {
                return returnObject;
            }
        }

        return null;
    }

    /**
     * Example: 123N and 123S both give 123. Because S is stripped before N, 123NS also gives 123,
     * while 123SN gives 123S.
     */
    private final Stop getParentStationById(List<Stop> stations, final Stop stop) {
        // The parent station id is the stop id with its "S" and "N" markers stripped
        String parentStationId = StringsKt.removeSuffix(StringsKt.removeSuffix(stop.getId(), (CharSequence) "S"), (CharSequence) "N");
        Iterator<Stop> iterator = stations.iterator();

        while (iterator.hasNext()) {
            Stop returnObject = iterator.next();
            if (Intrinsics.areEqual(returnObject.getId(), parentStationId)) {
                return returnObject;
            }
        }

        return null;
    }

    public static final MixedPublicStationUseCase.Companion Companion = new MixedPublicStationUseCase.Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
