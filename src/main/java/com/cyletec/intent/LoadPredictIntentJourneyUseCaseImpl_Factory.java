/*
 * Dagger factory for LoadPredictIntentJourneyUseCaseImpl that holds providers for the intent
 * repository and the private transit journey use case. get() resolves both providers on each call
 * and hands the values to newInstance, so each call yields a new use case instance. create and
 * newInstance let callers build the factory or the instance directly.
 */
package com.cyletec.intent;

import com.cyletec.core.data.usecase.GetPrivateTransitJourneyUseCase;
import com.cyletec.intent.repository.IntentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class LoadPredictIntentJourneyUseCaseImpl_Factory implements Factory<LoadPredictIntentJourneyUseCaseImpl> {
    private final Provider<IntentRepository> intentRepositoryProvider;

    private final Provider<GetPrivateTransitJourneyUseCase> getPrivateTransitJourneyUseCaseProvider;

    public LoadPredictIntentJourneyUseCaseImpl_Factory(
            Provider<IntentRepository> intentRepositoryProvider,
            Provider<GetPrivateTransitJourneyUseCase> getPrivateTransitJourneyUseCaseProvider) {
        this.intentRepositoryProvider = intentRepositoryProvider;
        this.getPrivateTransitJourneyUseCaseProvider = getPrivateTransitJourneyUseCaseProvider;
    }

    @Override
    public LoadPredictIntentJourneyUseCaseImpl get() {
        // The repository provider is read before the use case provider, and the constructor then
        // rejects a null from either.
        return newInstance(intentRepositoryProvider.get(), getPrivateTransitJourneyUseCaseProvider.get());
    }

    public static LoadPredictIntentJourneyUseCaseImpl_Factory create(
            Provider<IntentRepository> intentRepositoryProvider,
            Provider<GetPrivateTransitJourneyUseCase> getPrivateTransitJourneyUseCaseProvider) {
        return new LoadPredictIntentJourneyUseCaseImpl_Factory(intentRepositoryProvider, getPrivateTransitJourneyUseCaseProvider);
    }

    public static LoadPredictIntentJourneyUseCaseImpl newInstance(
            IntentRepository intentRepository,
            GetPrivateTransitJourneyUseCase getPrivateTransitJourneyUseCase) {
        // The argument order matches the constructor: repository first, then use case.
        return new LoadPredictIntentJourneyUseCaseImpl(intentRepository, getPrivateTransitJourneyUseCase);
    }
}
