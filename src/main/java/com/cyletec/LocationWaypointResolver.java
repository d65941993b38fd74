/*
 * Builds a Waypoint of the requested type from the sensor's current location and the request's
 * data, then hands it to the WaypointLoader. A location, when available, goes into a builder; with
 * none, a builder without location is used, so a waypoint is still produced. The request then adds
 * its POI, search location and attributes before the loader's Single becomes the result.
 */
package com.cyletec;

import android.location.Location;

import com.cyletec.model.domain.context.WaypointRequest;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.timeline.Waypoint;
import com.cyletec.model.domain.timeline.WaypointType;
import com.cyletec.sensing.location.LocationSensor;

/**
 * Waypoint resolver based on the current location of the provided location sensor.
 */
public class LocationWaypointResolver implements WaypointResolver {

    private final WaypointLoader enricher;
    private final LocationSensor locationProvider;

    /**
     * Constructor.
     * @param enricher
     *  Waypoint enricher
     * @param locationProvider
     *  Location provider.
     */
    public LocationWaypointResolver(final WaypointLoader enricher, final LocationSensor locationProvider) {
        this.enricher = enricher;
        this.locationProvider = locationProvider;
    }

    @Override
    public io.reactivex.Single<Waypoint> fetchWaypoint(final WaypointType type,
                                          final WaypointRequest request) {

        // Falls back to a builder without location if none is available.
        return locationProvider.observeLocation()
                .flatMap(loc -> io.reactivex.Maybe.just(new LocationWaypoint.Builder(type).withLocation(loc)))
                .switchIfEmpty(io.reactivex.Single.just(new LocationWaypoint.Builder(type)))
                .map(builder -> {
                    // A null request yields a waypoint carrying only the type and, when available,
                    // the sensed location.
                    if (request != null) {
                        final VibePoi poi = request.getPoi();
                        if (poi != null) {
                            builder.withPoi(poi);
                        }
                        final Location searchLocation = request.getSearchLocation();
                        if (searchLocation != null) {
                            builder.withSecondaryLocation(searchLocation);
                        }
                        builder.withExtras(request.getAttributes());
                    }

                    // The built waypoint goes through flatMap to loadWaypoints, so the caller
                    // receives the loader's Single, including any error it emits.
                    return builder.build();
                })
                .flatMap(enricher::loadWaypoints);
    }

}
