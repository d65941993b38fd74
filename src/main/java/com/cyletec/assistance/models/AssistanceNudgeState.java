/*
 * Mutable record of which assistance nudges have been shown or scheduled for one journey. The
 * displayed-step indexes only move forward: they start at -1, and their setters ignore negative
 * values. Marking the end of the journey pushes both indexes to Integer.MAX_VALUE. The scheduled
 * nudges list is handed out directly, so callers change it in place.
 */
package com.cyletec.assistance.models;

import com.cyletec.model.domain.journey.VibeJourney;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

public final class AssistanceNudgeState {
    /**
     * Once set to true, the setter also pushes both displayed indexes to their maximum.
     */
    private boolean displayedEndOfJourney;
    /**
     * -1 means no next-step nudge has been displayed yet. The value can never be set back to -1.
     */
    private int displayedNextStepIndex;
    /**
     * -1 means no early-arrival nudge has been displayed yet. The same no-reset rule applies as
     * for the next-step index.
     */
    private int displayedUserEarlyIndex;
    private VibeJourney journey;
    /**
     * The list is final and created once, so every caller of getScheduledNudges works on this same
     * list.
     */
    private final ArrayList<AssistanceNudgeItem> scheduledNudges;
    private boolean scheduledStartAssistance;
    private boolean seenOnJourney;

    public AssistanceNudgeState(VibeJourney vibeJourney) {
        Intrinsics.checkParameterIsNotNull(vibeJourney, "journey");
        this.journey = vibeJourney;
        this.displayedUserEarlyIndex = -1;
        this.displayedNextStepIndex = -1;
        this.scheduledNudges = new ArrayList<>();
    }

    public final boolean getDisplayedEndOfJourney() {
        return this.displayedEndOfJourney;
    }

    public final int getDisplayedNextStepIndex() {
        return this.displayedNextStepIndex;
    }

    public final int getDisplayedUserEarlyIndex() {
        return this.displayedUserEarlyIndex;
    }

    public final VibeJourney getJourney() {
        return this.journey;
    }

    /**
     * Linear scan that returns the first scheduled nudge of type NOT_ON_JOURNEY, or null if there
     * is none.
     */
    public final AssistanceNudgeItem getNotOnJourneyNudge() {
        AssistanceNudgeItem item;
        Iterator<AssistanceNudgeItem> iterator = this.scheduledNudges.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                item = null;
                break;
            }
            item = iterator.next();
            if (item.getType() == AssistanceNudgeType.NOT_ON_JOURNEY) {
                break;
            }
        }
        return item;
    }

    /**
     * The list itself is returned, not a copy, so adding or removing items changes this state.
     */
    public final ArrayList<AssistanceNudgeItem> getScheduledNudges() {
        return this.scheduledNudges;
    }

    public final boolean getScheduledStartAssistance() {
        return this.scheduledStartAssistance;
    }

    public final boolean getSeenOnJourney() {
        return this.seenOnJourney;
    }

    /**
     * Setting false only clears the flag. Indexes already raised to MAX_VALUE stay there.
     */
    public final void setDisplayedEndOfJourney(boolean displayedEndOfJourney) {
        this.displayedEndOfJourney = displayedEndOfJourney;
        if (displayedEndOfJourney) {
            // MAX_VALUE is larger than any real step index, so every step reads as already
            // displayed.
            setDisplayedNextStepIndex(Integer.MAX_VALUE);
            setDisplayedUserEarlyIndex(Integer.MAX_VALUE);
        }
    }

    public final void setDisplayedNextStepIndex(int displayedNextStepIndex) {
        // Negative values are dropped. Setting 3 and then -1 leaves the index at 3.
        if (displayedNextStepIndex > -1) {
            this.displayedNextStepIndex = displayedNextStepIndex;
        }
    }

    public final void setDisplayedUserEarlyIndex(int displayedUserEarlyIndex) {
        if (displayedUserEarlyIndex > -1) {
            this.displayedUserEarlyIndex = displayedUserEarlyIndex;
        }
    }

    public final void setJourney(VibeJourney vibeJourney) {
        Intrinsics.checkParameterIsNotNull(vibeJourney, "<set-?>");
        this.journey = vibeJourney;
    }

    public final void setScheduledStartAssistance(boolean scheduledStartAssistance) {
        this.scheduledStartAssistance = scheduledStartAssistance;
    }

    public final void setSeenOnJourney(boolean seenOnJourney) {
        this.seenOnJourney = seenOnJourney;
    }
}
