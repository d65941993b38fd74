/*
 * Contract for whether accessibility mode is active and whether its dialog should show.
 */
package com.cyletec.sojotravel.data.usecases.accessibility;

public interface AccessibilityModeUseCase {

    boolean isEnabledAccessibilityMode();

    boolean getShouldShowAccessibilityDialog();
}
