/*
 * Fetches the stops inside a map region from StopApi, passing each StopRequest field as a separate
 * argument. It then unwraps the emitted StopsResponse so callers receive a Single of the plain
 * stop list.
 */
package com.cyletec.core.vibeclient.stop.repo;

import com.cyletec.core.vibeclient.stop.api.StopApi;
import com.cyletec.core.vibeclient.stop.api.data.StopsResponse;
import com.cyletec.core.vibeclient.stop.model.Stop;
import com.cyletec.core.vibeclient.stop.model.StopRequest;

import io.reactivex.Single;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class StopRepo {
  private final StopApi stopApi;

  public StopRepo(StopApi stopApi) {
    Intrinsics.checkParameterIsNotNull(stopApi, "stopApi");
    this.stopApi = stopApi;
  }

  public final Single<List<Stop>> getStops(StopRequest stopRequest) {
    Intrinsics.checkParameterIsNotNull(stopRequest, "stopRequest");
    // The arguments are positional, so their order must match StopApi.getStops: ne, sw, limit,
    // location info, location type, mots.
    Single<List<Stop>> stops = stopApi.getStops(stopRequest.getNe(),
        stopRequest.getSw(),
        stopRequest.getLimitNumber(),
        stopRequest.getCurrentLocationInfo(),
        stopRequest.getLocationType(),
        stopRequest.getMots()).map(new Function<StopsResponse, List<Stop>>() {
          @Override
          public final List<Stop> apply(StopsResponse response) {
            // An exception thrown inside map ends the Single with an error instead of a list, and
            // RxJava rejects a null stops list the same way.
            Intrinsics.checkParameterIsNotNull(response, "it");
            return response.getStops();
          }
        });
    Intrinsics.checkExpressionValueIsNotNull(stops, "stopApi.getStops(\n      \u2026       ).map { it.stops }");
    return stops;
  }
}
