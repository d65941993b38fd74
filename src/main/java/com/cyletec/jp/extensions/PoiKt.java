/*
 * Converts a POI into a StationTile for display, using the POI name as both the station name and
 * the display name.
 */
package com.cyletec.jp.extensions;

import com.cyletec.jp.data.model.Location;
import com.cyletec.jp.data.model.StationTile;
import com.cyletec.model.domain.Coordinate;
import com.cyletec.model.domain.sidekick.Poi;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class PoiKt {
    @NotNull
    public static final StationTile toStationTile(@NotNull Poi receiver) {
        List emptyList;
        Intrinsics.checkNotNullParameter(receiver, "$this$toStationTile");
        Coordinate coordinate = receiver.getCoordinate();
        Location location = null;
        // A POI without coordinates yields a tile with a null location.
        if (coordinate != null) {
            Intrinsics.checkNotNullExpressionValue(coordinate, "it");
            location = new Location(coordinate.getLatitude(), coordinate.getLongitude());
        }
        String stationName = receiver.getName();
        Intrinsics.checkNotNullExpressionValue(stationName, "this.name");
        String displayName = receiver.getName();
        Intrinsics.checkNotNullExpressionValue(displayName, "this.name");
        String sourceId = receiver.getSourceId();
        emptyList = CollectionsKt.emptyList();
        // Fixed values fill the remaining fields: 0 first, an empty string, an empty list and
        // false. The source id is passed on exactly as the POI returns it.
        return new StationTile(0, stationName, displayName, location, "", sourceId, emptyList, false);
    }
}
