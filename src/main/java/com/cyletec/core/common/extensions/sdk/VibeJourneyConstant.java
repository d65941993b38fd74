/*
 * Holds string key constants and one shared instance; the private constructor keeps other code
 * from creating further instances.
 */
package com.cyletec.core.common.extensions.sdk;

public final class VibeJourneyConstant {
    private VibeJourneyConstant() {
    }

    public static final String KEY_BOOKMARK_ORIGIN = "BOOKMARK_ORIGIN";
    public static final String KEY_ICT_JOURNEY = "HAFAS_INDIVIDUAL_CHANGE_TIME_JOURNEY";
    public static final String AUTO_ATTRIBUTES_KEY = "AUTO";
    public static final VibeJourneyConstant INSTANCE = new VibeJourneyConstant();
}
