package com.cyletec;

import com.cyletec.model.domain.journey.VibeLeg;

/**
 * Leg target for a journey leg being monitored.
 */
public final class JourneyLegState implements LegTarget {

    private final VibeLeg current;

    /**
     * Constructor.
     *
     * @param current
     *         Current leg target.
     */
    JourneyLegState(final VibeLeg current) {
        this.current = current;

    }

    /**
     * Returns the same leg as getJourneyLeg. UserStateMonitor reads the leg id through
     * getJourneyLeg.
     */
    @Override
    public VibeLeg getLeg() {
        return current;
    }

    /**
     * Gets current leg being monitored.
     *
     * @return
     * current leg being monitored.
     */
    public VibeLeg getJourneyLeg() {
        return current;
    }
}
