package com.cyletec.model.domain;

import com.cyletec.GeoFence;

/**
 * The area a fact is valid in ("withinRadius": {"latitude", "longitude", "radius"}), the same
 * shape as the nudge constraints' {@link GeoFence}.
 */
public class LocationConstraint extends GeoFence {
    public LocationConstraint(final double lat, final double lon, final int radius) {
        super(lat, lon, radius);
    }
}
