package com.cyletec;

import android.content.res.Resources;

/** configuration for the intent search */
public class IntentSearchConfig {

    /**
     * maximum age in milliseconds used by the intent search
     */
    private final long maxAgeMillis;

    public IntentSearchConfig(Resources res) {
        // Resources.getInteger returns an int, so the age is capped at Integer.MAX_VALUE ms, about
        // 24.8 days.
        maxAgeMillis = res.getInteger(R.integer.cyletec_intent_search_max_age_millis);
    }

    /** @return the max age in milliseconds */
    public long getMaxAgeMillis() {
        return maxAgeMillis;
    }
}
