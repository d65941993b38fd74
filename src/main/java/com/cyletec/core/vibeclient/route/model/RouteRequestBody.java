/*
 * Describes one route to request by tripId, from and to, each of which may be null. Gson writes
 * the three fields under the same JSON keys, and RoutesRequestBody sends a list of these.
 */
package com.cyletec.core.vibeclient.route.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RouteRequestBody {
    @SerializedName("from")
    @Expose
    private final String from;
    @SerializedName("to")
    @Expose
    private final String to;
    @SerializedName("tripId")
    @Expose
    private final String tripId;

    /**
     * Mask 7 sets bits 1, 2 and 4, so all three fields end up null.
     */
    public RouteRequestBody() {
        this(null, null, null, 7, null);
    }

    /**
     * The arguments come in the order tripId, from, to, which differs from the field declaration
     * order.
     */
    public RouteRequestBody(String tripId, String from, String to) {
        this.tripId = tripId;
        this.from = from;
        this.to = to;
    }

    public final String getFrom() {
        return this.from;
    }

    public final String getTo() {
        return this.to;
    }

    public final String getTripId() {
        return this.tripId;
    }

    /* synthetic */
    // Each set bit of the mask replaces the matching argument with null.
    public RouteRequestBody(String tripId, String from, String to, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? null : tripId, (mask & 2) != 0 ? null : from, (mask & 4) != 0 ? null : to);
    }
}
