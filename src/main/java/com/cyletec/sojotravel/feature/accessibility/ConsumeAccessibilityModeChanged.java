/*
 * Callback for code that reacts when accessibility mode is switched, receiving the new on or off
 * value.
 */
package com.cyletec.sojotravel.feature.accessibility;

public interface ConsumeAccessibilityModeChanged {
    void onAccessibilityModeChange(boolean value);
}
