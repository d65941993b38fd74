package com.cyletec.core.common.extensions;

import com.cyletec.model.domain.journey.VibeTransitDetails;

import kotlin.jvm.internal.Intrinsics;

/**
 * Extensions methods for the [VibeTransitDetails]
 */
public final class VibeTransitDetailsKt {

    /**
     * The service icon url suitable for the current flavor.
     *
     * @return A [String] icon url.
     */
    public static final String getServiceIconUrlByFlavor(final VibeTransitDetails details) {
        Intrinsics.checkParameterIsNotNull(details, "$this$serviceIconUrlByFlavor");
        // No flavor-specific choice is made here. The result always equals getServiceIconUrl from
        // the shared vibesdk extensions.
        return com.cyletec.utils.extensions.vibesdk.VibeTransitDetailsKt.getServiceIconUrl(details);
    }
}
