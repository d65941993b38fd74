/*
 * Gson reads a two-feature collection into GeoJson, and getGeofences is expected to keep only the
 * feature whose rings are long enough, taking its first ring as the outline and the rest as holes.
 */
package com.cyletec.core.vibeclient.transit.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.List;

/**
 * Geofences read from a GeoJSON feature collection.
 */
public class GeoJsonTest {

    @Test
    public void polygonOutlineIsItsExteriorRingAndShortRingsAreSkipped() {
        // The second feature's only ring has just three positions, and this is the feature the
        // test expects to be dropped.
        String json = "{\"features\":["
                + "{\"properties\":{\"geofenceType\":\"RIDING\"},\"geometry\":{\"type\":\"Polygon\",\"coordinates\":"
                + "[[[0,0],[10,0],[10,10],[0,0]],[[1,1],[2,1],[2,2],[1,1]]]}},"
                + "{\"properties\":{\"geofenceType\":\"NO_PARKING\"},\"geometry\":{\"type\":\"Polygon\",\"coordinates\":"
                + "[[[0,0],[1,0],[0,0]]]}}]}";

        List<GeoJson.Geofence> geofences = new Gson().fromJson(json, GeoJson.class).getGeofences();

        assertEquals(1, geofences.size());
        GeoJson.Polygon polygon = geofences.get(0).getPolygon();
        // GeoJSON positions list longitude first, so [10,0] gives longitude 10.
        assertEquals(10.0, polygon.getOutline().getCoordinates().get(1).longitude, 0.0);
        assertEquals(1, polygon.getHoles().size());
        assertEquals(2.0, polygon.getHoles().get(0).getCoordinates().get(1).longitude, 0.0);
    }
}
