/*
 * Converts a point of interest into a Stop for a given mode of transport. Only the source id, name
 * and coordinates come from the poi. Every other field is fixed: a platform stop type, an empty
 * list, unknown accessibility and a value of 1.0.
 */
package com.cyletec.sojotravel.extensions.sojo;

import com.cyletec.core.vibeclient.stop.model.Stop;
import com.cyletec.core.vibeclient.stop.model.TripLocation;
import com.cyletec.map.data.model.SojoPoisQueryResultKt;
import com.cyletec.model.domain.journey.VibeAccessibility;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.routing.StopType;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.util.List;

public final class VibePoiKt {
    public static final Stop toFamiliarStop(VibePoi vibePoi, String modeOfTransport) {
        // Fails fast if the poi or the mode is null, and also if the poi's source id or name is
        // null.
        Intrinsics.checkParameterIsNotNull(vibePoi, "$this$toFamiliarStop");
        Intrinsics.checkParameterIsNotNull(modeOfTransport, "modeOfTransport");
        String sourceId = vibePoi.getSourceId();
        Intrinsics.checkExpressionValueIsNotNull(sourceId, "this.sourceId");
        String name = vibePoi.getName();
        Intrinsics.checkExpressionValueIsNotNull(name, "this.name");
        // Only latitude and longitude come from the poi, and the remaining constructor arguments
        // are constant.
        TripLocation tripLocation = new TripLocation(vibePoi.getLat(), vibePoi.getLon(), 0, 4, null);
        // The location type string is derived from PLATFORM, so it matches the stopType passed
        // alongside it.
        String toLocationType = SojoPoisQueryResultKt.getToLocationType(StopType.PLATFORM);
        StopType stopType = StopType.PLATFORM;
        List emptyList = CollectionsKt.emptyList();
        double defaultValue = 1.0d;
        VibeAccessibility vibeAccessibility = VibeAccessibility.UNKNOWN;
        // The true/false flags and the trailing nulls are the same for every converted poi.
        return new Stop(sourceId, name, tripLocation, modeOfTransport, toLocationType, stopType, emptyList, null, vibeAccessibility, true, false, Double.valueOf(defaultValue), null, null, null, null, 62592, null);
    }
}
