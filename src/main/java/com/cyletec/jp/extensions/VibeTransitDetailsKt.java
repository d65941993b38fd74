package com.cyletec.jp.extensions;

import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.cyletec.utils.extensions.vibesdk.TransitDetailKt;

/**
 * Collection of extension methods for the VibeTransitDetails
 */
public final class VibeTransitDetailsKt {

    /**
     * Returns the parsed route color of the transit details.
     */
    public static final Integer getServiceColorInHFCardByFlavor(VibeTransitDetails $this$serviceColorInHFCardByFlavor) {
        // Passes the parsed route color through unchanged. The boxed Integer may be null, so
        // callers must check before unboxing.
        return TransitDetailKt.getParsedRouteColor($this$serviceColorInHFCardByFlavor);
    }

    /**
     * Returns the parsed text color of the transit details.
     */
    public static final Integer getServiceTextColorInHFCardByFlavor(VibeTransitDetails $this$serviceTextColorInHFCardByFlavor) {
        // Passes the parsed text color through unchanged. It may be null, the same as the route
        // color.
        return TransitDetailKt.getParsedTextColor($this$serviceTextColorInHFCardByFlavor);
    }
}
