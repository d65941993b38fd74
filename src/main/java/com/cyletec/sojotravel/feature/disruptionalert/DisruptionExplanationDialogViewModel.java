/*
 * Passes the dialog-shown event on to FirstIntentJourneyPatternUseCase, which cancels a pending
 * request to show the disruption explanation dialog.
 */
package com.cyletec.sojotravel.feature.disruptionalert;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.sojotravel.data.usecases.firstintentjourneypattern.FirstIntentJourneyPatternUseCase;

public final class DisruptionExplanationDialogViewModel extends BaseViewModel {
  private final FirstIntentJourneyPatternUseCase firstIntentJourneyPatternUseCase;

  public DisruptionExplanationDialogViewModel(
      FirstIntentJourneyPatternUseCase firstIntentJourneyPatternUseCase) {
    this.firstIntentJourneyPatternUseCase = firstIntentJourneyPatternUseCase;
  }

  /**
   * Called by the fragment each time its view is created, and does nothing but delegate to the use
   * case.
   */
  public final void onDisruptionDialogShown() {
    firstIntentJourneyPatternUseCase.cancelPendingShowDisruptionExplanationDialog();
  }
}
