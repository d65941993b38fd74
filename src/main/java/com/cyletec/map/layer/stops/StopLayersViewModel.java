/*
 * Keeps the map's public transport stops, shared mobility stations and shared vehicle markers in
 * step with the visible area, and builds the route drawing for a chosen departure. Map moves and
 * accessibility changes go through a 200 ms debounced subject to loadStations, then fetchPois,
 * then publishStops, which posts the results to LiveData. Each new transport stop list passes
 * through the mediator into processPublicStations, which mixes in intent, familiar and highlighted
 * stops, applies the per-zoom mapping config, sorts by rank and posts publicStations. Highlight
 * and familiar changes re-post the cached transport list to rerun that chain. fetchPois and
 * tryFetchPlatformStop share one cancellable request slot, so starting either disposes whatever
 * the other left in flight.
 */
package com.cyletec.map.layer.stops;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.achitecture.arch.SingleLiveEvent;
import com.cyletec.core.common.AccessibilityStateConfig;
import com.cyletec.core.common.NowState;
import com.cyletec.core.common.extensions.NowStateKt;
import com.cyletec.core.common.extensions.TripLocationKt;
import com.cyletec.core.data.config.BuildConfigKt;
import com.cyletec.core.data.config.Flavor;
import com.cyletec.core.data.model.IntentData;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.vibeclient.stop.model.Stop;
import com.cyletec.core.vibeclient.stop.model.TripLocation;
import com.cyletec.map.R;
import com.cyletec.map.data.CommonMapConfig;
import com.cyletec.map.data.HereNowMapState;
import com.cyletec.map.data.model.BoundingBox;
import com.cyletec.map.data.model.MobilityServiceIsometricConfig;
import com.cyletec.map.data.model.MobilityServicePointConfig;
import com.cyletec.map.data.model.SojoPoisQueryResult;
import com.cyletec.map.data.model.SojoPoisQueryResultKt;
import com.cyletec.map.data.repository.POIRepository;
import com.cyletec.map.data.usecase.MappingPublicStationConfigUseCase;
import com.cyletec.map.data.usecase.MixedPublicStationUseCase;
import com.cyletec.model.domain.MotProperties;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.cyletec.model.domain.journey.VibeTransportTrip;
import com.cyletec.model.domain.journey.VibeTripStop;
import com.cyletec.model.domain.mobility.MobilityService;
import com.cyletec.model.domain.mobility.MobilityServicePoint;
import com.cyletec.model.domain.mobility.MobilityStation;
import com.cyletec.model.domain.mobility.SharedVehicleLocation;
import com.cyletec.model.domain.routing.Departure;
import com.cyletec.model.domain.routing.StopType;
import com.cyletec.utils.extensions.common.ExtensionsKt;
import com.cyletec.utils.extensions.common.LatLngKt;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.cyletec.utils.extensions.common.RxKt;
import com.cyletec.utils.extensions.common.StringKt;
import com.cyletec.utils.extensions.vibesdk.ModeOfTransportKt;
import com.cyletec.utils.extensions.vibesdk.VibeLegKt;
import com.cyletec.utils.extensions.vibesdk.VibePoiKt;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Most callbacks run on the main thread after RxKt.applySingleSchedulers, and results are posted
 * with postValue, so observers see each new list asynchronously rather than right after the call
 * returns.
 */
public final class StopLayersViewModel extends BaseViewModel {

    private final POIRepository poiRepository;
    private final MappingPublicStationConfigUseCase mappingPublicStationConfigUseCase;
    private final MixedPublicStationUseCase mixedPublicStationUseCase;
    private final CommonMapConfig mapConfig;
    private final MobilityServicePointConfig mobilityServicePointConfig;
    private final PreferencesRepository prefRepository;

    /**
     * Built as MutableLiveData but exposed as LiveData; writers cast it back through
     * LiveDataKt.asMutable and skip the post if that yields null.
     */
    private final LiveData<List<MobilityStation>> mobilityStations;

    private final LiveData<List<SharedVehicleLocation>> sharedVehicleLocations;

    /**
     * Final ordered stop list for the map, written only by processPublicStations; its one source
     * is transportStations, which the mediator observes only while publicStations itself has an
     * active observer.
     */
    private final MediatorLiveData<List<Stop>> publicStations;

    /**
     * Holds the route colour, the decoded and possibly snapped polyline, and the id and location
     * of each trip stop, as built by parseDepartureDetail.
     */
    private final LiveData<Triple<Integer, List<LatLng>, List<Pair<String, LatLng>>>> departureDetail;

    /**
     * One-shot event carrying the platform found for a departure, together with that departure and
     * its trip.
     */
    private final SingleLiveEvent<Triple<Stop, Departure, VibeTransportTrip>> toBeHighlightedPlatform;

    /**
     * An empty list means no vehicle filter; any entry switches publishStops and mixPublicStations
     * into filter mode, where transport stops, intent stops and familiar stops are dropped.
     */
    private List<String> filterVehicleMOTs;

    /**
     * When false, loadStations ignores every request and also leaves the stops already shown in
     * place.
     */
    private boolean isLayerEnable;

