/*
 * Derives a section's effective departure and arrival times and a "+ duration" delay label for
 * each. The timestamp getters prefer the actual time and fall back to the planned one. The delay
 * getters subtract the planned time from that result, so a section with no actual time always
 * yields zero delay and a null label.
 */
package com.cyletec.core.common.extensions.sdk;

import com.cyletec.core.common.extensions.LongKt;
import com.cyletec.model.domain.journey.VibeSection;

import java.util.concurrent.TimeUnit;

/**
 * {@link VibeSection}
 */
public final class VibeSectionKt {
    @org.jetbrains.annotations.Nullable()
    public static final java.lang.String getDepartureDelayText(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeSection section) {
        // Delay truncated to whole seconds, expressed in milliseconds
        long delay = TimeUnit.MILLISECONDS.toSeconds(getDepartureTimestamp(section)
                - section.getDepartureTimestampPlanned()) * 1000L;
        // Only a positive delay gets a label, and on-time or early sections return null. Example:
        // actual 10:05:30.900 and planned 10:00:00 give 330900 ms, which is truncated to 330 s and
        // turned back into 330000 ms before formatting.
        return delay > 0L ? "+ " + LongKt.formatDuration(delay) : null;
    }

    /**
     * Returns actual if exists, planned if not.
     */
    public static final long getDepartureTimestamp(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeSection section) {
        Long departureTimestampActual = section.getDepartureTimestampActual();
        return departureTimestampActual != null ? departureTimestampActual.longValue()
                : section.getDepartureTimestampPlanned();
    }

    @org.jetbrains.annotations.Nullable()
    public static final java.lang.String getArrivalDelayText(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeSection section) {
        // Delay truncated to whole seconds, expressed in milliseconds
        long delay = TimeUnit.MILLISECONDS.toSeconds(getArrivalTimestamp(section)
                - section.getArrivalTimestampPlanned()) * 1000L;
        // Same rule as departure: a missing actual arrival means zero delay and a null label.
        return delay > 0L ? "+ " + LongKt.formatDuration(delay) : null;
    }

    /**
     * Returns actual if exists, planned if not.
     */
    public static final long getArrivalTimestamp(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeSection section) {
        Long arrivalTimestampActual = section.getArrivalTimestampActual();
        return arrivalTimestampActual != null ? arrivalTimestampActual.longValue()
                : section.getArrivalTimestampPlanned();
    }
}
