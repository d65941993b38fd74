/*
 * Gson-mapped response body whose data array becomes the list of Stop objects, on top of whatever
 * Response carries.
 */
package com.cyletec.core.vibeclient.stop.api.data;

import com.cyletec.core.vibeclient.stop.model.Stop;
import com.cyletec.utils.api.Response;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class StopsResponse extends Response {

    @SerializedName("data")
    private final List<Stop> stops;

    public StopsResponse(List<Stop> stops) {
        Intrinsics.checkParameterIsNotNull(stops, "stops");
        this.stops = stops;
    }

    public final List<Stop> getStops() {
        return this.stops;
    }
}