    /**
     * Single slot shared by fetchPois and tryFetchPlatformStop; each disposes the previous request
     * before storing its own.
     */
    private Disposable previousRequest;

    /**
     * Set by onMapMoved before the debounce, so mixPublicStations and the mapping config already
     * see the newest zoom while the matching fetch is still waiting.
     */
    private float currentZoomLevel;

    /**
     * Carries the bounding box and zoom of each request; the constructor subscribes to it with a
     * debounce.
     */
    private final PublishSubject<Pair<BoundingBox, Float>> requestPublisher;

    /**
     * Raw transport stops from the last POI result, before mixing; re-posting the same list is how
     * the public station chain gets recomputed.
     */
    private final LiveData<List<Stop>> transportStations;

    /**
     * Set by tryFetchPlatformStop to the highlighted station when a platform of it is about to be
     * highlighted, and only if that station is not itself a platform.
     */
    private Stop parentStop;

    /**
     * Compared with areEqual in assignHighlightStation, so setting an equal stop again causes no
     * recompute.
     */
    private Stop currentHighlightStation;

    private MobilityServicePoint currentHighlightMobilityStation;

    /**
     * Starts empty and is replaced only when assignFamiliarStations receives a list that is not
     * equal to it.
     */
    private List<Stop> familiarStations;

    /**
     * Built by parseIntentData as the arrival stop followed by the departure stop, or empty when
     * there is no intent.
     */
    private List<Stop> intentStations;

    private NowState nowState;

    /**
     * Seeded from AccessibilityStateConfig; onAccessibleStateChanged reacts only to a change
     * against this value, and publishStops uses it to hide shared mobility.
     */
    private boolean lastAccessibilityStatus;

    /**
     * Last result passed to publishStops, including empty results from clearStations;
     * refreshStations replays it.
     */
    private SojoPoisQueryResult poisQueryResult;

