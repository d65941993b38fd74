/*
 * Builds query-parameter maps from request objects and sends them to one of two TransportApi
 * instances, chosen on each call by whether the state tracker reports a registered state. Each
 * call returns an RxJava Single whose response goes through ApiErrors.checkResponse and is then
 * unwrapped. When a departure or journey lookup succeeds, it replaces the shared currentEndpoints
 * with a new JourneyEndpoints stamped with now plus the configured max age, and then runs every
 * registered Callback. The two observe methods read that stored value lazily when subscribed, and
 * yield an empty Maybe until a lookup has stored one.
 */
package com.cyletec;

import android.database.Observable;

import com.cyletec.model.domain.Coordinate;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibeTransportTrip;
import com.cyletec.model.domain.routing.Departure;
import com.cyletec.model.domain.routing.DepartureBoard;
import com.cyletec.model.domain.routing.DeparturesRequest;
import com.cyletec.model.domain.routing.PoiRequest;
import com.cyletec.model.domain.routing.RouteRequestPoi;
import com.cyletec.model.domain.routing.RoutingRequest;
import com.cyletec.model.domain.routing.RoutingRequestTransportMode;
import com.cyletec.model.domain.routing.Stop;
import com.cyletec.model.domain.routing.StopRequest;
import com.cyletec.model.domain.routing.StopType;
import com.cyletec.model.domain.routing.TransportTripsRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Extends Android's Observable, so registered Callbacks live in the inherited mObservers list,
 * which setCurrentEndpoints walks.
 */
public class TransitServiceImpl extends Observable<Callback> implements TransitService {
    private final IntentSearchConfig sessionConfig;
    private final TransportApi remoteApi;
    private final TransportApi fallbackApi;
    private final com.cyletec.common.state.VibeStateTracker stateTracker;
    private final SessionPreferences regionProvider;
    /**
     * Null until a departure lookup succeeds or a journey search returns at least one journey.
     */
    private JourneyEndpoints currentEndpoints;

    public TransitServiceImpl(IntentSearchConfig sessionConfig, TransportApi remoteApi, TransportApi fallbackApi, com.cyletec.common.state.VibeStateTracker stateTracker, SessionPreferences sessionPreferences) {
        this.sessionConfig = sessionConfig;
        this.remoteApi = remoteApi;
        this.fallbackApi = fallbackApi;
        this.stateTracker = stateTracker;
        regionProvider = sessionPreferences;
    }

    /**
     * Unwraps the board so that the Single emits it directly; the same pattern is used for
     * departures and stops below.
     */
    private static io.reactivex.SingleSource<DepartureBoard> mapDeparturesResponse(DepartureBoardResponse it) throws Exception {
        return io.reactivex.Single.just(it.getDepartureBoard());
    }

    private static io.reactivex.SingleSource<List<Departure>> mapDepartureBoardResponse(DeparturesResponse it) throws Exception {
        return io.reactivex.Single.just(it.getDepartures());
    }

    /**
     * Both OK and ZERO_RESULTS emit the journey list. Any other status fails the Single with an
     * Exception whose message is the status's enum name.
     */
    private static io.reactivex.SingleSource mapRoutingResponse(VibeJourneysResponse response) throws Exception {
        switch (response.getStatus()) {
            case OK:
            case ZERO_RESULTS: {
                return io.reactivex.Single.just(response.getJourneys());
            }
            default: {
                return io.reactivex.Single.error(new Exception(response.getStatus().name()));
            }
        }
    }

    private static io.reactivex.SingleSource mapStopsResponse(StopList it) throws Exception {
        return io.reactivex.Single.just(it.getStops());
    }

