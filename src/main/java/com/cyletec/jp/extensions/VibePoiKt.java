/*
 * Converts a VibePoi into a StationTile for station display, filling every field the POI does not
 * supply with a fixed value.
 */
package com.cyletec.jp.extensions;

import com.cyletec.jp.data.model.Location;
import com.cyletec.jp.data.model.StationTile;
import com.cyletec.model.domain.journey.VibePoi;

import kotlin.collections.CollectionsKt;

/**
 * Collection of extension methods for [VibePoi] type.
 */
public final class VibePoiKt {

    /**
     * Maps the [VibePoi] to [StationTile].
     */
    public static final StationTile toStationTile(VibePoi $this$toStationTile) {
        // The POI name fills both name parameters. Latitude and longitude become the Location, and
        // the remaining arguments are fixed as 0, an empty string, an empty list and false.
        return new StationTile(
            0,
            $this$toStationTile.getName(),
            $this$toStationTile.getName(),
            new Location($this$toStationTile.getLat(),
            $this$toStationTile.getLon()),
            "",
            $this$toStationTile.getSourceId(),
            CollectionsKt.emptyList(),
            false);
    }
}
