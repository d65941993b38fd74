/*
 * Builds DisruptionExplanationDialogViewModel instances for Dagger. It stores a provider of
 * FirstIntentJourneyPatternUseCase, and each get() call asks that provider for the use case and
 * passes it to a new view model.
 */
package com.cyletec.sojotravel.feature.disruptionalert;

import com.cyletec.sojotravel.data.usecases.firstintentjourneypattern.FirstIntentJourneyPatternUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DisruptionExplanationDialogViewModel_Factory implements Factory<DisruptionExplanationDialogViewModel> {
  private final Provider<FirstIntentJourneyPatternUseCase> firstIntentJourneyPatternUseCaseProvider;

  /**
   * Only stores the provider, so the use case is not resolved until get() runs.
   */
  public DisruptionExplanationDialogViewModel_Factory(
      Provider<FirstIntentJourneyPatternUseCase> firstIntentJourneyPatternUseCaseProvider) {
    this.firstIntentJourneyPatternUseCaseProvider = firstIntentJourneyPatternUseCaseProvider;
  }

  /**
   * Static shortcut that matches the constructor.
   */
  public static DisruptionExplanationDialogViewModel_Factory create(
      Provider<FirstIntentJourneyPatternUseCase> firstIntentJourneyPatternUseCaseProvider) {
    return new DisruptionExplanationDialogViewModel_Factory(firstIntentJourneyPatternUseCaseProvider);
  }

  /**
   * Builds a view model directly from a use case that has already been resolved, without going
   * through a provider.
   */
  public static DisruptionExplanationDialogViewModel newInstance(
      FirstIntentJourneyPatternUseCase firstIntentJourneyPatternUseCase) {
    return new DisruptionExplanationDialogViewModel(firstIntentJourneyPatternUseCase);
  }

  @Override
  public DisruptionExplanationDialogViewModel get() {
    // Each call builds a separate view model, while the use case it receives depends on how its
    // provider scopes it.
    return new DisruptionExplanationDialogViewModel(firstIntentJourneyPatternUseCaseProvider.get());
  }
}
