/*
 * Stores two pending flags in PreferencesRepository and reads them back: one for the smart alarm
 * tooltip and one for the disruption explanation dialog. pendingHandleDisruptionAlarm sets both
 * flags together, while each cancel method clears only its own flag. The dialog and the tooltip
 * can therefore be dismissed one at a time after being marked as pending together.
 */
package com.cyletec.sojotravel.data.usecases.firstintentjourneypattern;

import com.cyletec.core.data.repo.PreferencesRepository;

public final class FirstIntentJourneyPatternUseCaseImpl implements FirstIntentJourneyPatternUseCase {

    private final PreferencesRepository sharedPref;

    public FirstIntentJourneyPatternUseCaseImpl(PreferencesRepository sharedPreferencesRepository) {
        sharedPref = sharedPreferencesRepository;
    }

    @Override
    public boolean getShouldHandleSmartAlarmTooltip() {
        return sharedPref.isPendingShowSmartAlarmTooltip();
    }

    @Override
    public boolean getShouldShowDisruptionExplanationDialog() {
        return sharedPref.isPendingShowDisruptionExplanationDialog();
    }

    @Override
    public void pendingHandleDisruptionAlarm() {
        sharedPref.setPendingShowDisruptionExplanationDialog(true);
        sharedPref.setPendingShowSmartAlarmTooltip(true);
    }

    @Override
    public void cancelPendingShowSmartAlarmTooltip() {
        sharedPref.setPendingShowSmartAlarmTooltip(false);
    }

    @Override
    public void cancelPendingShowDisruptionExplanationDialog() {
        sharedPref.setPendingShowDisruptionExplanationDialog(false);
    }
}
