package com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange;

import com.cyletec.model.domain.journey.VibeServiceMessage;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A list item holding a single service message and whether its divider is shown.
 */
public final class ItemServiceMessage {
    private final VibeServiceMessage serviceMessage;
    private boolean shouldShowDivider;

    public ItemServiceMessage(VibeServiceMessage serviceMessage, boolean shouldShowDivider) {
        Intrinsics.checkParameterIsNotNull(serviceMessage, "serviceMessage");
        this.serviceMessage = serviceMessage;
        this.shouldShowDivider = shouldShowDivider;
    }

    // The divider is shown by default when bit 2 of the mask is set.
    public ItemServiceMessage(VibeServiceMessage serviceMessage, boolean shouldShowDivider, int mask,
            DefaultConstructorMarker marker) {
        this(serviceMessage, (mask & 2) != 0 ? true : shouldShowDivider);
    }

    public final VibeServiceMessage getServiceMessage() {
        return this.serviceMessage;
    }

    public final boolean getShouldShowDivider() {
        return shouldShowDivider;
    }

    /**
     * The flag is mutable, so the divider can be turned on or off after the item is built.
     */
    public final void setShouldShowDivider(boolean shouldShowDivider) {
        this.shouldShowDivider = shouldShowDivider;
    }
}
