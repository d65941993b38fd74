/*
 * Gson-mapped service at a stop, holding a short route name, a headsign and colours, plus a
 * shapeType that has no JSON key. Identity rests on the short name alone: equals and hashCode both
 * use its toDefLowercase form, so two services with the same name but different headsigns or
 * colours count as equal, and Stop equality inherits this.
 */
package com.cyletec.core.vibeclient.stop.model;

import com.cyletec.utils.extensions.common.StringKt;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StopService {

    @SerializedName("route-short-name")
    private String serviceShortName;
    @SerializedName("headsign")
    private String headsign;
    @SerializedName("color")
    private String color;
    @SerializedName("textColor")
    private String textColor;

    private String shapeType;

    /**
     * Mask 31 sets all five default bits, giving an empty short name and null for the rest.
     */
    public StopService() {
        this(null, null, null, null, null, 31, null);
    }

    // Applies default values to the arguments whose bits are set in mask
    public StopService(String serviceShortName, String color, String textColor, String headsign, String shapeType, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : serviceShortName, (mask & 2) != 0 ? null : color, (mask & 4) != 0 ? null : textColor, (mask & 8) != 0 ? null : headsign, (mask & 16) != 0 ? null : shapeType);
    }

    public StopService(String serviceShortName, String color, String textColor, String headsign, String shapeType) {
        // serviceShortName is the only required argument and its setter also rejects null; an
        // empty name is allowed but is skipped by Stop.departsFromThisPlatform.
        Intrinsics.checkParameterIsNotNull(serviceShortName, "serviceShortName");
        this.serviceShortName = serviceShortName;
        this.color = color;
        this.textColor = textColor;
        this.headsign = headsign;
        this.shapeType = shapeType;
    }

    public final String getColor() {
        return this.color;
    }

    public final String getHeadsign() {
        return this.headsign;
    }

    public final String getServiceShortName() {
        return this.serviceShortName;
    }

    public final String getShapeType() {
        return this.shapeType;
    }

    public final String getTextColor() {
        return this.textColor;
    }

    public final void setColor(String color) {
        this.color = color;
    }

    public final void setHeadsign(String headsign) {
        this.headsign = headsign;
    }

    public final void setServiceShortName(String serviceShortName) {
        Intrinsics.checkParameterIsNotNull(serviceShortName, "<set-?>");
        this.serviceShortName = serviceShortName;
    }

    public final void setShapeType(String shapeType) {
        this.shapeType = shapeType;
    }

    public final void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    /**
     * Hashes the normalized short name only, matching equals, so equal services always share a
     * hash.
     */
    @Override
    public int hashCode() {
        return StringKt.toDefLowercase(this.serviceShortName).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StopService) {
            return Intrinsics.areEqual(StringKt.toDefLowercase(this.serviceShortName), StringKt.toDefLowercase(((StopService) obj).serviceShortName));
        }
        return false;
    }
}
