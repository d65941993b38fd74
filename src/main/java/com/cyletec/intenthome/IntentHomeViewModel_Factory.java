/*
 * Injection factory for the base IntentHomeViewModel, built the same way as the authenticated-mode
 * factory: it stores the providers at construction and resolves them on each get().
 */
package com.cyletec.intenthome;

import com.cyletec.intent.LoadPredictIntentJourneyUseCase;
import com.cyletec.intent.repository.IntentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IntentHomeViewModel_Factory implements Factory<IntentHomeViewModel> {
    private final Provider<IntentRepository> intentRepositoryProvider;
    private final Provider<LoadPredictIntentJourneyUseCase> loadPredictIntentJourneyUseCaseProvider;

    public IntentHomeViewModel_Factory(Provider<IntentRepository> intentRepositoryProvider, Provider<LoadPredictIntentJourneyUseCase> loadPredictIntentJourneyUseCaseProvider) {
        this.intentRepositoryProvider = intentRepositoryProvider;
        this.loadPredictIntentJourneyUseCaseProvider = loadPredictIntentJourneyUseCaseProvider;
    }

    /**
     * Static entry point equal to the constructor, taking the same two providers.
     */
    public static IntentHomeViewModel_Factory create(Provider<IntentRepository> intentRepositoryProvider, Provider<LoadPredictIntentJourneyUseCase> loadPredictIntentJourneyUseCaseProvider) {
        return new IntentHomeViewModel_Factory(intentRepositoryProvider, loadPredictIntentJourneyUseCaseProvider);
    }

    public static IntentHomeViewModel newInstance(IntentRepository intentRepository, LoadPredictIntentJourneyUseCase loadPredictIntentJourneyUseCase) {
        return new IntentHomeViewModel(intentRepository, loadPredictIntentJourneyUseCase);
    }

    @Override // javax.inject.Provider
    public IntentHomeViewModel get() {
        // Each call asks both providers again and returns a separate view model. Java evaluates
        // arguments left to right, so the repository is obtained before the use case, which
        // matters only if the providers have side effects.
        return new IntentHomeViewModel(this.intentRepositoryProvider.get(), this.loadPredictIntentJourneyUseCaseProvider.get());
    }
}
