/*
 * Holds two process-wide accessibility flags in static fields behind a single instance, so every
 * caller reads and writes the same values. init sets both flags together, and the individual
 * setters then change one flag at a time. Both flags start false until init or a setter runs.
 */
package com.cyletec.core.common;

public final class AccessibilityStateConfig {

    public static final AccessibilityStateConfig INSTANCE = new AccessibilityStateConfig();

    /**
     * Static, not per-instance, so the state lives as long as the class is loaded, even though
     * access goes through INSTANCE.
     */
    private static boolean isAccessibilityModeEnabled;
    private static boolean hasShowAccessibilityDialog;

    private AccessibilityStateConfig() {
    }

    public final boolean getHasShowAccessibilityDialog() {
        return hasShowAccessibilityDialog;
    }

    public final void init(boolean isAccessibilityModeEnabled, boolean hasShowAccessibilityDialog) {
        AccessibilityStateConfig.isAccessibilityModeEnabled = isAccessibilityModeEnabled;
        AccessibilityStateConfig.hasShowAccessibilityDialog = hasShowAccessibilityDialog;
    }

    public final boolean isAccessibilityModeEnabled() {
        return isAccessibilityModeEnabled;
    }

    public final void setAccessibilityModeEnabled(boolean isAccessibilityModeEnabled) {
        AccessibilityStateConfig.isAccessibilityModeEnabled = isAccessibilityModeEnabled;
    }

    public final void setHasShowAccessibilityDialog(boolean hasShowAccessibilityDialog) {
        AccessibilityStateConfig.hasShowAccessibilityDialog = hasShowAccessibilityDialog;
    }
}