    /**
     * Comma-joins the elements' string forms, e.g. elements 3 and 7 give "3,7"; a null or empty
     * iterable gives "all". A second iterator is taken after the emptiness check, so the first
     * element is still read.
     */
    private String joinValues(Iterable<?> iterable) {
        if (iterable != null && iterable.iterator().hasNext()) {
            Iterator<?> it = iterable.iterator();
            StringBuilder sb = new StringBuilder();
            Object next = it.next();
            sb.append(next);
            while (it.hasNext()) {
                sb.append(",");
                sb.append(it.next().toString());
            }
            return sb.toString();
        }
        return "all";
    }

    /**
     * Keys are the prefix plus Id, Name, Lat or Lon, e.g. prefix "from" with a coordinate gives
     * fromLat and fromLon. A null id, name or coordinate leaves its keys out, but the poi itself
     * must be non-null because it is dereferenced without a check.
     */
    private Map<String, String> poiParams(RouteRequestPoi poi, String prefix) {
        HashMap<String, String> map = new HashMap<>();
        String id = poi.getId();
        if (id != null) {
            map.put(prefix + "Id", id);
        }
        String name = poi.getName();
        if (name != null) {
            map.put(prefix + "Name", name);
        }
        Coordinate coord = poi.getCoordinate();
        if (coord != null) {
            map.put(prefix + "Lat", Double.toString(coord.getLatitude()));
            map.put(prefix + "Lon", Double.toString(coord.getLongitude()));
        }
        return map;
    }

    /**
     * Stores the board's first departure POI, or null for an empty board, in the position where
     * notifyJourneys puts the departure POI, with the other POI null. Observers run even when the
     * board is empty.
     */
    private void notifyDepartures(DepartureBoard board) throws Exception {
        setCurrentEndpoints(new JourneyEndpoints(org.joda.time.DateTime.now().plus(sessionConfig.getMaxAgeMillis()), null, board.getDepartures().isEmpty() ? null : board.getDepartures().get(0).getPoi()));
    }

    /**
     * Does the same as notifyDepartures, but for a bare departure list.
     */
    private void notifyDepartureList(List<Departure> departures) throws Exception {
        setCurrentEndpoints(new JourneyEndpoints(org.joda.time.DateTime.now().plus(sessionConfig.getMaxAgeMillis()), null, departures.isEmpty() ? null : departures.get(0).getPoi()));
    }

    /**
     * An empty result leaves the previous endpoints in place and runs no observers; otherwise only
     * the first journey's departure and arrival POIs are kept. The cast relies on the list holding
     * VibeJourney objects, as mapRoutingResponse emits.
     */
    private void notifyJourneys(List journeys) throws Exception {
        if (journeys.size() > 0) {
            VibeJourney journey = (VibeJourney) journeys.get(0);
            VibePoi departure = journey.getDeparturePoi();
            VibePoi arrival = journey.getArrivalPoi();
            setCurrentEndpoints(new JourneyEndpoints(org.joda.time.DateTime.now().plus(sessionConfig.getMaxAgeMillis()), arrival, departure));
        }
    }

    private JourneyEndpoints getCurrentEndpoints() throws Exception {
        return currentEndpoints;
    }

    /**
     * Shared by getDepartureBoard and getDepartures. Language is always sent and falls back to the
     * default locale's language code, such as "en". Every other key is added only when its source
     * is non-null, so an empty request sends just the language, plus the region when a token
     * exists.
     */
    private Map<String, String> departuresParams(DeparturesRequest departuresRequest) {
        HashMap<String, String> map = new HashMap<>();
        if (regionProvider.getToken() != null) {
            map.put("region", regionProvider.getToken());
        }
        if (departuresRequest.getLimit() != null) {
            map.put("limit", departuresRequest.getLimit().toString());
        }
        map.put("language", departuresRequest.getLanguage() != null ? departuresRequest.getLanguage() : Locale.getDefault().getLanguage());
        if (departuresRequest.getDepartureId() != null) {
            map.put("fromId", departuresRequest.getDepartureId());
        }
        if (departuresRequest.getDepartureName() != null) {
            map.put("fromName", departuresRequest.getDepartureName());
        }
        if (departuresRequest.getDepartAfter() != null) {
            map.put("departureTime", departuresRequest.getDepartAfter().toString());
        }
        if (departuresRequest.getLocation() != null) {
            map.put("lat", String.valueOf(departuresRequest.getLocation().getLatitude()));
            map.put("lon", String.valueOf(departuresRequest.getLocation().getLongitude()));
        }
        if (departuresRequest.getRadius() != null) {
            map.put("radius", departuresRequest.getRadius().toString());
        }
        return map;
    }

