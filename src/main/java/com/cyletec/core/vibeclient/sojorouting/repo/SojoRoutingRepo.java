/*
 * Turns two routing back ends into RxJava Singles. Callback-based Routing calls for POIs, stops
 * and journeys are wrapped with Single.create, and ApiCallbackAdapter bridges each callback to the
 * Single's emitter. Predicted POIs go through RoutingApi instead, which already returns a Single:
 * the request is first flattened into a query map, and the response is then reduced to its POI
 * list. The two collaborators are set once in the constructor and shared by every call.
 */
package com.cyletec.core.vibeclient.sojorouting.repo;

import com.cyletec.core.vibeclient.sojorouting.api.RoutingApi;
import com.cyletec.core.vibeclient.sojorouting.api.data.PredictedPoisResponse;
import com.cyletec.model.domain.Coordinate;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.routing.PoiRequest;
import com.cyletec.model.domain.routing.RoutingRequest;
import com.cyletec.model.domain.routing.Stop;
import com.cyletec.model.domain.routing.StopRequest;
import com.cyletec.utils.api.ApiCallbackAdapter;
import com.cyletec.vibe.Routing;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Wraps the Vibe routing to fit the Sojo needs */
public final class SojoRoutingRepo {

  private final Routing routing;
  private final RoutingApi routingApi;

  public SojoRoutingRepo(Routing routing, RoutingApi routingApi) {
    Intrinsics.checkParameterIsNotNull(routing, "routing");
    Intrinsics.checkParameterIsNotNull(routingApi, "routingApi");
    this.routing = routing;
    this.routingApi = routingApi;
  }

  /**
   * Builds the query map, leaving out any key whose source is null, so a request with neither a
   * limit nor a position yields an empty map. For example, a limit of 5 gives "limit" -> "5".
   */
  private final Map<String, String> toPredictedPoisParams(PoiRequest request) {
    Map<String, String> map = new HashMap<>();
    Integer limit = request.getLimit();
    if (limit != null) {
      int limitValue = limit;
      String limitText = String.valueOf(limitValue);
      map.put("limit", limitText);
    }

    Coordinate userPosition = request.getUserPosition();
    if (userPosition != null) {
      // The position is sent as two separate entries, in the text form String.valueOf gives each
      // coordinate.
      String userLon = String.valueOf(userPosition.getLongitude());
      map.put("userLon", userLon);
      String userLat = String.valueOf(userPosition.getLatitude());
      map.put("userLat", userLat);
    }


    return map;
  }

  public final Single<List<VibePoi>> getPois(final PoiRequest request) {
    Intrinsics.checkParameterIsNotNull(request, "request");
    // The Routing call is deferred until subscription and runs again for each new subscriber, so
    // subscribing twice issues two requests.
    Single<List<VibePoi>> single =
        Single.create(new SingleOnSubscribe<List<VibePoi>>() {
          @Override
          public final void subscribe(SingleEmitter<List<VibePoi>> emitter) {
            Intrinsics.checkParameterIsNotNull(emitter, "it");
            SojoRoutingRepo.this.routing.getPois(request, ApiCallbackAdapter.INSTANCE.toApiCallback(emitter));
          }
        });
    // Kotlin-style non-null check on the created Single; the string is only the failure message.
    Intrinsics.checkExpressionValueIsNotNull(single, "Single.create {\n        …piCallback(it))\n        }");
    return single;
  }

  public final Single<List<VibePoi>> getPredictedPois(PoiRequest request) {
    Intrinsics.checkParameterIsNotNull(request, "request");
    Single<List<VibePoi>> single =
        routingApi.getPredictedPois(toPredictedPoisParams(request))
            .map(new Function<PredictedPoisResponse, List<VibePoi>>() {
              @Override
              public final List<VibePoi> apply(PredictedPoisResponse response) {
                Intrinsics.checkParameterIsNotNull(response, "it");
                return response.getPois();
              }
            });

    Intrinsics.checkExpressionValueIsNotNull(single, "routingApi.getPredictedP…Params()).map { it.pois }");
    return single;
  }

  public final Single<List<Stop>> getStops(final StopRequest request) {
    Intrinsics.checkParameterIsNotNull(request, "request");
    // Same deferred wrapping as getPois, here around routing.getStops.
    Single<List<Stop>> single =
        Single.create(new SingleOnSubscribe<List<Stop>>() {
          @Override
          public final void subscribe(SingleEmitter<List<Stop>> emitter) {
            Intrinsics.checkParameterIsNotNull(emitter, "it");
            SojoRoutingRepo.this.routing.getStops(request, ApiCallbackAdapter.INSTANCE.toApiCallback(emitter));
          }
        });

    Intrinsics.checkExpressionValueIsNotNull(single, "Single.create { routing.…est, toApiCallback(it)) }");
    return single;
  }

  public final Single<List<VibeJourney>> getVibeJourneys(final RoutingRequest request) {
    Intrinsics.checkParameterIsNotNull(request, "request");
    // Same pattern for journeys: routing.getJourneys runs on each subscription, with its callback
    // feeding the emitter.
    Single<List<VibeJourney>> single =
        Single.create(new SingleOnSubscribe<List<VibeJourney>>() {
          @Override
          public final void subscribe(SingleEmitter<List<VibeJourney>> emitter) {
            Intrinsics.checkParameterIsNotNull(emitter, "it");
            SojoRoutingRepo.this.routing.getJourneys(request, ApiCallbackAdapter.INSTANCE.toApiCallback(emitter));
          }
        });
    Intrinsics.checkExpressionValueIsNotNull(single, "Single.create { routing.…est, toApiCallback(it)) }");
    return single;
  }
}
