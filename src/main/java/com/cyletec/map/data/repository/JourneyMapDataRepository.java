/*
 * Builds the map drawing data for a journey: getMapLegData asks getPolyline for each leg's
 * polyline, wraps each result in a MapLegData with its position flags, gathers them into a list
 * and hands it to LegSortFunction. getPolyline uses the leg's own polyline when it has one.
 * Otherwise walking legs go to the direction repository and other legs to the route repository,
 * with the leg's straight polyline as fallback. Lookups can finish in any order, so the final sort
 * by index and the prev/next linking must run after all legs are collected.
 */
package com.cyletec.map.data.repository;

import com.cyletec.map.data.model.MapLegData;
import com.cyletec.map.data.model.WalkingRouteData;
import com.cyletec.map.data.repository.direction.ForwardingDirectionRepository;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.core.vibeclient.route.model.TransitRoute;
import com.cyletec.rokas.api.data.EntryExit;
import com.cyletec.utils.extensions.common.LatLngKt;
import com.cyletec.utils.extensions.vibesdk.VibeLegKt;
import com.cyletec.utils.extensions.vibesdk.VibePoiKt;
import com.cyletec.utils.impls.rx.SimpleObserver;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class JourneyMapDataRepository {
    public static final Companion Companion = new Companion(null);
    /**
     * Walking legs whose ends are closer than this are drawn straight when the fetched route is
     * more than three times longer.
     */
    private static final int MAX_DISTANCE_WALKING_ROUTE_TO_SHOW_STRAIGHT_LINE = 250;
    final ForwardingDirectionRepository directionRepo;
    final RouteRepository routeRepo;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public JourneyMapDataRepository(RouteRepository routeRepo, ForwardingDirectionRepository directionRepo) {
        Intrinsics.checkParameterIsNotNull(routeRepo, "routeRepo");
        Intrinsics.checkParameterIsNotNull(directionRepo, "directionRepo");
        this.routeRepo = routeRepo;
        this.directionRepo = directionRepo;
    }

    /**
     * Sorts the legs by index and links each leg to its previous and next leg.
     */
    static final class LegSortFunction<T, R> implements Function<List<MapLegData>, List<MapLegData>> {
        /**
         * Shared instance; the function keeps no state between calls.
         */
        public static final LegSortFunction INSTANCE = new LegSortFunction();

        LegSortFunction() {
        }

        public final List<MapLegData> apply(List<MapLegData> allLegs) {
            Intrinsics.checkParameterIsNotNull(allLegs, "allLegs");
            // Ordering is restored here because the flatMap upstream emits legs in completion
            // order, not input order.
            if (allLegs.size() > 1) {
                CollectionsKt.sortWith(allLegs, (MapLegData first, MapLegData second) ->
                        ComparisonsKt.compareValues(Integer.valueOf(first.getIndex()), Integer.valueOf(second.getIndex())));
            }
            int index = 0;
            for (MapLegData it : allLegs) {
                // The else branch only runs if the counter wraps past Integer.MAX_VALUE, and then
                // it throws.
                if (index >= 0) {
                    // getOrNull yields null at the ends: with legs 0, 1, 2, leg 0 gets prev null
                    // and next leg 1, and leg 2 gets prev leg 1 and next null.
                    it.setPrevLeg(CollectionsKt.getOrNull(allLegs, index - 1));
                    it.setNextLeg(CollectionsKt.getOrNull(allLegs, index + 1));
                    index++;
                } else {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
            }
            // The same list is sorted in place and returned, not a copy.
            return allLegs;
        }
    }

    /**
     * Emits the polyline paired with an EntryExit, which only walking legs with fetched data can
     * supply; transit legs and legs with their own polyline pair it with null.
     */
    private final Single<Pair<String, EntryExit>> getPolyline(VibeLeg leg) {
        Single<Pair<String, EntryExit>> result = Single.create(emitter -> {
            if (leg.getPolyline() == null) {
                Single directions;
                SimpleObserver observer;
                if (VibeLegKt.isWalkingLeg(leg)) {
                    directions = directionRepo.getWalkingDirectionsBetween(leg.getDeparturePoi(), leg.getArrivalPoi());
                    observer = new SimpleObserver<WalkingRouteData>() {
                        @Override
                        public void onCompleted(boolean success, WalkingRouteData data, Throwable error) {
                            super.onCompleted(success, data, error);
                            String polyline;
                            if (data == null || (polyline = data.getPolyline()) == null) {
                                polyline = VibeLegKt.getStraightPolyline(leg);
                            }
                            EntryExit entryExit = data != null ? data.getEntryExit() : null;
                            if (data != null) {
                                // Both distances are straight-line spans between endpoints;
                                // routeDistance spans the first and last route points, not the
                                // length along the path.
                                float routeDistance = LatLngKt.distance(CollectionsKt.first(data.getPoints()),
                                        new LatLng(CollectionsKt.last(data.getPoints()).latitude, CollectionsKt.last(data.getPoints()).longitude));
                                float legDistance = LatLngKt.distance(VibePoiKt.getLatLng(leg.getDeparturePoi()),
                                        VibePoiKt.getLatLng(leg.getArrivalPoi()));
                                // A short leg whose route is a large detour is drawn as a straight line
                                if (legDistance < MAX_DISTANCE_WALKING_ROUTE_TO_SHOW_STRAIGHT_LINE && legDistance * 3 < routeDistance) {
                                    // Example: ends 100 apart and route endpoints 400 apart gives
                                    // 100 < 250 and 300 < 400, so the route is replaced and the
                                    // entry/exit point moves to the departure POI.
                                    polyline = VibeLegKt.getStraightPolyline(leg);
                                    if (entryExit != null) {
                                        entryExit.setPoint(VibePoiKt.getLatLng(leg.getDeparturePoi()));
                                    }
                                }
                            }
                            // success and error are not checked, so a failed lookup still emits,
                            // carrying the straight polyline and a null EntryExit.
                            emitter.onSuccess(new Pair<>(polyline, entryExit));
                        }
                    };
                } else {
                    // Non-walking legs are resolved by the route repository from a request derived
                    // from the leg.
                    directions = routeRepo.getRoute(com.cyletec.core.common.extensions.sdk.VibeLegKt.getRouteRequest(leg));
                    observer = new SimpleObserver<TransitRoute>() {
                        @Override
                        public void onCompleted(boolean success, TransitRoute route, Throwable error) {
                            super.onCompleted(success, route, error);
                            String polyline;
                            if (route == null || (polyline = route.getPolyline()) == null) {
                                polyline = VibeLegKt.getStraightPolyline(leg);
                            }
                            // Transit results carry no entry/exit, and as with walking legs a
                            // failure falls back to the straight polyline.
                            emitter.onSuccess(new Pair<>(polyline, null));
                        }
                    };
                }
                // Subscribing starts the lookup; the observer's callback is what completes the
                // emitter.
                directions.subscribe(observer);
            } else {
                // A leg with a polyline of its own needs no lookup and has no entry/exit.
                emitter.onSuccess(new Pair<>(leg.getPolyline(), null));
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(result, "Single.create { emitter …)\n            }\n        }");
        return result;
    }

    public final Single<List<MapLegData>> getMapLegData(List<? extends VibeLeg> legs) {
        Intrinsics.checkParameterIsNotNull(legs, "legs");
        Single<List<MapLegData>> result = Observable.fromIterable(legs)
                .flatMap(leg -> getPolyline(leg).toObservable(), (leg, pair) -> {
                    // indexOf matches by equals, so equal legs both receive the index of the first
                    // occurrence.
                    int index = legs.indexOf(leg);
                    boolean isFirst = index == 0;
                    // For a one-leg journey, index 0 is both first and last.
                    boolean isLast = index == legs.size() - 1;
                    MapLegData data = new MapLegData(index, isFirst, isLast, leg, pair.getFirst());
                    data.setEntryExit(pair.getSecond());
                    return data;
                })
                .toList()
                .map(LegSortFunction.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(result, "Observable.fromIterable(…    allLegs\n            }");
        return result;
    }
}
