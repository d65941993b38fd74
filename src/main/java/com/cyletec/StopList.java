/*
 * Gson-mapped response holding the list of stops under the "data" key.
 */
package com.cyletec;

import com.cyletec.model.domain.routing.Stop;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StopList extends BaseResponse {

    @SerializedName("data")
    private final List<Stop> stops = new ArrayList<>();

    /**
     * Gson constructor; it passes null, so the list starts empty.
     */
    @SuppressWarnings("unused")
    private StopList() {
        this(null);
    }

    public StopList(List<Stop> result) {
        if (result != null) {
            stops.addAll(result);
        }
    }

    /**
     * A read-only view over the internal list: callers cannot modify it, but they see any later
     * changes to it.
     */
    public List<Stop> getStops() {
        return Collections.unmodifiableList(stops);
    }
}
