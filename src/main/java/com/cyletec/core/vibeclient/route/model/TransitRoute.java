/*
 * Holds one transit route as an immutable value: its polyline, trip id, endpoints and a color,
 * with Gson mapping the JSON keys from, polyline, to and tripId onto the fields. Equality compares
 * all five fields, while the hash uses only polyline, trip id and color, which stays consistent
 * because equal routes share those three.
 */
package com.cyletec.core.vibeclient.route.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TransitRoute {
    @SerializedName("from")
    private final String from;
    @SerializedName("polyline")
    private final String polyline;
    @SerializedName("to")
    private final String to;
    @SerializedName("tripId")
    private final String tripId;
    private final String color;

    public TransitRoute() {
        // 31 is binary 11111, so all five mask bits are set and every field ends up null.
        this(null, null, null, null, null, 31, null);
    }

    public TransitRoute(String polyline, String tripId, String from, String to, String color) {
        this.polyline = polyline;
        this.tripId = tripId;
        this.from = from;
        this.to = to;
        this.color = color;
    }

    public final String getColor() {
        return this.color;
    }

    public final String getFrom() {
        return this.from;
    }

    public final String getPolyline() {
        return this.polyline;
    }

    public final String getTo() {
        return this.to;
    }

    public final String getTripId() {
        return this.tripId;
    }

    /* synthetic */
    // Each set bit of the mask replaces the matching argument with null.
    public TransitRoute(String polyline, String tripId, String from, String to, String color, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? null : polyline, (mask & 2) != 0 ? null : tripId, (mask & 4) != 0 ? null : from,
                (mask & 8) != 0 ? null : to, (mask & 16) != 0 ? null : color);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TransitRoute)) {
            obj = null;
        }
        TransitRoute transitRoute = (TransitRoute) obj;
        // A non-TransitRoute argument was turned into null above, so the cast cannot throw and the
        // null check returns false.
        if (transitRoute == null || !Intrinsics.areEqual(this.polyline, transitRoute.polyline) || !Intrinsics.areEqual(this.tripId, transitRoute.tripId) || !Intrinsics.areEqual(this.from, transitRoute.from) || !Intrinsics.areEqual(this.to, transitRoute.to) || !Intrinsics.areEqual(this.color, transitRoute.color)) {
            return false;
        }
        return true;
    }

    public final int hash(String str) {
        // Null maps to -1, which differs from the 0 that an empty string hashes to.
        return str != null ? str.hashCode() : -1;
    }

    @Override
    public int hashCode() {
        // Folds the three hashes in base 16 with int wraparound; with all fields null it gives
        // (-1*16 + -1)*16 + -1 = -273.
        return (((hash(this.polyline) * 16) + hash(this.tripId)) * 16) + hash(this.color);
    }
}
