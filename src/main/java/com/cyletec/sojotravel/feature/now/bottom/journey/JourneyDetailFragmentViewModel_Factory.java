/*
 * Dagger factory for the standard journey detail view model, with the same inputs as the
 * basic-mode factory. get() pulls the repository, assistance state LiveData and accessibility use
 * case from their providers on every call and defers the Context through a Lazy. create() builds
 * the factory from providers, and newInstance() constructs the view model from ready values.
 */
package com.cyletec.sojotravel.feature.now.bottom.journey;

import com.cyletec.core.data.livedata.AssistanceStateLiveData;
import com.cyletec.core.data.repo.RoutingRepository;
import com.cyletec.sojotravel.data.usecases.accessibility.AccessibilityModeUseCase;
import com.cyletec.vibe.Context;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class JourneyDetailFragmentViewModel_Factory
        implements Factory<JourneyDetailFragmentViewModel> {
    private final Provider<RoutingRepository> journeyRepoProvider;

    /**
     * Not resolved in get(); it is only wrapped, so building the view model never forces a Context
     * lookup.
     */
    private final Provider<Context> contextProvider;

    private final Provider<AssistanceStateLiveData> assistanceStateLiveDataProvider;

    private final Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider;

    public JourneyDetailFragmentViewModel_Factory(
            Provider<RoutingRepository> journeyRepoProvider,
            Provider<Context> contextProvider,
            Provider<AssistanceStateLiveData> assistanceStateLiveDataProvider,
            Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider) {
        this.journeyRepoProvider = journeyRepoProvider;
        this.contextProvider = contextProvider;
        this.assistanceStateLiveDataProvider = assistanceStateLiveDataProvider;
        this.accessibilityModeUseCaseProvider = accessibilityModeUseCaseProvider;
    }

    public static JourneyDetailFragmentViewModel_Factory create(
            Provider<RoutingRepository> journeyRepoProvider,
            Provider<Context> contextProvider,
            Provider<AssistanceStateLiveData> assistanceStateLiveDataProvider,
            Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider) {
        return new JourneyDetailFragmentViewModel_Factory(
                journeyRepoProvider,
                contextProvider,
                assistanceStateLiveDataProvider,
                accessibilityModeUseCaseProvider);
    }

    /**
     * Returns a new view model on every call. Whether the other three dependencies are shared
     * depends on the scoping of their providers.
     */
    @Override
    public JourneyDetailFragmentViewModel get() {
        // DoubleCheck.lazy resolves contextProvider on the first Lazy.get() and caches the result
        // for later calls on this instance.
        return new JourneyDetailFragmentViewModel(
                journeyRepoProvider.get(),
                DoubleCheck.lazy(contextProvider),
                assistanceStateLiveDataProvider.get(),
                accessibilityModeUseCaseProvider.get());
    }

    /**
     * Bypasses the providers for callers that already hold resolved dependencies and a
     * Lazy<Context>.
     */
    public static JourneyDetailFragmentViewModel newInstance(
            RoutingRepository journeyRepo,
            Lazy<Context> context,
            AssistanceStateLiveData assistanceStateLiveData,
            AccessibilityModeUseCase accessibilityModeUseCase) {
        return new JourneyDetailFragmentViewModel(
                journeyRepo, context, assistanceStateLiveData, accessibilityModeUseCase);
    }
}
