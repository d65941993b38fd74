/*
 * Wraps the list of TransitRoute objects that RouteRepo reads from route API replies, taken from
 * the JSON key "data".
 */
package com.cyletec.core.vibeclient.route.api.data;

import com.cyletec.core.vibeclient.route.model.TransitRoute;
import com.cyletec.utils.api.Response;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class RoutesResponse extends Response {
    /**
     * Gson matches this field to the JSON key "data", not to the field's own name.
     */
    @SerializedName("data")
    private final List<TransitRoute> transitRoutes;

    public RoutesResponse(List<TransitRoute> transitRoutes) {
        this.transitRoutes = transitRoutes;
    }

    public final List<TransitRoute> getTransitRoutes() {
        return transitRoutes;
    }
}
