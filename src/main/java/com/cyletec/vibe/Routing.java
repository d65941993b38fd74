package com.cyletec.vibe;

import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibeTransportTrip;
import com.cyletec.model.domain.routing.Departure;
import com.cyletec.model.domain.routing.DepartureBoard;
import com.cyletec.model.domain.routing.DeparturesRequest;
import com.cyletec.model.domain.routing.PoiRequest;
import com.cyletec.model.domain.routing.PoisQueryRequest;
import com.cyletec.model.domain.routing.PoisQueryResult;
import com.cyletec.model.domain.routing.RoutingRequest;
import com.cyletec.model.domain.routing.Stop;
import com.cyletec.model.domain.routing.StopRequest;
import com.cyletec.model.domain.routing.TransportTripsRequest;

import java.util.List;

/**
 * Transit routing queries cover stops, journeys, points of interest, transport trips and
 * departures. Every method returns nothing and delivers its result or error through the given
 * callback.
 */
public interface Routing {
    /**
     * Gets a list of transport stop locations near a defined location.
     *
     * @param stopRequest Information of the stops to be retrieved.
     * @param callback    The callback to be notified about the operation result <code>List</code>
     *                    with stop locations.
     */
    void getStops(StopRequest stopRequest, final ApiCallback<List<Stop>> callback);

    /**
     * Starts off a selection of journeys and their transport legs, for a given origin and
     * destination using the long/lat position. Request journeys starting either at a given date
     * time or ending at a given time.
     *
     * @param routingRequest Request to get journeys for.
     * @param callback       The callback to be notified about the operation result
     *                       <code>List</code> with journeys.
     */
    void getJourneys(RoutingRequest routingRequest, final ApiCallback<List<VibeJourney>> callback);

    /**
     * Gets the points of interest described by poiRequest. The list of VibePoi is delivered to the
     * callback.
     */
    void getPois(PoiRequest poiRequest, final ApiCallback<List<VibePoi>> callback);

    /**
     * Gets a trip over one or more transport mediums that can connect a passenger with
     * various places in the route.
     *
     * @param transportTripsRequest Request to get a transport trip for.
     * @param callback              The callback to be notified about the operation result
     *                              with the transport trip.
     */
    void getTransportTrip(TransportTripsRequest transportTripsRequest,
                          final ApiCallback<VibeTransportTrip> callback);

    /**
     * Gets a departure board for the request. It takes the same DeparturesRequest as
     * getDepartures, which yields a plain list instead.
     */
    void getDepartureBoard(DeparturesRequest departureBoardRequest,
                           final ApiCallback<DepartureBoard> callback);

    /**
     * Gets departures for the request as a list, not grouped into a DepartureBoard.
     */
    void getDepartures(DeparturesRequest departuresRequest,
                       final ApiCallback<List<Departure>> callback);

    /**
     * This is the deprecated point of interest query. It yields a PoisQueryResult rather than the
     * list of VibePoi given by the PoiRequest overload.
     */
    @Deprecated
    void getPois(PoisQueryRequest poisQueryRequest,
                 final ApiCallback<PoisQueryResult> callback);
}
