package com.cyletec.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyletec.CoverageArea;
import com.cyletec.GeoUtils;
import com.cyletec.GeohashSet;
import com.cyletec.model.domain.Coordinate;

import org.junit.Test;

import java.util.Arrays;
import java.util.Set;

/** Distances, bounding boxes and geohash coverings of the SDK's geo helpers. */
public class GeoUtilsTest {
    private static final Coordinate BERN = new Coordinate(46.949, 7.439);
    private static final Coordinate ZURICH = new Coordinate(47.378, 8.540);

    @Test
    public void boxAroundPointsReachesTheRadiusOnEverySide() {
        assertEquals(95_500, GeoUtils.haversineMeters(BERN, ZURICH), 1_000);
        CoverageArea box = GeoUtils.boundingBoxOf(Arrays.asList(BERN, ZURICH), 1_000);
        // ~0.009 degrees of latitude are 1 km; ~0.0133 degrees of longitude at 47 N.
        assertTrue(box.contains(ZURICH.getLatitude() + 0.0085, ZURICH.getLongitude()));
        assertFalse(box.contains(ZURICH.getLatitude() + 0.0095, ZURICH.getLongitude()));
        assertTrue(box.contains(BERN.getLatitude(), BERN.getLongitude() - 0.0125));
        assertFalse(box.contains(BERN.getLatitude(), BERN.getLongitude() - 0.0145));
    }

    @Test
    public void geohashCoveringMatchesByPrefix() {
        Set<String> cover = GeoUtils.geohashesOf(4, BERN, ZURICH, new Coordinate(46.95, 7.44));
        assertEquals(2, cover.size());
        String nearBern = GeoUtils.geohashesOf(9, new Coordinate(46.9495, 7.4395)).iterator().next();
        assertTrue(GeoUtils.isCoveredBy(nearBern, cover));
        assertFalse(GeoUtils.isCoveredBy(GeoUtils.geohashesOf(9, new Coordinate(40.7, -74.0)).iterator().next(), cover));
        assertFalse(GeoUtils.isCoveredBy("u0ma", cover));   // 'a' is not a geohash letter
        // "u0n" sorts after "u0m", which is no prefix of it, but "u0" is.
        assertTrue(GeoUtils.isCoveredBy("u0n", Arrays.asList("u0", "u0m")));
        assertTrue(new GeohashSet(Arrays.asList("u0", "u0m")).matchesGeohash("u0n"));
        // A box gives the cells of its corners: one when it lies inside a cell, four here.
        assertEquals(GeoUtils.geohashesOf(4, BERN), GeoUtils.geohashesOf(4, 46.94, 7.43, 46.96, 7.45));
        assertEquals(4, GeoUtils.geohashesOf(4, 47.1, 7.0, 47.2, 7.1).size());
    }
}
