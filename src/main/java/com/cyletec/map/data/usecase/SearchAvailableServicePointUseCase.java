/*
 * Looks up the mobility service point at a departure POI. It sends the routing client a small
 * bounding-box query, filtered by the POI's source name and id and by the service-point type. The
 * returned list is reduced to the first entry with the same source id, emitted as an Optional.
 */
package com.cyletec.map.data.usecase;

import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibePoiType;
import com.cyletec.model.domain.mobility.MobilityServicePoint;
import com.cyletec.model.domain.routing.PoiRequest;
import com.cyletec.utils.impls.Optional;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class SearchAvailableServicePointUseCase {

  private final SojoRoutingClient routingClient;

  public SearchAvailableServicePointUseCase(SojoRoutingClient routingClient) {
    Intrinsics.checkParameterIsNotNull(routingClient, "routingClient");
    this.routingClient = routingClient;
  }

  public final Single<Optional<MobilityServicePoint>> searchAvailableServicePoint(VibePoi departurePoi) {
    Intrinsics.checkParameterIsNotNull(departurePoi, "departurePoi");
    // The box reaches 0.0001 degrees on each side of the POI, e.g. latitude 48.5 gives 48.4999 to
    // 48.5001.
    PoiRequest request =
        new PoiRequest.Builder()
            .inBoundingBox(departurePoi.getLat() - 0.0001, departurePoi.getLon() - 0.0001,
                departurePoi.getLat() + 0.0001, departurePoi.getLon() + 0.0001)
            .addMobilityServiceFilter(departurePoi.getSourceName(), departurePoi.getSourceId()).addPoiTypeFilter(VibePoiType.MOBILITY_SERVICE_POINT)
            .build();
    Single<Optional<MobilityServicePoint>> result = this.routingClient.getPois(request).map((pois) -> {
      Intrinsics.checkParameterIsNotNull(pois, "pois");
      Iterator<VibePoi> iterator = pois.iterator();

      // first POI with the same source id, kept only if it is a mobility service point
      VibePoi found;
      // A non-matching id continues the loop; the first match or the end of the list returns, so
      // later entries are never checked.
      while (true) {
        if (iterator.hasNext()) {
          found = iterator.next();
          if (!Intrinsics.areEqual(found.getSourceId(), departurePoi.getSourceId())) {
            continue;
          }
        } else {
          found = null;
        }

        // A match that is not a MobilityServicePoint, or no match at all, gives an empty Optional.
        return Optional.ofNullable((MobilityServicePoint) (found instanceof MobilityServicePoint ? found : null));
      }
    });
    Intrinsics.checkExpressionValueIsNotNull(result, "routingClient.getPois(re…able(point)\n            }");
    return result;
  }
}
