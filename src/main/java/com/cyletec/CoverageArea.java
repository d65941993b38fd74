/*
 * Stores the four edges as given and tests points against them.
 */
package com.cyletec;

/**
 * A latitude/longitude bounding box (see GeoUtils.boundingBoxOf); edges are inclusive.
 */
public class CoverageArea {

    private final double north;
    private final double south;
    private final double east;
    private final double west;

    public CoverageArea(double north, double south, double east, double west) {
        this.north = north;
        this.south = south;
        this.east = east;
        this.west = west;
    }

    /**
     * All four comparisons are inclusive, so a point on an edge counts as inside: with south 46.0
     * and north 47.0, latitude 47.0 passes.
     */
    public boolean contains(double latitude, double longitude) {
        return latitude >= south && latitude <= north && longitude >= west && longitude <= east;
    }

    public double getNorth() {
        return north;
    }

    public double getSouth() {
        return south;
    }

    public double getEast() {
        return east;
    }

    public double getWest() {
        return west;
    }
}