    public StopLayersViewModel(POIRepository poiRepository, MappingPublicStationConfigUseCase mappingPublicStationConfigUseCase, MixedPublicStationUseCase mixedPublicStationUseCase, CommonMapConfig mapConfig, MobilityServicePointConfig mobilityServicePointConfig, PreferencesRepository prefRepository) {
        super();
        this.mobilityStations = new MutableLiveData();
        this.sharedVehicleLocations = new MutableLiveData();
        this.publicStations = new MediatorLiveData();
        this.departureDetail = new MutableLiveData();
        this.toBeHighlightedPlatform = new SingleLiveEvent();
        this.filterVehicleMOTs = new ArrayList();
        this.isLayerEnable = true;
        // A PublishSubject keeps no values, so any move sent before the subscription below exists
        // would be lost; the subscription is made in this constructor.
        PublishSubject<Pair<BoundingBox, Float>> requests = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(requests, "PublishSubject.create()");
        this.requestPublisher = requests;
        this.transportStations = new MutableLiveData();
        this.nowState = NowState.INITIALIZING;
        this.lastAccessibilityStatus = AccessibilityStateConfig.INSTANCE.isAccessibilityModeEnabled();
        this.familiarStations = CollectionsKt.emptyList();
        this.intentStations = CollectionsKt.emptyList();
        Timber.d("Init new instance " + System.currentTimeMillis());
        this.poiRepository = poiRepository;
        this.mappingPublicStationConfigUseCase = mappingPublicStationConfigUseCase;
        this.mixedPublicStationUseCase = mixedPublicStationUseCase;
        this.mapConfig = mapConfig;
        this.mobilityServicePointConfig = mobilityServicePointConfig;
        this.prefRepository = prefRepository;
        // Debouncing keeps only the last pair of a burst: three moves 50 ms apart start one load,
        // 200 ms after the third move, with that move's box and zoom.
        Disposable subscription = this.requestPublisher.debounce(200L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Pair<BoundingBox, Float>>() {
            @Override
            public final void accept(Pair<BoundingBox, Float> pair) {
                StopLayersViewModel stopLayersViewModel = StopLayersViewModel.this;
                Intrinsics.checkExpressionValueIsNotNull(pair, "pair");
                stopLayersViewModel.loadStations(pair);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                Timber.e("Error refresh stations " + throwable.getMessage());
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(subscription, "requestPublisher.debounc\u2026          }\n            )");
        // Tied to the view model's lifetime; an error ends this subject's subscription, and after
        // that map moves no longer load anything.
        untilCleared(subscription);
        // Every post to transportStations, including a re-post of the same list, reruns the full
        // mix, map and sort chain.
        this.publicStations.addSource(this.transportStations, new Observer<List<Stop>>() {
            @Override
            public final void onChanged(List<Stop> transportStations) {
                StopLayersViewModel stopLayersViewModel = StopLayersViewModel.this;
                Intrinsics.checkExpressionValueIsNotNull(transportStations, "transportStations");
                stopLayersViewModel.processPublicStations(transportStations);
            }
        });
    }

    public final LiveData<List<SharedVehicleLocation>> getSharedVehicleLocations() {
        return this.sharedVehicleLocations;
    }

    public final LiveData<List<MobilityStation>> getMobilityStations() {
        return this.mobilityStations;
    }

    public final MediatorLiveData<List<Stop>> getPublicStations() {
        return this.publicStations;
    }

    public final LiveData<Triple<Integer, List<LatLng>, List<Pair<String, LatLng>>>> getDepartureDetail() {
        return this.departureDetail;
    }

    public final SingleLiveEvent<Triple<Stop, Departure, VibeTransportTrip>> getToBeHighlightedPlatform() {
        return this.toBeHighlightedPlatform;
    }

    public final List<String> getFilterVehicleMOTs() {
        return this.filterVehicleMOTs;
    }

    public final void setFilterVehicleMOTs(List<String> filterVehicleMOTs) {
        Intrinsics.checkParameterIsNotNull(filterVehicleMOTs, "<set-?>");
        this.filterVehicleMOTs = filterVehicleMOTs;
    }

    public final boolean isLayerEnable() {
        return this.isLayerEnable;
    }

    public final void setLayerEnable(boolean isLayerEnable) {
        this.isLayerEnable = isLayerEnable;
    }

    public final Stop getParentStop() {
        return this.parentStop;
    }

    public final void setParentStop(Stop stop) {
        this.parentStop = stop;
    }

    /**
     * Fetches only when the zoom passes mapConfig.shouldShowStop and the now state allows station
     * requests; in every other case it clears, and it does nothing at all while the layer is
     * disabled.
     */
    public final void loadStations(Pair<BoundingBox, Float> pair) {
        if (this.isLayerEnable) {
            if (this.mapConfig.shouldShowStop(pair.getSecond().floatValue()) && NowStateKt.isAbleToRequestStations(this.nowState)) {
                fetchPois(pair.getFirst(), pair.getSecond().floatValue());
            } else {
                clearStations();
            }
        }
    }

    /**
     * Cancels any request in flight and then publishes an empty result, but only if one of the
     * three lists already holds a value, so repeated clears on an empty map post nothing.
     */
    private final void clearStations() {
        Disposable disposable = this.previousRequest;
        if (disposable != null) {
            disposable.dispose();
        }
        if (this.publicStations.getValue() != null || this.mobilityStations.getValue() != null || this.sharedVehicleLocations.getValue() != null) {
            publishStops(SojoPoisQueryResult.Companion.getEmpty());
        }
    }

    /**
     * Replays the cached result through publishStops, so current accessibility and vehicle filter
     * settings are applied again without a network call; nothing happens before the first result.
     */
    public final void refreshStations() {
        SojoPoisQueryResult sojoPoisQueryResult = this.poisQueryResult;
        if (sojoPoisQueryResult != null) {
            publishStops(sojoPoisQueryResult);
        }
    }

    /**
     * Re-posts the current mobility station list unchanged so observers redraw it; nothing is
     * posted if there is no list yet.
     */
    public final void refreshMobilityStation() {
        List<MobilityStation> value = this.mobilityStations.getValue();
        if (value != null) {
            MutableLiveData<List<MobilityStation>> asMutable = LiveDataKt.asMutable(this.mobilityStations);
            if (asMutable != null) {
                asMutable.postValue(value);
            }
        }
    }

    /**
     * Re-posting the same transport list wakes the mediator, which reruns processPublicStations
     * with the current highlight, familiar and intent state.
     */
    private final void refreshPublicStation() {
        List<Stop> value = this.transportStations.getValue();
        if (value != null) {
            MutableLiveData<List<Stop>> asMutable = LiveDataKt.asMutable(this.transportStations);
            if (asMutable != null) {
                asMutable.postValue(value);
            }
        }
    }

    /**
     * The zoom is stored right away, while the fetch itself waits for the debounce.
     */
    public final void onMapMoved(BoundingBox boundingBox, float zoomLevel) {
        Intrinsics.checkParameterIsNotNull(boundingBox, "boundingBox");
        this.currentZoomLevel = zoomLevel;
        this.requestPublisher.onNext(new Pair<>(boundingBox, Float.valueOf(zoomLevel)));
    }

    /**
     * Leaving a state that may request stations clears the map; entering one only re-mixes the
     * cached transport list and waits for the next map move to fetch new data.
     */
    public final void onNowStateChanged(NowState newState) {
        Intrinsics.checkParameterIsNotNull(newState, "newState");
        if (newState != this.nowState) {
            this.nowState = newState;
            if (!NowStateKt.isAbleToRequestStations(newState)) {
                clearStations();
            } else {
                refreshPublicStation();
            }
        }
    }

    /**
     * A real change is pushed through the debounced subject, because it changes both the map state
     * sent to getPOIs and the filtering in publishStops.
     */
    public final void onAccessibleStateChanged(boolean accessibilityEnabled, BoundingBox boundingBox, float zoomLevel) {
        Intrinsics.checkParameterIsNotNull(boundingBox, "boundingBox");
        if (accessibilityEnabled != this.lastAccessibilityStatus) {
            this.lastAccessibilityStatus = accessibilityEnabled;
            this.requestPublisher.onNext(new Pair<>(boundingBox, Float.valueOf(zoomLevel)));
        }
    }

    /**
     * Null clears the highlight; either way the cached transport list is re-mixed.
     */
    public final void assignHighlightStation(Stop stop) {
        if (!Intrinsics.areEqual(this.currentHighlightStation, stop)) {
            this.currentHighlightStation = stop;
            refreshPublicStation();
        }
    }

    /**
     * The new value is stored and the transport list re-posted, though the mixing and ranking here
     * read only the highlighted station, not this mobility point.
     */
    public final void assignHighlightMobilityPoint(MobilityServicePoint mobilityServicePoint) {
        if (!Intrinsics.areEqual(this.currentHighlightMobilityStation, mobilityServicePoint)) {
            this.currentHighlightMobilityStation = mobilityServicePoint;
            refreshPublicStation();
        }
    }

    /**
     * Lists are compared by content, so an equal list passed again does not trigger a re-mix.
     */
    public final void assignFamiliarStations(List<Stop> stations) {
        Intrinsics.checkParameterIsNotNull(stations, "stations");
        if (!Intrinsics.areEqual(stations, this.familiarStations)) {
            this.familiarStations = stations;
            refreshPublicStation();
        }
    }

    /**
     * Only stores the parsed stops; the map picks them up on the next re-mix, for example after a
     * later map move or highlight change.
     */
    public final void assignIntentData(IntentData intentData) {
        this.intentStations = parseIntentData(intentData);
    }

    /**
     * Each call starts its own subscription, so overlapping calls can finish out of order and the
     * last one to finish decides what publicStations holds.
     */
    public final void processPublicStations(List<Stop> transportStations) {
        Intrinsics.checkParameterIsNotNull(transportStations, "transportStations");
        Disposable subscription = mixPublicStations(transportStations).flatMap(new Function<List<Stop>, Single<List<Stop>>>() {
            @Override
            public final Single<List<Stop>> apply(List<Stop> stations) {
                Intrinsics.checkParameterIsNotNull(stations, "it");
                // Reads zoom and map state when this step runs, not when the list was posted.
                return StopLayersViewModel.this.mappingPublicStationConfigUseCase.mappingStationConfig(StopLayersViewModel.this.currentZoomLevel, StopLayersViewModel.this.getCurrentHereNowMapState(), stations);
            }
        }).map(new Function<List<Stop>, List<Stop>>() {
            @Override
            public final List<Stop> apply(List<Stop> stations) {
                Intrinsics.checkParameterIsNotNull(stations, "it");
                return StopLayersViewModel.this.sortPublicStation(stations);
            }
        }).compose(RxKt.applySingleSchedulers()).subscribe(new Consumer<List<Stop>>() {
            @Override
            public final void accept(List<Stop> stations) {
                StopLayersViewModel.this.getPublicStations().postValue(stations);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                Timber.e("Error when mapping stations " + throwable.getMessage());
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(subscription, "mixPublicStations(transp\u2026          }\n            )");
        untilCleared(subscription);
    }

    /**
     * Intent and familiar stops are passed as empty whenever stops are hidden at this zoom, the
     * now state blocks station requests, or a vehicle filter is active; the highlighted station is
     * always passed.
     */
    public final Single<List<Stop>> mixPublicStations(List<Stop> transportStations) {
        Intrinsics.checkParameterIsNotNull(transportStations, "transportStations");
        List<Stop> intentStations;
        List<Stop> familiarStations;
        if (!this.mapConfig.shouldShowStop(this.currentZoomLevel) || !NowStateKt.isAbleToRequestStations(this.nowState) || !this.filterVehicleMOTs.isEmpty()) {
            intentStations = CollectionsKt.emptyList();
            familiarStations = CollectionsKt.emptyList();
        } else {
            intentStations = this.intentStations;
            familiarStations = this.familiarStations;
        }
        return this.mixedPublicStationUseCase.mixStations(transportStations, intentStations, familiarStations, this.currentHighlightStation);
    }

    /**
     * Null intent data gives an empty list; otherwise the result always has two entries, the
     * arrival first and the departure second, each built as a PARENT stop.
     */
    public final List<Stop> parseIntentData(IntentData intentData) {
        MotProperties arrivalMot;
        MotProperties departureMot;
        VibeLeg vibeLeg;
        if (intentData == null) {
            return CollectionsKt.emptyList();
        }
        List<VibeLeg> legs = intentData.getJourney().getLegs();
        Intrinsics.checkExpressionValueIsNotNull(legs, "intentData.journey.legs");
        // last leg that is not a walking leg
        ListIterator<VibeLeg> listIterator = legs.listIterator(legs.size());
        // Walks backwards from the end; if every leg is walking, the loop ends with vibeLeg null
        // and the default mode of transport is used.
        while (true) {
            if (!listIterator.hasPrevious()) {
                vibeLeg = null;
                break;
            }
            vibeLeg = listIterator.previous();
            VibeLeg candidateLeg = vibeLeg;
            Intrinsics.checkExpressionValueIsNotNull(candidateLeg, "it");
            if (!VibeLegKt.isWalkingLeg(candidateLeg)) {
                break;
            }
        }
        VibeLeg lastTransitLeg = vibeLeg;
        // The arrival stop takes its mode from the last transit leg and the departure stop from
        // the first; a journey with one transit leg gives both stops the same mode.
        if (lastTransitLeg == null || (arrivalMot = lastTransitLeg.getTransitMode()) == null) {
            arrivalMot = ModeOfTransportKt.getModeOfTransport(this.mapConfig.getDEFAULT_MOT$map_switzerlandRelease());
        }
        // first leg that is not a walking leg
        Iterator<VibeLeg> iterator = intentData.getJourney().getLegs().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                vibeLeg = null;
                break;
            }
            vibeLeg = iterator.next();
            VibeLeg candidateLeg = vibeLeg;
            Intrinsics.checkExpressionValueIsNotNull(candidateLeg, "it");
            if (!VibeLegKt.isWalkingLeg(candidateLeg)) {
                break;
            }
        }
        VibeLeg firstTransitLeg = vibeLeg;
        if (firstTransitLeg == null || (departureMot = firstTransitLeg.getTransitMode()) == null) {
            departureMot = ModeOfTransportKt.getModeOfTransport(this.mapConfig.getDEFAULT_MOT$map_switzerlandRelease());
        }
        // Uses the stored departure point itself, not a leg's endpoint, and lowercases the mode
        // string for the stop's type.
        String sourceId = intentData.getDeparture().getSourceId();
        Intrinsics.checkExpressionValueIsNotNull(sourceId, "intentData.departure.sourceId");
        String name = intentData.getDeparture().getName();
        Intrinsics.checkExpressionValueIsNotNull(name, "intentData.departure.name");
        TripLocation departureLocation = new TripLocation(intentData.getDeparture().getLat(), intentData.getDeparture().getLon(), 0, 4, null);
        String motString = departureMot.getMotString();
        Intrinsics.checkExpressionValueIsNotNull(motString, "departureMOT.motString");
        String departureMotType = StringKt.toDefLowercase(motString);
        Stop stop = new Stop(sourceId, name, departureLocation, departureMotType, SojoPoisQueryResultKt.getToLocationType(StopType.PARENT), StopType.PARENT, intentData.getDepartureServiceDetails(), null, null, false, true, Double.valueOf(1.0d), null, null, null, null, 62336, null);
        String arrivalSourceId = intentData.getArrival().getSourceId();
        Intrinsics.checkExpressionValueIsNotNull(arrivalSourceId, "intentData.arrival.sourceId");
        String arrivalName = intentData.getArrival().getName();
        Intrinsics.checkExpressionValueIsNotNull(arrivalName, "intentData.arrival.name");
        TripLocation arrivalLocation = new TripLocation(intentData.getArrival().getLat(), intentData.getArrival().getLon(), 0, 4, null);
        String arrivalMotString = arrivalMot.getMotString();
        Intrinsics.checkExpressionValueIsNotNull(arrivalMotString, "arrivalMOT.motString");
        String arrivalMotType = StringKt.toDefLowercase(arrivalMotString);
        return CollectionsKt.listOf(new Stop(arrivalSourceId, arrivalName, arrivalLocation, arrivalMotType, SojoPoisQueryResultKt.getToLocationType(StopType.PARENT), StopType.PARENT, intentData.getArrivalServiceDetails(), null, null, false, true, Double.valueOf(1.0d), null, null, null, null, 62336, null), stop);
    }

    /**
     * Cancels the previous request first, so only the newest box can publish; a failed request
     * clears the map instead of leaving stale stops.
     */
    public final void fetchPois(BoundingBox boundingBox, float zoomLevel) {
        Intrinsics.checkParameterIsNotNull(boundingBox, "boundingBox");
        Disposable disposable = this.previousRequest;
        if (disposable != null) {
            disposable.dispose();
        }
        // The current map state is read here, when the request starts, so a later accessibility or
        // intent change needs a new request to take effect on the server side.
        Single<SojoPoisQueryResult> poisRequest = this.poiRepository.getPOIs(boundingBox, zoomLevel, getCurrentHereNowMapState()).compose(RxKt.applySingleSchedulers());
        Disposable subscription = poisRequest.subscribe(new Consumer<SojoPoisQueryResult>() {
            @Override
            public final void accept(SojoPoisQueryResult sojoPoisQueryResult) {
                StopLayersViewModel stopLayersViewModel = StopLayersViewModel.this;
                Intrinsics.checkExpressionValueIsNotNull(sojoPoisQueryResult, "it");
                stopLayersViewModel.publishStops(sojoPoisQueryResult);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                StopLayersViewModel.this.clearStations();
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(subscription, "poiRepository.getPOIs(bo\u2026          }\n            )");
        // Storing the handle lets the next fetch, a clear, or tryFetchPlatformStop cancel this
        // request.
        this.previousRequest = untilCleared(subscription);
    }

    /**
     * Caches the raw result first, so refreshStations can later reapply filtering from the
     * unfiltered data.
     */
    public final void publishStops(SojoPoisQueryResult sojoPoisQueryResult) {
        List<SharedVehicleLocation> filteredVehicleLocations;
        List<MobilityStation> filteredMobilityStations;
        this.poisQueryResult = sojoPoisQueryResult;
        List<MobilityStation> shareMobilityStationList = sojoPoisQueryResult.getShareMobilityStationList();
        List<SharedVehicleLocation> sharedVehicleLocationList = sojoPoisQueryResult.getSharedVehicleLocations();
        // In accessibility mode shared stations and vehicles are always hidden, whatever the
        // vehicle filter holds.
        if (this.lastAccessibilityStatus) {
            shareMobilityStationList = CollectionsKt.emptyList();
            sharedVehicleLocationList = CollectionsKt.emptyList();
        }
        // An item is kept only if its service name is in the filter; with filter ["bike"], a
        // station whose service is named "bike" stays and one named "scooter" is dropped.
        if (!this.filterVehicleMOTs.isEmpty()) {
            filteredMobilityStations = new ArrayList<>();
            for (MobilityStation mobilityStation : shareMobilityStationList) {
                List<String> motFilter = this.filterVehicleMOTs;
                MobilityService mobilityService = mobilityStation.getMobilityService();
                if (motFilter.contains(mobilityService != null ? mobilityService.getName() : null)) {
                    filteredMobilityStations.add(mobilityStation);
                }
            }
            ArrayList<SharedVehicleLocation> arrayList = new ArrayList<>();
            Iterator<SharedVehicleLocation> iterator = sharedVehicleLocationList.iterator();
            while (iterator.hasNext()) {
                SharedVehicleLocation sharedVehicleLocation = iterator.next();
                List<String> motFilter = this.filterVehicleMOTs;
                MobilityService mobilityService = sharedVehicleLocation.getMobilityService();
                if (motFilter.contains(mobilityService != null ? mobilityService.getName() : null)) {
                    arrayList.add(sharedVehicleLocation);
                }
            }
            filteredVehicleLocations = arrayList;
            // While filtering, transport stops are replaced by an empty list, so the map shows
            // only the filtered vehicles.
            MutableLiveData<List<Stop>> asMutable = LiveDataKt.asMutable(this.transportStations);
            if (asMutable != null) {
                asMutable.postValue(CollectionsKt.emptyList());
            }
        } else {
            filteredMobilityStations = shareMobilityStationList;
            filteredVehicleLocations = sharedVehicleLocationList;
            MutableLiveData<List<Stop>> mutableTransportStations = LiveDataKt.asMutable(this.transportStations);
            if (mutableTransportStations != null) {
                mutableTransportStations.postValue(sojoPoisQueryResult.getStopList());
            }
        }
        MutableLiveData<List<MobilityStation>> mutableMobilityStations = LiveDataKt.asMutable(this.mobilityStations);
        if (mutableMobilityStations != null) {
            mutableMobilityStations.postValue(filteredMobilityStations);
        }
        MutableLiveData<List<SharedVehicleLocation>> mutableVehicleLocations = LiveDataKt.asMutable(this.sharedVehicleLocations);
        if (mutableVehicleLocations != null) {
            mutableVehicleLocations.postValue(filteredVehicleLocations);
        }
    }

    /**
     * Sorts a copy in descending order of getSortRank; stops with equal rank keep their input
     * order.
     */
    public final List<Stop> sortPublicStation(List<Stop> stations) {
        Intrinsics.checkParameterIsNotNull(stations, "stations");
        // highest rank first
        return CollectionsKt.sortedWith(stations, new Comparator<Stop>() {
            @Override
            public final int compare(Stop first, Stop second) {
                Double secondRank = Double.valueOf(StopLayersViewModel.this.getSortRank(second));
                return ComparisonsKt.compareValues(secondRank, Double.valueOf(StopLayersViewModel.this.getSortRank(first)));
            }
        });
    }

    /**
     * Adds a bonus to the stop rank, where a missing rank counts as 0: 4 for the highlighted stop,
     * else 3 for an intent stop, else 2 for a familiar stop. Rank 0.5 highlighted gives 4.5, while
     * rank 2.0 intent gives 5.0 and is sorted ahead of it.
     */
    private final double getSortRank(Stop stop) {
        double d;
        Double stopRank = stop.getStopRank();
        if (stopRank != null) {
            d = stopRank.doubleValue();
        } else {
            d = 0.0d;
        }
        int i = 4;
        if (stop.isHighlight()) {
            d += (double) i;
        } else if (stop.isIntent()) {
            d += (double) 3;
        } else if (stop.isFamiliar()) {
            d += (double) 2;
        }
        return d;
    }

    /**
     * Runs only when a station is highlighted and that station does not itself serve the
     * departure; the request shares previousRequest, so it cancels any POI fetch still in flight.
     */
    public final void tryFetchPlatformStop(final Departure departure, final VibeTransportTrip vibeTransportTrip) {
        Intrinsics.checkParameterIsNotNull(departure, "departure");
        Intrinsics.checkParameterIsNotNull(vibeTransportTrip, "transportTrip");
        final Stop stop = this.currentHighlightStation;
        if (stop != null && !stop.departsFromThisPlatform(departure)) {
            Disposable disposable = this.previousRequest;
            if (disposable != null) {
                disposable.dispose();
            }
            // Platforms are looked up by the highlighted station's location, not by its id.
            Single<List<Stop>> platformStopsRequest = this.poiRepository.getPlatformStops(TripLocationKt.toLatLng(stop.getLocation())).compose(RxKt.applySingleSchedulers());
            Disposable subscription = platformStopsRequest.subscribe(new Consumer<List<Stop>>() {
                @Override
                public final void accept(List<Stop> platforms) {
                    Stop platform;
                    Intrinsics.checkExpressionValueIsNotNull(platforms, "it");
                    Iterator<Stop> iterator = platforms.iterator();
                    while (true) {
                        if (iterator.hasNext()) {
                            platform = iterator.next();
                            if (platform.departsFromThisPlatform(departure)) {
                                break;
                            }
                        } else {
                            platform = null;
                            break;
                        }
                    }
                    // Takes the first platform that serves the departure and ignores it if
                    // platformNotConsidered rejects it; the parent is recorded only when the
                    // highlighted station is not already a platform.
                    if (platform != null && !StopLayersViewModel.this.platformNotConsidered(platform)) {
                        if (!stop.isPlatformStop()) {
                            StopLayersViewModel.this.setParentStop(stop);
                        }
                        MutableLiveData<Triple<Stop, Departure, VibeTransportTrip>> asMutable = LiveDataKt.asMutable(StopLayersViewModel.this.getToBeHighlightedPlatform());
                        if (asMutable != null) {
                            asMutable.postValue(new Triple<>(platform, departure, vibeTransportTrip));
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable throwable) {
                    Timber.e(throwable);
                }
            });
            Intrinsics.checkExpressionValueIsNotNull(subscription, "poiRepository.getPlatfor\u2026      }\n                )");
            this.previousRequest = untilCleared(subscription);
        }
    }

    /**
     * True for any stop that is not a platform, and for an empty platform unless the preference to
     * show empty platform edges is on.
     */
    public final boolean platformNotConsidered(Stop stop) {
        Intrinsics.checkParameterIsNotNull(stop, "stop");
        if (!stop.isPlatformStop() || (stop.isEmptyPlatformStop() && !this.prefRepository.getEnableShowEmptyPlatformEdges())) {
            return true;
        }
        return false;
    }

    /**
     * The work runs inside fromCallable, so the polyline decoding and stop mapping run on the
     * thread chosen by applySingleSchedulers; the result is posted as one triple.
     */
    public final void parseDepartureDetail(final Departure departure, final VibeTransportTrip vibeTransportTrip) {
        Intrinsics.checkParameterIsNotNull(departure, "departure");
        Intrinsics.checkParameterIsNotNull(vibeTransportTrip, "transportTrip");
        Single<Triple<Integer, List<LatLng>, List<Pair<String, LatLng>>>> departureDetailRequest = Single.fromCallable(new Callable<Triple<Integer, List<LatLng>, List<Pair<String, LatLng>>>>() {
            @Override
            public final Triple<Integer, List<LatLng>, List<Pair<String, LatLng>>> call() {
                String polyline = vibeTransportTrip.getPolyline();
                // A trip without a polyline fails the Single, and the error handler only prints
                // the trace, so departureDetail keeps its previous value.
                if (polyline != null) {
                    int routeColor = StopLayersViewModel.this.getTransportTripRouteColor(departure);
                    Iterable<VibeTripStop> stopList = vibeTransportTrip.getStopList();
                    Intrinsics.checkExpressionValueIsNotNull(stopList, "transportTrip.stopList");
                    List<Pair<String, LatLng>> stopLocations = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(stopList, 10));
                    for (VibeTripStop tripStop : stopList) {
                        Intrinsics.checkExpressionValueIsNotNull(tripStop, "it");
                        stopLocations.add(StopLayersViewModel.this.getIdLocationPair(tripStop));
                    }
                    return new Triple<>(Integer.valueOf(routeColor), StopLayersViewModel.this.adjustServicePolyline(polyline, departure), stopLocations);
                }
                throw new IllegalStateException("On departure detail has no polyline".toString());
            }
        }).compose(RxKt.applySingleSchedulers());
        Disposable subscription = departureDetailRequest.subscribe(new Consumer<Triple<Integer, List<LatLng>, List<Pair<String, LatLng>>>>() {
            @Override
            public final void accept(Triple<Integer, List<LatLng>, List<Pair<String, LatLng>>> triple) {
                MutableLiveData<Triple<Integer, List<LatLng>, List<Pair<String, LatLng>>>> asMutable = LiveDataKt.asMutable(StopLayersViewModel.this.getDepartureDetail());
                if (asMutable != null) {
                    asMutable.postValue(triple);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(subscription, "Single.fromCallable {\n  \u2026          }\n            )");
        untilCleared(subscription);
    }

    /**
     * If the highlighted station is a platform whose id contains the trip stop's source id,
     * case-sensitive, the pair uses the platform's id and location; otherwise it uses the trip
     * stop's own source id and position.
     */
    private final Pair<String, LatLng> getIdLocationPair(VibeTripStop vibeTripStop) {
        Stop stop = this.currentHighlightStation;
        if (stop != null && stop.isPlatformStop()) {
            String id = stop.getId();
            VibePoi tripPoi = vibeTripStop.getStop();
            Intrinsics.checkExpressionValueIsNotNull(tripPoi, "tripStop.stop");
            String tripSourceId = tripPoi.getSourceId();
            Intrinsics.checkExpressionValueIsNotNull(tripSourceId, "tripStop.stop.sourceId");
            if (StringsKt.contains(id, tripSourceId, false)) {
                return new Pair<>(stop.getId(), TripLocationKt.toLatLng(stop.getLocation()));
            }
        }
        VibePoi sourcePoi = vibeTripStop.getStop();
        Intrinsics.checkExpressionValueIsNotNull(sourcePoi, "tripStop.stop");
        String sourceId = sourcePoi.getSourceId();
        VibePoi locationPoi = vibeTripStop.getStop();
        Intrinsics.checkExpressionValueIsNotNull(locationPoi, "tripStop.stop");
        return new Pair<>(sourceId, VibePoiKt.getLatLng(locationPoi));
    }

    /**
     * Decodes the encoded polyline and, for SWITZERLAND builds with a highlighted platform that
     * platformNotConsidered accepts, moves each point near the departure onto that platform; in
     * every other case the decoded points are returned unchanged.
     */
    public final List<LatLng> adjustServicePolyline(String encodedPolyline, Departure departure) {
        Intrinsics.checkParameterIsNotNull(encodedPolyline, "encodedPolyline");
        Intrinsics.checkParameterIsNotNull(departure, "departure");
        List<LatLng> decodedPolyline = PolyUtil.decode(encodedPolyline);
        Stop stop = this.currentHighlightStation;
        if (BuildConfigKt.getFlavor() != Flavor.SWITZERLAND || stop == null || platformNotConsidered(stop)) {
            Intrinsics.checkExpressionValueIsNotNull(decodedPolyline, "decodedPolyline");
            return decodedPolyline;
        }
        Intrinsics.checkExpressionValueIsNotNull(decodedPolyline, "decodedPolyline");
        Iterable<LatLng> iterable = decodedPolyline;
        // points next to the departure are snapped onto the highlighted platform
        List<LatLng> snappedPoints = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (LatLng latLng : iterable) {
            Intrinsics.checkExpressionValueIsNotNull(latLng, "it");
            VibePoi poi = departure.getPoi();
            Intrinsics.checkExpressionValueIsNotNull(poi, "departure.poi");
            // The point count and order stay the same; only points whose LatLngKt.distance to the
            // departure's POI is below 2.0 are replaced by the platform location, so several
            // points may collapse onto one spot.
            if (LatLngKt.distance(latLng, VibePoiKt.getLatLng(poi)) < 2.0d) {
                latLng = TripLocationKt.toLatLng(stop.getLocation());
            }
            snappedPoints.add(latLng);
        }
        return snappedPoints;
    }

    /**
     * Uses the departure's transit colour when it converts with StringKt.toColor and is not near
     * white; a missing colour, a colour that does not convert, or a near-white one falls back to
     * colorDefaultRoute.
     */
    public final int getTransportTripRouteColor(Departure departure) {
        Intrinsics.checkParameterIsNotNull(departure, "departure");
        VibeTransitDetails transitDetails = departure.getTransitDetails();
        Integer routeColor = null;
        String color = transitDetails != null ? transitDetails.getColor() : null;
        if (color != null) {
            routeColor = StringKt.toColor(color);
        }
        if (routeColor == null || ExtensionsKt.isNearWhiteColor(routeColor.intValue())) {
            return ResourcesKt.getColorResource(R.color.colorDefaultRoute);
        }
        return routeColor.intValue();
    }

    /**
     * Returns the first config in list order whose range is above the zoom, so the configs are
     * expected in ascending range; with ranges 12 and 16, zoom 14 picks the second.
     */
    public final MobilityServiceIsometricConfig getMobilityServiceScale(float zoomLevel) {
        MobilityServiceIsometricConfig config;
        Iterator<MobilityServiceIsometricConfig> iterator = this.mobilityServicePointConfig.getMobilityServiceIsometricConfigs().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                config = null;
                break;
            }
            config = iterator.next();
            if (zoomLevel < config.getRange()) {
                break;
            }
        }
        MobilityServiceIsometricConfig matchingConfig = config;
        if (matchingConfig != null) {
            return matchingConfig;
        }
        // A zoom at or above every range, or an empty config list, ends here with an exception
        // instead of a default.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    /**
     * Checks in order: accessibility, then intent, then familiar, then default. Accessibility is
     * read live from AccessibilityStateConfig here, not from lastAccessibilityStatus.
     */
    public final HereNowMapState getCurrentHereNowMapState() {
        if (AccessibilityStateConfig.INSTANCE.isAccessibilityModeEnabled()) {
            return HereNowMapState.ACCESSIBILITY;
        }
        // Intent applies only while the now state is INTENT and intent stops have been assigned;
        // otherwise familiar stations, if any, decide the state.
        if (this.nowState == NowState.INTENT && (!this.intentStations.isEmpty())) {
            return HereNowMapState.INTENT;
        }
        if (!this.familiarStations.isEmpty()) {
            return HereNowMapState.FAMILIAR;
        }
        return HereNowMapState.DEFAULT;
    }
}
