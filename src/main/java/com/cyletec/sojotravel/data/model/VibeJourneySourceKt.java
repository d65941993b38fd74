package com.cyletec.sojotravel.data.model;

/**
 * Collection of extension properties for {@link VibeJourneySource}.
 */
public final class VibeJourneySourceKt {

    /**
     * Maps a source to its analytics label. Both nudge sources and any unmatched value give "N/A",
     * so they share one label. A null source throws in the switch.
     */
    public static final String getAnalyticEntry(final VibeJourneySource source) {
        String str;
        switch (source) {
            case INTENT:
                str = "Intent";
                break;
            case JP_FASTEST_JOURNEY:
                str = "Fastest";
                break;
            case JP_LIST_JOURNEY:
                str = "List";
                break;
            case MOBILITY_NUDGE:
                str = "N/A";
                break;
            case OCCUPANCY_NUDGE:
                str = "N/A";
                break;
            default:
                str = "N/A";
                break;
        }
        return str;
    }

    /**
     * Whether the source is the Journey Planner.
     *
     * @return Boolean indicating if the source is a Journey Planner journey.
     */
    public static final boolean isFromJP(final VibeJourneySource source) {
        // A null source gives false.
        return source == VibeJourneySource.JP_FASTEST_JOURNEY || source == VibeJourneySource.JP_LIST_JOURNEY;
    }
}
