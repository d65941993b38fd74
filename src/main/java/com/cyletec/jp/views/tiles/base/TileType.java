/*
 * Lists the kinds of tile and maps each one to the POI type used in routing requests.
 */
package com.cyletec.jp.views.tiles.base;

import com.cyletec.core.vibeclient.sojorouting.model.RequestPoiType;

import org.jetbrains.annotations.NotNull;

public enum TileType {
    STATION,
    HOME,
    WORK,
    CURRENT_LOC,
    OTHER_ARRIVAL,
    OTHER_DEPARTURE;

    /**
     * True for exactly the three types that toPoiType maps to a dedicated RequestPoiType.
     */
    public final boolean isHomeWorkOrCurrentLocation() {
        return this == HOME || this == WORK || this == CURRENT_LOC;
    }

    @NotNull
    public final RequestPoiType toPoiType() {
        RequestPoiType poiType;
        switch (this) {
            case HOME:
                poiType = RequestPoiType.HOME;
                break;
            case WORK:
                poiType = RequestPoiType.WORK;
                break;
            case CURRENT_LOC:
                poiType = RequestPoiType.MY_LOCATION;
                break;
            // STATION, OTHER_ARRIVAL and OTHER_DEPARTURE all fall through to NORMAL.
            default:
                poiType = RequestPoiType.NORMAL;
        }
        return poiType;
    }
}
