package com.cyletec.core.common.extensions;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Extensions for [String]
 */
public final class StringExtKt {
    /**
     * Corrects the station ID of a stop using the `P` or `:` delimiter.
     *
     * @return the corrected station ID, or the original string if neither delimiter is found.
     */
    public static final String getCorrectedStationId(final String stationId) {
        Intrinsics.checkParameterIsNotNull(stationId, "$this$correctedStationId");
        // "P" is tested before ":" in the inner choice, so when the string holds both, "P" is the
        // delimiter passed on. Only the upper-case "P" is looked for.
        return (StringsKt.contains(stationId, "P", false) || StringsKt.contains(stationId, ":", false)) ? StringsKt.substringBefore(stationId, StringsKt.contains(stationId, "P", false) ? "P" : ":", stationId) : stationId;
    }

    /**
     * @return [String] corrected station ID of a stop for Departures.
     */
    public static final String getCorrectedStationIdForDepartures(final String stationId) {
        Intrinsics.checkParameterIsNotNull(stationId, "$this$correctedStationIdForDepartures");
        // This gives the same result as getCorrectedStationId for every input.
        return getCorrectedStationId(stationId);
    }
}
