package com.cyletec.model.domain.journey;

import com.google.gson.annotations.SerializedName;

/**
 * enumeration for service message categories.
 */
public enum VibeServiceMessageCategory {

    /**
     * generic information display
     */
    @SerializedName("INFORMATION")
    INFORMATION(1),

    /**
     * planned work, which will influence the journey
     */
    @SerializedName("PLANNED_WORK")
    PLANNED_WORK(0),

    /**
     * disruption of service
     */
    @SerializedName("DISRUPTION")
    DISRUPTION(5),

    /**
     * replacement service will be used
     */
    @SerializedName("REPLACEMENT_SERVICE")
    REPLACEMENT_SERVICE(2),

    /**
     * delay information
     */
    @SerializedName("DELAY")
    DELAY(3),

    /**
     * a liveticker message
     */
    @SerializedName("LIVETICKER")
    LIVETICKER(4);

    /**
     * Priority is independent of declaration order. INFORMATION is declared first but has priority
     * 1. Parcels store the ordinal, never this value.
     */
    private final int priority;

    VibeServiceMessageCategory(final int priority) {
        this.priority = priority;
    }

    public int getPriorityValue() {
        return priority;
    }
}