    /**
     * Returns the same field as getCurrentEndpoints, so the two observe methods read one stored
     * value and differ only in which POI they take from it.
     */
    private JourneyEndpoints getPendingEndpoints() throws Exception {
        return currentEndpoints;
    }

    /**
     * Runs when a request method is called, not when the Single is subscribed to, so a Single
     * built before registration keeps using the fallback API.
     */
    private TransportApi selectApi() {
        if (stateTracker.getState().isRegistered()) {
            return remoteApi;
        }
        return fallbackApi;
    }

    /**
     * Observers run synchronously on the caller's thread while the mObservers lock is held.
     * Walking backwards means an observer that unregisters itself inside run removes only an index
     * that was already visited, so the remaining observers are still called.
     */
    void setCurrentEndpoints(JourneyEndpoints endpoints) {
        currentEndpoints = endpoints;
        // Notify observers in reverse registration order
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).run();
            }
        }
    }

    @Override
    public void unregisterListener(Callback listener) {
        super.unregisterObserver(listener);
    }

    @Override
    public void registerListener(Callback listener) {
        super.registerObserver(listener);
    }

    @Override
    public io.reactivex.Single<DepartureBoard> getDepartureBoard(DeparturesRequest departuresRequest) {
        TransportApi api = selectApi();
        Map<String, String> departuresParams = departuresParams(departuresRequest);
        // getServices must be non-null; a service key is added only for a non-empty list.
        if (departuresRequest.getServices().size() > 0) {
            departuresParams.put("service", joinValues(departuresRequest.getServices()));
        }
        // notifyDepartures runs in doOnSuccess, before the subscriber receives the board; if it
        // throws, the subscriber gets an error instead of the board.
        return api.getDeparturesV2(departuresParams)
                .flatMap(ApiErrors::checkResponse)
                .flatMap(departureBoardResponse -> TransitServiceImpl.mapDeparturesResponse(departureBoardResponse))
                .doOnSuccess(departureBoard -> this.notifyDepartures(departureBoard));
    }

    @Override
    public io.reactivex.Single<List<VibePoi>> searchPois(PoiRequest poiRequest) {
        TransportApi vibeApi = selectApi();
        HashMap<String, String> map = new HashMap<>();
        // The bounding box is sent only when both corners are set; a single corner on its own is
        // dropped.
        if (poiRequest.getMinBoundingBoxPosition() != null && poiRequest.getMaxBoundingBoxPosition() != null) {
            map.put("minLat", String.valueOf(poiRequest.getMinBoundingBoxPosition().getLatitude()));
            map.put("minLon", String.valueOf(poiRequest.getMinBoundingBoxPosition().getLongitude()));
            map.put("maxLat", String.valueOf(poiRequest.getMaxBoundingBoxPosition().getLatitude()));
            map.put("maxLon", String.valueOf(poiRequest.getMaxBoundingBoxPosition().getLongitude()));
        }
        if (poiRequest.getUserPosition() != null) {
            map.put("userLat", String.valueOf(poiRequest.getUserPosition().getLatitude()));
            map.put("userLon", String.valueOf(poiRequest.getUserPosition().getLongitude()));
        }
        if (regionProvider.getToken() != null) {
            map.put("region", regionProvider.getToken());
        }
        // Each list filter must be non-null and is sent only when non-empty, comma-joined by
        // joinValues.
        if (poiRequest.getPoiFilter().size() > 0) {
            map.put("poiType", joinValues(poiRequest.getPoiFilter()));
        }
        if (poiRequest.getStopFilter().size() > 0) {
            map.put("stopType", joinValues(poiRequest.getStopFilter()));
        }
        if (poiRequest.getLimit() != null) {
            map.put("limit", poiRequest.getLimit().toString());
        }
        if (poiRequest.getMobilityServices().size() > 0) {
            map.put("mobilityService", joinValues(poiRequest.getMobilityServices()));
        }
        // The stop-filter map is serialized to JSON with a new Gson instance and sent as a single
        // string; "all" is used only if that string comes out empty.
        if (poiRequest.getStopFilters().size() > 0) {
            Map<String, Set<StopType>> stopFilters = poiRequest.getStopFilters();
            String stopFilter = "all";
            if (stopFilters != null && !stopFilters.isEmpty()) {
                String json = new Gson().toJson(stopFilters);
                if (json.length() != 0) {
                    stopFilter = json;
                }
            }
            map.put("stopFilter", stopFilter);
        }
        if (poiRequest.getQuery() != null) {
            map.put("query", poiRequest.getQuery());
        }
        // Unlike departures and journeys, POI results neither change the stored endpoints nor
        // notify observers.
        return vibeApi.getPois(map)
                .flatMap(ApiErrors::checkResponse)
                .map(VibePoiResponse::getPois);
    }

    @Override
    public io.reactivex.Single<List<VibeJourney>> searchJourneys(RoutingRequest routingRequest) {
        io.reactivex.Single<List<VibeJourney>> journeys;
        TransportApi vibeApi = selectApi();
        HashMap<String, String> params = new HashMap<>();
        if (regionProvider.getToken() != null) {
            params.put("region", regionProvider.getToken());
        }
        // The limit defaults to 5 when the request leaves it null.
        params.put("limit", routingRequest.getLimit() != null ? routingRequest.getLimit().toString() : Integer.toString(5));
        params.put("language", routingRequest.getLanguage() != null ? routingRequest.getLanguage() : Locale.getDefault().getLanguage());
        // From and to are required because poiParams dereferences them without a check; via is
        // optional.
        params.putAll(poiParams(routingRequest.getFrom(), "from"));
        params.putAll(poiParams(routingRequest.getTo(), "to"));
        if (routingRequest.getVia() != null) {
            params.putAll(poiParams(routingRequest.getVia(), "via"));
        }
        Boolean useDirectOnly = routingRequest.useDirectOnly();
        if (useDirectOnly != null) {
            params.put("directOnly", useDirectOnly.toString());
        }
        // Both mode lists merge into one set, so duplicate strings collapse and the comma order
        // follows the HashSet rather than the request.
        if (!routingRequest.getModes().isEmpty() || !routingRequest.getTransportModes().isEmpty()) {
            HashSet<String> hashSet = new HashSet<>();
            for (ModeOfTransport modeOfTransport : routingRequest.getModes()) {
                hashSet.add(modeOfTransport.getMotString());
            }
            for (RoutingRequestTransportMode transportMode : routingRequest.getTransportModes()) {
                hashSet.add(transportMode.name());
            }
            params.put("mode", joinValues(hashSet));
        }
        Boolean excludeCancelled = routingRequest.excludeCancelled();
        if (excludeCancelled != null) {
            params.put("excludeCancelled", excludeCancelled.toString());
        }
        Long arriveBy = routingRequest.getArriveBy();
        if (arriveBy != null) {
            // Times are sent as the raw Long in decimal, e.g. 1000 becomes "1000", with no unit
            // conversion here.
            params.put("arrivalTime", String.valueOf(arriveBy));
        }
        Long departAfter = routingRequest.getDepartAfter();
        if (departAfter != null) {
            params.put("departureTime", String.valueOf(departAfter));
        }
        Boolean withWheelChairAccessibility = routingRequest.withWheelChairAccessibility();
        // Only an explicit true adds accessibility=wheelchair; null and false add nothing.
        if (withWheelChairAccessibility != null && withWheelChairAccessibility) {
            params.put("accessibility", "wheelchair");
        }
        if (routingRequest.getMobilityServices().size() > 0) {
            params.put("mobilityService", joinValues(routingRequest.getMobilityServices()));
        }
        if (routingRequest.getLegReplacement() != null) {
            params.put("legReplacement", routingRequest.getLegReplacement().toString());
        }
        if (routingRequest.getIntermodal() != null) {
            params.put("intermodal", String.valueOf(routingRequest.getIntermodal()));
        }
        journeys = vibeApi.getJourney(params)
                .flatMap(ApiErrors::checkResponse)
                .flatMap(response -> mapRoutingResponse(response));
        // On success, the first journey's POIs are stored and observers run before the list
        // reaches the subscriber.
        return journeys.doOnSuccess(value -> this.notifyJourneys(value));
    }

    @Override
    public io.reactivex.Single<List<Stop>> searchStops(StopRequest stopRequest) {
        TransportApi vibeApi = selectApi();
        HashMap<String, String> params = new HashMap<>();
        if (regionProvider.getToken() != null) {
            params.put("region", regionProvider.getToken());
        }
        if (stopRequest.getLimit() != null) {
            params.put("limit", stopRequest.getLimit().toString());
        }
        Coordinate nearBy = stopRequest.getNearBy();
        if (nearBy != null) {
            params.put("nearbyLat", Double.toString(nearBy.getLatitude()));
            params.put("nearbyLon", Double.toString(nearBy.getLongitude()));
        }
        if (stopRequest.getQuery() != null) {
            params.put("query", stopRequest.getQuery());
        }
        // Stop searches leave the stored endpoints untouched.
        return vibeApi.getStops(params)
                .flatMap(ApiErrors::checkResponse)
                .flatMap(stopList -> mapStopsResponse(stopList));
    }

    @Override
    public io.reactivex.Single<VibeTransportTrip> getTransportTrips(TransportTripsRequest transportTripsRequest) {
        HashMap<String, String> map = new HashMap<>();
        if (regionProvider.getToken() != null) {
            map.put("region", regionProvider.getToken());
        }
        map.put("language",
                transportTripsRequest.getLanguage() != null ? transportTripsRequest.getLanguage() :
                        Locale.getDefault().getLanguage());
        // The trip id is passed as its own argument; the map carries only the region and the
        // language.
        return selectApi().getTransportTrip(transportTripsRequest.getTripId(), map)
                .flatMap(ApiErrors::checkResponse)
                .map(TripResponse::getTrip);
    }

    @Override
    public io.reactivex.Maybe<VibePoi> observeCurrentPoi() {
        // fromCallable defers the read until subscription, and a null value makes the Maybe
        // complete empty, so subscribing before any lookup yields no POI.
        return io.reactivex.Maybe.fromCallable(() -> getPendingEndpoints())
                .flatMap(JourneyEndpoints::currentPoi);
    }

    @Override
    public io.reactivex.Maybe<VibePoi> observeSelectedPoi() {
        // Reads the stored value the same deferred way; it differs only in taking the selected
        // POI.
        return io.reactivex.Maybe.fromCallable(() -> getCurrentEndpoints())
                .flatMap(JourneyEndpoints::selectedPoi);
    }

    @Override
    public io.reactivex.Single<List<Departure>> getDepartures(DeparturesRequest departuresRequest) {
        // Unlike getDepartureBoard, no service parameter is added here; on success
        // notifyDepartureList stores the first departure's POI.
        return selectApi()
                .getDepartures(departuresParams(departuresRequest))
                .flatMap(ApiErrors::checkResponse)
                .flatMap(response -> mapDepartureBoardResponse(response))
                .doOnSuccess(departures -> this.notifyDepartureList(departures));
    }
}
