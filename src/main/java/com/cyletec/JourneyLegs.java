package com.cyletec;

import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;

import java.util.List;

public final class JourneyLegs {

    private JourneyLegs() {
        // do nothing
    }

    /**
     * Checks whether the candidate has the id of the leg directly before the current leg of the journey.
     */
    public static boolean isPreviousLeg(VibeJourney journey, VibeLeg currentLeg, VibeLeg previousLegCandidate) {
        // indexOf returns -1 when the current leg is missing and 0 when it is the first leg. Both
        // cases return false. The candidate is matched by id only.
        int idx = journey.getLegs().indexOf(currentLeg);
        return idx > 0 && previousLegCandidate.getId().equals(journey.getLegs().get(idx - 1).getId());
    }
}
