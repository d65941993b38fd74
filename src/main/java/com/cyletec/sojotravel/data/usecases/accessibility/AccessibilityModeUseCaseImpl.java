/*
 * Answers both accessibility questions from a global AppConfig flag combined with stored
 * preferences. When the flag is off, both answers are false whatever the preferences hold.
 */
package com.cyletec.sojotravel.data.usecases.accessibility;

import com.cyletec.core.data.config.AppConfig;
import com.cyletec.core.data.repo.PreferencesRepository;

import kotlin.jvm.internal.Intrinsics;

public final class AccessibilityModeUseCaseImpl implements AccessibilityModeUseCase {

    private final PreferencesRepository preferencesRepository;

    public AccessibilityModeUseCaseImpl(PreferencesRepository preferencesRepository) {
        Intrinsics.checkParameterIsNotNull(preferencesRepository, "preferencesRepository");
        this.preferencesRepository = preferencesRepository;
    }

  @Override
  public boolean isEnabledAccessibilityMode() {
      // Requires both the flag and the user's stored switch; for example, flag true with
      // preference false gives false.
      return AppConfig.Companion.getIS_ACCESSIBILITY_MODE() && preferencesRepository.getTurnOnAccessibilityMode();
  }

  @Override
    public boolean getShouldShowAccessibilityDialog() {
        // True only while the dialog has not been recorded as shown.
        return AppConfig.Companion.getIS_ACCESSIBILITY_MODE() && !preferencesRepository
                .getHasShowAccessibilityDialog();
    }
}
