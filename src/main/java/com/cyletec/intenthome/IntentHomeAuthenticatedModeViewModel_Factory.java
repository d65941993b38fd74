/*
 * Injection factory for IntentHomeAuthenticatedModeViewModel that resolves its two dependencies
 * eagerly. Each get() calls both providers right away and builds a fresh view model from the
 * results.
 */
package com.cyletec.intenthome;

import com.cyletec.intent.LoadPredictIntentJourneyUseCase;
import com.cyletec.intent.repository.IntentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IntentHomeAuthenticatedModeViewModel_Factory implements Factory<IntentHomeAuthenticatedModeViewModel> {
    private final Provider<IntentRepository> intentRepositoryProvider;
    private final Provider<LoadPredictIntentJourneyUseCase> loadPredictIntentJourneyUseCaseProvider;

    public IntentHomeAuthenticatedModeViewModel_Factory(Provider<IntentRepository> intentRepositoryProvider, Provider<LoadPredictIntentJourneyUseCase> loadPredictIntentJourneyUseCaseProvider) {
        this.intentRepositoryProvider = intentRepositoryProvider;
        this.loadPredictIntentJourneyUseCaseProvider = loadPredictIntentJourneyUseCaseProvider;
    }

    public static IntentHomeAuthenticatedModeViewModel_Factory create(Provider<IntentRepository> intentRepositoryProvider, Provider<LoadPredictIntentJourneyUseCase> loadPredictIntentJourneyUseCaseProvider) {
        return new IntentHomeAuthenticatedModeViewModel_Factory(intentRepositoryProvider, loadPredictIntentJourneyUseCaseProvider);
    }

    /**
     * Skips the providers and builds from instances the caller supplies, for use where the
     * dependencies already exist.
     */
    public static IntentHomeAuthenticatedModeViewModel newInstance(IntentRepository intentRepository, LoadPredictIntentJourneyUseCase loadPredictIntentJourneyUseCase) {
        return new IntentHomeAuthenticatedModeViewModel(intentRepository, loadPredictIntentJourneyUseCase);
    }

    @Override // javax.inject.Provider
    public IntentHomeAuthenticatedModeViewModel get() {
        // There is no DoubleCheck here, unlike in the repository factories, so whether view models
        // share the repository and use case depends only on how the providers scope them. The
        // repository's own clients stay lazy inside it.
        return new IntentHomeAuthenticatedModeViewModel(this.intentRepositoryProvider.get(), this.loadPredictIntentJourneyUseCaseProvider.get());
    }
}
