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
    public static final String getCorrectedStationId(final String $this$correctedStationId) {
        Intrinsics.checkParameterIsNotNull($this$correctedStationId, "$this$correctedStationId");
        // "P" is tested before ":" in the inner choice, so when the string holds both, "P" is the
        // delimiter passed on. Only the upper-case "P" is looked for.
        return (StringsKt.contains($this$correctedStationId, (CharSequence) "P", false) || StringsKt.contains($this$correctedStationId, (CharSequence) ":", false)) ? StringsKt.substringBefore($this$correctedStationId, StringsKt.contains((CharSequence) $this$correctedStationId, (CharSequence) "P", false) ? "P" : ":", $this$correctedStationId) : $this$correctedStationId;
    }

    /**
     * @return [String] corrected station ID of a stop for Departures.
     */
    public static final String getCorrectedStationIdForDepartures(final String $this$correctedStationIdForDepartures) {
        Intrinsics.checkParameterIsNotNull($this$correctedStationIdForDepartures, "$this$correctedStationIdForDepartures");
        // This gives the same result as getCorrectedStationId for every input.
        return getCorrectedStationId($this$correctedStationIdForDepartures);
    }
}
