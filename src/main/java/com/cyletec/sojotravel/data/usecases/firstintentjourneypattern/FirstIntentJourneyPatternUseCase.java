package com.cyletec.sojotravel.data.usecases.firstintentjourneypattern;

/**
 * Use case handling the pending smart alarm tooltip and disruption explanation dialog.
 */
public interface FirstIntentJourneyPatternUseCase {

    /**
     * Get if we should show the smart alarm tooltip.
     *
     * @return boolean
     */
    boolean getShouldHandleSmartAlarmTooltip();

    /**
     * Get if we should show the disruption explanation dialog.
     *
     * @return boolean
     */
    boolean getShouldShowDisruptionExplanationDialog();

    /**
     * Mark the disruption explanation dialog and the smart alarm tooltip as pending.
     */
    void pendingHandleDisruptionAlarm();

    /**
     * Cancel pending smart alarm tooltip.
     */
    void cancelPendingShowSmartAlarmTooltip();

    /**
     * Cancel pending Disruption Explanation Dialog.
     */
    void cancelPendingShowDisruptionExplanationDialog();
}
