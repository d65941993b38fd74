/*
 * Converts a station tile into a routing request poi. It copies the tile's ids, names,
 * coordinates, transit modes and starred flag, and passes the remaining constructor arguments as
 * fixed constants.
 */
package com.cyletec.jp.data.model;

import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi;
import com.cyletec.model.domain.ModeOfTransport;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class StationTileKt {
    public static final RequestPoi requestPoi(StationTile stationTile) {
        Intrinsics.checkParameterIsNotNull(stationTile, "$this$requestPoi");
        String sourceId = stationTile.getSourceId();
        String displayName = stationTile.getDisplayName();
        Location location = stationTile.getLocation();
        // Latitude and longitude become null when the tile has no location, so the poi then
        // carries no coordinates instead of failing.
        Double latitude = location != null ? Double.valueOf(location.getLatitude()) : null;
        Location location2 = stationTile.getLocation();
        Double longitude = location2 != null ? Double.valueOf(location2.getLongitude()) : null;
        String stationName = stationTile.getStationName();
        List<ModeOfTransport> transitModes = stationTile.getTransitModes();
        boolean isStarred = stationTile.isStarred();
        return new RequestPoi(sourceId, displayName, latitude, longitude, isStarred, 0L, stationName, null, null, transitModes, null, 1440, null);
    }
}
