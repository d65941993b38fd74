package com.cyletec;

import android.location.Location;

import java.util.HashMap;
import java.util.Map;

/**
 * The track matches (ProximityResult by leg id) computed for one location, so a position close to
 * it can reuse them instead of matching every leg again.
 */
public final class LegMatchCache {

    private final Location location;
    private final Map<String, ProximityResult> matchesByLegId = new HashMap<>();

    public LegMatchCache(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public ProximityResult get(String legId) {
        return matchesByLegId.get(legId);
    }

    public void put(String legId, ProximityResult result) {
        matchesByLegId.put(legId, result);
    }
}
