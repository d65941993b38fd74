package com.cyletec;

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
import com.cyletec.vibe.Routing;

import java.util.List;

/**
 * Routing manager for journeys, POIs, departures and other routing-related data.
 */
public class RoutingClient implements Routing {
  /**
   * Every method here only forwards to this backend and hands the result to the callback, with no
   * caching or retry of its own.
   */
  private final TransitService backend;

  public RoutingClient(TransitService backend) {
    this.backend = backend;
  }

  /**
   * Requests departure board for given {@link Stop}.
   *
   * @param request  request
   * @param callback callback
   */
  @Override
  public void getDepartureBoard(DeparturesRequest request, ApiCallback<DepartureBoard> callback) {
    // Each call subscribes at once through RequestSubscriber.subscribeSingle, so the request starts
    // when the method is called, not later.
    RequestSubscriber.subscribeSingle(backend.getDepartureBoard(request), callback);
  }

  /**
   * Requests departures for given {@link Stop}.
   *
   * @param request  request
   * @param callback callback
   */
  @Override
  public void getDepartures(DeparturesRequest request, ApiCallback<List<Departure>> callback) {
    RequestSubscriber.subscribeSingle(backend.getDepartures(request), callback);
  }

  /**
   * Gets journeys from origin to destination.
   *
   * @param request  {@link RoutingRequest}
   * @param callback callback
   */
  @Override
  public void getJourneys(RoutingRequest request, ApiCallback<List<VibeJourney>> callback) {
    RequestSubscriber.subscribeSingle(backend.searchJourneys(request), callback);
  }

  /**
   * Gets POIs.
   *
   * @param request  {@link PoiRequest}
   * @param callback callback
   */
  @Override
  public void getPois(PoiRequest request, ApiCallback<List<VibePoi>> callback) {
    RequestSubscriber.subscribeSingle(backend.searchPois(request), callback);
  }

  /**
   * Gets POIs.
   *
   * @param request  {@link PoisQueryRequest}
   * @param callback callback
   * @deprecated Use {@link #getPois(PoiRequest, ApiCallback)} instead.
   */
  @Override
  @Deprecated
  public void getPois(PoisQueryRequest request, ApiCallback<PoisQueryResult> callback) {
    // The legacy request is turned into a PoiRequest and the list result is wrapped in
    // PoisQueryResult, so both getPois overloads run the same backend search and differ only in
    // the shape of the result.
    RequestSubscriber.subscribeSingle(
        backend.searchPois(request.toPoiRequest()).map(PoisQueryResult::new), callback);
  }

  /**
   * Requests stops.
   *
   * @param request  stop request
   * @param callback callback
   */
  @Override
  public void getStops(StopRequest request, ApiCallback<List<Stop>> callback) {
    RequestSubscriber.subscribeSingle(backend.searchStops(request), callback);
  }

  /**
   * Get transport trip details.
   *
   * @param request  request params
   * @param callback callback
   */
  @Override
  public void getTransportTrip(
      TransportTripsRequest request, ApiCallback<VibeTransportTrip> callback) {
    RequestSubscriber.subscribeSingle(backend.getTransportTrips(request), callback);
  }
}
