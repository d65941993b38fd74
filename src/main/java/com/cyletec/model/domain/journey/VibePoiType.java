package com.cyletec.model.domain.journey;

/**
 * Enumerates the known types of POIs.
 *
 */
public enum VibePoiType {
    /**
     * A raw coordinate without further known details.
     */
    COORDINATES,
    /**
     * A public transport stop or station.
     */
    STOP,
    /**
     * A non-transit or vehicle-related address.
     */
    ADDRESS,
    /**
     * A mobility station, bike station, car sharing station, scooter drop off.
     */
    MOBILITY_STATION,
    /**
     * A floating bike, a free floating car, a shared vehicle when not part of a station represents it's current location.
     */
    SHARED_VEHICLE_LOCATION,
    /**
     * A mobility service/vendor. When represented as a point of
     * interesting, this represents the operational zone of the vendor
     * where the vendor can service reservations.
     */
    MOBILITY_SERVICE_POINT;
}
