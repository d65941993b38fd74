/*
 * Converts a JourneyItem into the data a RouteMapView draws. The journey's departure and arrival
 * locations become the start and end LatLng points, and the transit route, when present,
 * contributes its polyline.
 */
package com.cyletec.sojo.timeline.details;

import com.cyletec.core.data.model.JourneyItem;
import com.cyletec.core.vibeclient.route.model.TransitRoute;
import com.cyletec.map.widget.RouteMapView;
import com.cyletec.model.domain.Location;
import com.cyletec.utils.extensions.vibesdk.LocationKt;
import com.google.android.gms.maps.model.LatLng;

import kotlin.jvm.internal.Intrinsics;

public final class YourJourneyViewModelKt {

    public static final RouteMapView.RouteMapViewData toRouteMapViewData(JourneyItem $this$toRouteMapViewData) {
        Intrinsics.checkParameterIsNotNull($this$toRouteMapViewData, "$this$toRouteMapViewData");
        Location departure = $this$toRouteMapViewData.getJourney().getDeparture();
        // A null departure or arrival throws here, before conversion, rather than reaching
        // toLatLng.
        Intrinsics.checkExpressionValueIsNotNull(departure, "this.journey.departure");
        LatLng startLocation = LocationKt.toLatLng(departure);
        Location arrival = $this$toRouteMapViewData.getJourney().getArrival();
        Intrinsics.checkExpressionValueIsNotNull(arrival, "this.journey.arrival");
        LatLng endLocation = LocationKt.toLatLng(arrival);
        TransitRoute transitRoute = $this$toRouteMapViewData.getTransitRoute();
        // With no transit route the map data gets a null polyline, so only the two end points are
        // available.
        return new RouteMapView.RouteMapViewData(startLocation, endLocation, transitRoute != null ? transitRoute.getPolyline() : null);
    }
}
