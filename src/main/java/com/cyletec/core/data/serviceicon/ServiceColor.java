/*
 * Holds the colour, text colour and shape-type strings for a service icon, filled from JSON by
 * Gson through the serialized name on each field; every field is final and read only through its
 * getter.
 */
package com.cyletec.core.data.serviceicon;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ServiceColor {
    @SerializedName("color")
    private final String color;
    @SerializedName("textColor")
    private final String textColor;
    @SerializedName("shapeType")
    private final String shapeType;

    public ServiceColor() {
        // Mask 7 sets bits 1, 2 and 4, so all three fields start as empty strings rather than
        // null.
        this(null, null, null, 7, null);
    }

    public ServiceColor(String color, String textColor, String shapeType) {
        this.color = color;
        this.textColor = textColor;
        this.shapeType = shapeType;
    }

    // Each set bit in the mask replaces the matching argument with an empty string
    public /* synthetic */ ServiceColor(String color, String textColor, String shapeType, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : color, (mask & 2) != 0 ? "" : textColor, (mask & 4) != 0 ? "" : shapeType);
    }

    public final String getColor() {
        return this.color;
    }

    public final String getShapeType() {
        return this.shapeType;
    }

    public final String getTextColor() {
        return this.textColor;
    }
}
