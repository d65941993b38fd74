package com.cyletec.jp.extensions;

import com.cyletec.model.domain.journey.VibeServiceMessage;

import java.util.List;

/**
 * Collection of extension methods for List<[VibeServiceMessage]> type.
 */
public final class VibeServiceMessageExtKt {

    /**
     * Checks if the service messages are only about an elevator outage. Always returns false.
     */
    public static final boolean isOnlyAboutElevatorOutage(List<? extends VibeServiceMessage> $this$isOnlyAboutElevatorOutage) {
        // Ignores the list, including an empty one, so callers never treat messages as
        // elevator-only.
        return false;
    }
}
