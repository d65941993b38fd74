/*
 * Each anchor constant stores a fixed pair of fractions, U and V, between 0 and 1. Read them with
 * getAnchorU and getAnchorV.
 */
package com.cyletec.map.marker;

public enum MarkerAnchor {
    TOP_LEFT(1f, 1f),
    TOP_RIGHT(0f, 1f),
    BOTTOM_LEFT(1f, 0f),
    BOTTOM_RIGHT(0f, 0f),
    CENTER_TOP(0.5f, 1f),
    CENTER_BOTTOM(0.5f, 0f),
    CENTER_LEFT(1f, 0.5f),
    CENTER_RIGHT(0f, 0.5f),
    CENTER(0.5f, 0.5f);

    private final float anchorU;
    private final float anchorV;

    MarkerAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    public final float getAnchorU() {
        return anchorU;
    }

    public final float getAnchorV() {
        return anchorV;
    }
}
