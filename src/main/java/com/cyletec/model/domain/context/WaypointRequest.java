/*
 * Carries a POI, an optional search location and string attributes, and code creates it through
 * the nested Builder. The constructor copies the given attribute map, so later changes to the
 * caller's map do not reach a built request. getAttributes hands out a read-only view.
 */
package com.cyletec.model.domain.context;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.model.domain.journey.VibePoi;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class WaypointRequest {
    private final VibePoi poi;
    private final Location searchLocation;
    private final Map<String, String> attributes = new HashMap<>();

    private WaypointRequest(
            @NonNull VibePoi poi,
            @Nullable Location searchLocation,
            @Nullable Map<String, String> attributes ) {
        this.poi = poi;
        this.searchLocation = searchLocation;

        if( attributes != null ) {
            this.attributes.putAll( attributes );
        }
    }

    @NonNull
    public Map<String, String> getAttributes() {
        // A view, not a copy: writes through it throw UnsupportedOperationException, and it
        // reflects the stored map.
        return Collections.unmodifiableMap( attributes );
    }

    @NonNull
    public VibePoi getPoi() {
        return poi;
    }

    /**
     * The location the search was performed at. May be {@code null}.
     */
    @Nullable
    public Location getSearchLocation() {
        return searchLocation;
    }

    @SuppressWarnings( "WeakerAccess" )
    public static final class Builder {
        private VibePoi poi;
        private Location searchLocation;
        private Map<String, String> attributes;

        @NonNull
        public WaypointRequest build() {
            return new WaypointRequest( poi, searchLocation, attributes );
        }

        @NonNull
        public Builder withAttributes( @Nullable final Map<String, String> attributes ) {
            this.attributes = attributes;
            return this;
        }

        /**
         * Shorthand for the two-argument form with no search location, so calling it also clears
         * any location set earlier.
         */
        @NonNull
        public Builder withLocation( @NonNull VibePoi poi ) {
            return withLocation( poi, null );
        }

        @NonNull
        public Builder withLocation( @NonNull VibePoi poi, @Nullable Location searchLocation ) {
            this.poi = poi;
            this.searchLocation = searchLocation;
            return this;
        }
    }
}
