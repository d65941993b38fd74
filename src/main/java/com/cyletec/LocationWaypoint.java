/*
 * Builds timeline waypoints from Android Location fixes. The Builder takes a waypoint type and an
 * optional main location, secondary location, POI and extras map. build() turns each Location into
 * nullable latitude, longitude, accuracy and time values, then calls the private constructor. The
 * constructor stamps the waypoint with the current clock and default time zone, and leaves the id
 * empty.
 */
package com.cyletec;

import android.location.Location;

import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.cyletec.model.domain.timeline.Waypoint;
import com.cyletec.model.domain.timeline.WaypointType;

import java.util.Map;
import java.util.TimeZone;

public class LocationWaypoint extends Waypoint {

    /**
     * Passes a null id, and captures System.currentTimeMillis and the default time zone id at the
     * moment build() runs.
     */
    private LocationWaypoint(WaypointType type, Double lat, Double lon, Float accuracy,
                             String provider, Long timestamp, Double startLat, Double startLon,
                             Float startAccuracy, Long startTimestamp, String startProvider,
                             VibePoi vibePoi, ModeOfTransport transport,
                             VibeTransitDetails transitDetails, Map<String, String> extras) {
        super(null,
                System.currentTimeMillis(),
                TimeZone.getDefault().getID(),
                type,
                lat,
                lon,
                accuracy,
                provider,
                timestamp,
                startLat,
                startLon,
                startAccuracy,
                startTimestamp,
                startProvider,
                vibePoi,
                transport,
                transitDetails,
                extras);
    }

    /**
     * Every setter returns the same Builder, so calls chain. Setters may come in any order before
     * build, and a later call to the same setter replaces the earlier value.
     */
    public static class Builder {

        private final WaypointType type;
        private Location location;
        private Location secondaryLocation;
        private VibePoi poi;
        private Map<String, String> extras;
        /**
         * No Builder method changes this, so every built waypoint carries UNKNOWN.
         */
        private ModeOfTransport transport = ModeOfTransport.UNKNOWN;

        public Builder(WaypointType type) {
            this.type = type;
        }

        public Builder withLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder withPoi(VibePoi poi) {
            this.poi = poi;
            return this;
        }

        public Builder withExtras(Map<String, String> extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Example of the main location's mapping: a fix with time 0 and no accuracy gives null
         * timestamp and null accuracy but keeps its latitude and longitude. Without a main
         * location, all five values are null.
         */
        public LocationWaypoint build() {
            final Double lat;
            final Double lon;
            final Float accuracy;
            final Long timestamp;
            final String provider;
            if (location != null) {
                lat = location.getLatitude();
                lon = location.getLongitude();
                timestamp = location.getTime() > 0 ? location.getTime() : null;
                accuracy = location.hasAccuracy() ? location.getAccuracy() : null;
                // A mock fix is recorded with the provider "mock" instead of its real provider
                // name.
                if (location.isFromMockProvider()) {
                    provider = "mock";
                } else {
                    provider = location.getProvider();
                }
            } else {
                lat = null;
                lon = null;
                timestamp = null;
                accuracy = null;
                provider = null;
            }

            final Double startLat;
            final Double startLon;
            final Float startAccuracy;
            final Long startTimestamp;
            // Only coordinates, time and accuracy are taken from the secondary location; its
            // provider is not recorded.
            if (secondaryLocation != null) {
                startLat = secondaryLocation.getLatitude();
                startLon = secondaryLocation.getLongitude();
                startTimestamp =
                        secondaryLocation.getTime() > 0 ? secondaryLocation.getTime() : null;
                startAccuracy =
                        secondaryLocation.hasAccuracy() ? secondaryLocation.getAccuracy() : null;
            } else {
                startLat = null;
                startLon = null;
                startTimestamp = null;
                startAccuracy = null;
            }
            // The start provider and transit details are always passed as null.
            return new LocationWaypoint(type, lat, lon, accuracy, provider, timestamp, startLat,
                    startLon, startAccuracy, startTimestamp, null, poi, transport, null, extras);
        }

        public Builder withSecondaryLocation(Location secondaryLocation) {
            this.secondaryLocation = secondaryLocation;
            return this;
        }
    }
}
