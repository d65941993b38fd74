/*
 * Builds IntentSearchViewModel instances for Dagger: the factory keeps one provider for each
 * constructor dependency, and each get call takes a value from both providers and passes them to
 * the view model constructor through newInstance.
 */
package com.cyletec.intentsearch;

import com.cyletec.intent.LoadPredictIntentJourneyUseCase;
import com.cyletec.intent.repository.IntentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IntentSearchViewModel_Factory implements Factory<IntentSearchViewModel> {
  private final Provider<IntentRepository> intentRepositoryProvider;

  private final Provider<LoadPredictIntentJourneyUseCase> loadPredictIntentJourneyUseCaseProvider;

  public IntentSearchViewModel_Factory(
      Provider<IntentRepository> intentRepositoryProvider,
      Provider<LoadPredictIntentJourneyUseCase> loadPredictIntentJourneyUseCaseProvider) {
    this.intentRepositoryProvider = intentRepositoryProvider;
    this.loadPredictIntentJourneyUseCaseProvider = loadPredictIntentJourneyUseCaseProvider;
  }

  @Override
  public IntentSearchViewModel get() {
    return newInstance(
        intentRepositoryProvider.get(), loadPredictIntentJourneyUseCaseProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public static IntentSearchViewModel_Factory create(
      Provider<IntentRepository> intentRepositoryProvider,
      Provider<LoadPredictIntentJourneyUseCase> loadPredictIntentJourneyUseCaseProvider) {
    return new IntentSearchViewModel_Factory(
        intentRepositoryProvider, loadPredictIntentJourneyUseCaseProvider);
  }

  /**
   * The construction path that get uses, also callable when both dependencies are already at hand.
   */
  public static IntentSearchViewModel newInstance(
      IntentRepository intentRepository, LoadPredictIntentJourneyUseCase loadPredictIntentJourneyUseCase) {
    return new IntentSearchViewModel(intentRepository, loadPredictIntentJourneyUseCase);
  }
}
