package com.cyletec;

import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibeTransportTrip;
import com.cyletec.model.domain.routing.Departure;
import com.cyletec.model.domain.routing.DepartureBoard;
import com.cyletec.model.domain.routing.DeparturesRequest;
import com.cyletec.model.domain.routing.PoiRequest;
import com.cyletec.model.domain.routing.RoutingRequest;
import com.cyletec.model.domain.routing.Stop;
import com.cyletec.model.domain.routing.StopRequest;
import com.cyletec.model.domain.routing.TransportTripsRequest;

import java.util.List;

/**
 * The entry point to the Transit Service.
 * The service provides means to search for journeys, POIs, stops and departures.
 */
public interface TransitService {

    /**
     * This method registers a callback.
     *
     * @param callback callback to register.
     */
    void registerListener(final Callback callback);

    /**
     * This method unregisters a callback.
     *
     * @param callback callback to unregister.
     */
    void unregisterListener(final Callback callback);

    /**
     * Find journeys for the given request.
     *
     * @param request the {@link RoutingRequest} object containing search parameters
     * @return emits a list of journeys
     */
    io.reactivex.Single<List<VibeJourney>> searchJourneys(RoutingRequest request);

    /**
     * Find details for requested POIs.
     *
     * @param request the {@link PoiRequest} object
     * @return emits a list of journey POIs found
     */
    io.reactivex.Single<List<VibePoi>> searchPois(PoiRequest request);

    /**
     * Find departures for the given request.
     *
     * @param request the {@link DeparturesRequest} object containing search parameters
     * @return emits the list of departures which were found
     */
    io.reactivex.Single<List<Departure>> getDepartures( DeparturesRequest request);

    /**
     * Find stops for the given request.
     *
     * @param request the {@link StopRequest} object
     * @return emits the list of stops which were found
     */
    io.reactivex.Single<List<Stop>> searchStops(StopRequest request);

    /**
     * Find the transport trips.
     *
     * @param request the {@link TransportTripsRequest} object containing search parameters
     * @return emits the transport trip
     */
    io.reactivex.Single<VibeTransportTrip> getTransportTrips( TransportTripsRequest request );

    /**
     * Find board details for the given request
     *
     * @param request the {@link DeparturesRequest} object containing search parameters
     * @return emits the board details
     */
    io.reactivex.Single<DepartureBoard> getDepartureBoard( DeparturesRequest request );

    /**
     * Observable to the current PoI.
     */
    io.reactivex.Maybe<VibePoi> observeCurrentPoi();

    /**
     * Observable to the selected PoI.
     */
    io.reactivex.Maybe<VibePoi> observeSelectedPoi();
}
