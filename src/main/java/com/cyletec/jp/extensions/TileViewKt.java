/*
 * Converts a TileView into a RequestPoi built from the tile's source id, display name,
 * coordinates, station name and type.
 */
package com.cyletec.jp.extensions;

import androidx.annotation.NonNull;

import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi;
import com.cyletec.jp.views.tiles.base.TileView;

public final class TileViewKt {

    @NonNull
    public static RequestPoi requestPoi(@NonNull TileView receiver) {
        // Both coordinates are null when the tile has no location, so getAndroidLocation and
        // distanceTo on the result then return null; the tile type is mapped through toPoiType,
        // which poiIconRes later switches on.
        return new RequestPoi(
                receiver.getSourceId(),
                receiver.getDisplayName(),
                receiver.getLocation() == null ? null
                        : Double.valueOf(receiver.getLocation().getLatitude()),
                receiver.getLocation() == null ? null
                        : Double.valueOf(receiver.getLocation().getLongitude()),
                false,
                0L, receiver.getStationName(),
                null,
                null, null,
                receiver.getType().toPoiType(),
                // mask of the constructor parameters that take their default values
                944, null
        );
    }
}
