/*
 * Adds two read-only helpers on Journey. One maps the journey's transport type string to a
 * ModeOfTransport, and the other reports whether the journey has any legs.
 */
package com.cyletec.sojo.timeline.extensions;

import com.cyletec.model.domain.Journey;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.utils.extensions.vibesdk.ModeOfTransportKt;

import kotlin.jvm.internal.Intrinsics;

public final class JourneyKt {

    public static final ModeOfTransport getModeOfTransport(Journey $this$modeOfTransport) {
        Intrinsics.checkParameterIsNotNull($this$modeOfTransport, "$this$modeOfTransport");
        String transportType = $this$modeOfTransport.getTransportType();
        // A null transport type throws here instead of being mapped.
        Intrinsics.checkExpressionValueIsNotNull(transportType, "transportType");
        return ModeOfTransportKt.getModeOfTransport(transportType);
    }

    public static final boolean isJourneyLegsAvailable(Journey $this$isJourneyLegsAvailable) {
        Intrinsics.checkParameterIsNotNull($this$isJourneyLegsAvailable, "$this$isJourneyLegsAvailable");
        // getLegs() must be non-null; an empty list gives false, and one or more legs gives true.
        return !$this$isJourneyLegsAvailable.getLegs().isEmpty();
    }
}
