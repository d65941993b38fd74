/*
 * Holds two string action identifiers as public compile-time constants.
 */
package com.cyletec.sojotravel.data.model;

public final class DisruptionKt {

    public static final String ACTION_VIEW_NUDGE_LEG = "viewNudge";
    public static final String ACTION_SHOW_FIRST_INTENT_DIALOG = "showFirstIntentDialog";
}
