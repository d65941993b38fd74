/*
 * Mutable map marker pairing a point with a type tag; RokasDirectionResponse sets the tag to
 * "exit" or "entrance", and the resource name is derived from it.
 */
package com.cyletec.rokas.api.data;

import com.google.android.gms.maps.model.LatLng;

import kotlin.jvm.internal.Intrinsics;

public final class EntryExit {
    private LatLng point;
    private String type;

    public EntryExit(LatLng point, String type) {
        Intrinsics.checkParameterIsNotNull(point, "point");
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.point = point;
        this.type = type;
    }

    public final LatLng getPoint() {
        return this.point;
    }

    /**
     * Built on each call from the current type, e.g. type "exit" gives "walking_route_exit", so
     * setType changes the next result.
     */
    public final String getResourceName() {
        StringBuilder sb = new StringBuilder();
        sb.append("walking_route_");
        sb.append(this.type);
        return sb.toString();
    }

    public final String getType() {
        return this.type;
    }

    /**
     * Setters reject null just as the constructor does.
     */
    public final void setPoint(LatLng point) {
        Intrinsics.checkParameterIsNotNull(point, "<set-?>");
        this.point = point;
    }

    public final void setType(String type) {
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");
        this.type = type;
    }
}
