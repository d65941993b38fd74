package com.cyletec.utils.model;

import com.cyletec.model.domain.journey.VibeLeg;

import kotlin.jvm.internal.Intrinsics;

/**
 * A helper class to always pass the correct leg duration next to the leg itself.
 */
public final class CombinedVibeLeg {
    private final VibeLeg leg;
    private final long durationPlanned;

    public final VibeLeg getLeg() {
        return this.leg;
    }

    public final long getDurationPlanned() {
        return this.durationPlanned;
    }

    /**
     * Only the leg is null-checked; durationPlanned accepts any long, including zero or negative.
     */
    public CombinedVibeLeg(VibeLeg leg, long durationPlanned) {
        Intrinsics.checkParameterIsNotNull(leg, "leg");
        this.leg = leg;
        this.durationPlanned = durationPlanned;
    }
}
