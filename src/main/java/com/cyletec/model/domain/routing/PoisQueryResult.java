package com.cyletec.model.domain.routing;

import com.cyletec.model.domain.journey.VibePoi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The result object for POI requests which holds the POIs within a queried area.
 */
@Deprecated
public class PoisQueryResult {
    private final List<VibePoi> pois = new ArrayList<>();

    /**
     * Creates a result from the given POIs.
     *
     * @param pois Initial POIs for the result, can be empty or null
     */
    public PoisQueryResult(List<VibePoi> pois) {
        // The POIs are copied and null is taken as empty, so getPois never returns null.
        if (pois != null) {
            this.pois.addAll(pois);
        }
    }

    /**
     * Retrieves all results from the result set in passed order.
     *
     * @return the unmodifiable List of points of interest from the queried area
     */
    public List<VibePoi> getPois() {
        // A read-only view that keeps the order the POIs were passed in.
        return Collections.unmodifiableList(pois);
    }
}
