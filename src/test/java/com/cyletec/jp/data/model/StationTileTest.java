/*
 * Three tiles that differ by name or by source id are added to a LinkedHashSet, and the test
 * requires only one to remain. So StationTile's equals and hashCode must treat all three as the
 * same station.
 */
package com.cyletec.jp.data.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Station tiles as the home screen merges predicted and saved ones into one set. */
public class StationTileTest {
    private static StationTile tile(String name, String sourceId) {
        // All other constructor arguments are fixed, so the tiles differ only in name and source
        // id.
        return new StationTile(0, name, name, null, "", sourceId, Collections.emptyList(), false);
    }

    @Test
    public void tilesOfOneStationAreKeptOnceInASet() {
        Set<StationTile> tiles = new LinkedHashSet<>();
        tiles.add(tile("Bern", "8507000"));
        tiles.add(tile("Bern Bahnhof", "8507000"));
        tiles.add(tile("Bern", null));

        assertEquals(1, tiles.size());
    }
}
