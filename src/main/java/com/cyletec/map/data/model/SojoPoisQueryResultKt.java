/*
 * Converts query stop data into client forms: it trims a station id, maps a stop type to a
 * location type code, and maps a service to a StopService.
 */
package com.cyletec.map.data.model;

import com.cyletec.core.vibeclient.stop.model.StopService;
import com.cyletec.model.domain.journey.VibeServiceDetails;
import com.cyletec.model.domain.routing.StopType;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SojoPoisQueryResultKt {
    /**
     * Cuts at the first "P" if there is one, else at the first ":", else returns the id unchanged.
     * "P" wins even when ":" comes earlier: "12:3P4" gives "12:3", and "12:3" gives "12".
     */
    public static final String getCorrectedStationId(String stationId) {
        String delimiter;
        Intrinsics.checkParameterIsNotNull(stationId, "$this$correctedStationId");
        if (StringsKt.contains(stationId, "P", false)) {
            delimiter = "P";
        } else if (!StringsKt.contains(stationId, ":", false)) {
            return stationId;
        } else {
            delimiter = ":";
        }
        return StringsKt.substringBefore(stationId, delimiter, stationId);
    }

    /**
     * STANDALONE, PARENT and ENTRANCE_EXIT have their own codes; a null type or any other value
     * gives "0".
     */
    public static final String getToLocationType(StopType stopType) {
        if (stopType != null) {
            switch (stopType) {
                case STANDALONE:
                    return "0a";
                case PARENT:
                    return "1";
                case ENTRANCE_EXIT:
                    return "2";
                default:
                    break;
            }
        }
        return "0";
    }

    public static final StopService getToStopService(VibeServiceDetails vibeServiceDetails) {
        Intrinsics.checkParameterIsNotNull(vibeServiceDetails, "$this$toStopService");
        String serviceShortName = vibeServiceDetails.getServiceShortName();
        // A missing short name becomes the empty string, so the StopService always gets a non-null
        // name.
        return new StopService(serviceShortName == null ? "" : serviceShortName, null, null, vibeServiceDetails.getHeadsign(), null, 22, null);
    }
}
