/*
 * Dagger factory that builds IntentViewModel from three providers: an intent repository, the
 * private transit journey use case and a disruption repository. get() asks each provider for a
 * value at call time, not at construction, and passes the values to newInstance. Every get() call
 * therefore creates a new view model. create and newInstance are static entry points for building
 * the factory or the view model directly.
 */
package com.cyletec.intent;

import com.cyletec.core.data.usecase.GetPrivateTransitJourneyUseCase;
import com.cyletec.intent.repository.DisruptionRepository;
import com.cyletec.intent.repository.IntentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class IntentViewModel_Factory implements Factory<IntentViewModel> {
    // Providers are stored unresolved; nothing is fetched from them until get() runs.
    private final Provider<IntentRepository> intentRepositoryProvider;

    private final Provider<GetPrivateTransitJourneyUseCase> getPrivateTransitJourneyUseCaseProvider;

    private final Provider<DisruptionRepository> disruptionRepositoryProvider;

    public IntentViewModel_Factory(Provider<IntentRepository> intentRepositoryProvider,
            Provider<GetPrivateTransitJourneyUseCase> getPrivateTransitJourneyUseCaseProvider,
            Provider<DisruptionRepository> disruptionRepositoryProvider) {
        this.intentRepositoryProvider = intentRepositoryProvider;
        this.getPrivateTransitJourneyUseCaseProvider = getPrivateTransitJourneyUseCaseProvider;
        this.disruptionRepositoryProvider = disruptionRepositoryProvider;
    }

    @Override
    public IntentViewModel get() {
        // Providers are read in constructor order, and a provider that throws aborts creation of
        // the view model.
        return newInstance(intentRepositoryProvider.get(), getPrivateTransitJourneyUseCaseProvider.get(), disruptionRepositoryProvider.get());
    }

    public static IntentViewModel_Factory create(
            Provider<IntentRepository> intentRepositoryProvider,
            Provider<GetPrivateTransitJourneyUseCase> getPrivateTransitJourneyUseCaseProvider,
            Provider<DisruptionRepository> disruptionRepositoryProvider) {
        return new IntentViewModel_Factory(intentRepositoryProvider, getPrivateTransitJourneyUseCaseProvider, disruptionRepositoryProvider);
    }

    public static IntentViewModel newInstance(IntentRepository intentRepository,
            GetPrivateTransitJourneyUseCase getPrivateTransitJourneyUseCase,
            DisruptionRepository disruptionRepository) {
        // The argument order must match the IntentViewModel constructor.
        return new IntentViewModel(intentRepository, getPrivateTransitJourneyUseCase, disruptionRepository);
    }
}
