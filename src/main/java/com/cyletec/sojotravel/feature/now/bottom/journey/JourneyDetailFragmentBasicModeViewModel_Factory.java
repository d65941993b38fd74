/*
 * Dagger factory that builds the basic-mode journey detail view model from four providers. Each
 * get() call resolves the repository, assistance state and accessibility use case at that moment
 * and returns a new view model. The Context is wrapped with DoubleCheck.lazy, so it is looked up
 * only when the view model first asks for it. The static create() wraps providers into a factory,
 * and newInstance() builds directly from values that are already resolved.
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

public final class JourneyDetailFragmentBasicModeViewModel_Factory
        implements Factory<JourneyDetailFragmentBasicModeViewModel> {
    private final Provider<RoutingRepository> journeyRepoProvider;

    /**
     * Held as a Provider rather than a value because the view model takes a Lazy<Context>, which
     * get() builds from this provider.
     */
    private final Provider<Context> contextProvider;

    private final Provider<AssistanceStateLiveData> assistanceStateLiveDataProvider;

    private final Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider;

    public JourneyDetailFragmentBasicModeViewModel_Factory(
            Provider<RoutingRepository> journeyRepoProvider,
            Provider<Context> contextProvider,
            Provider<AssistanceStateLiveData> assistanceStateLiveDataProvider,
            Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider) {
        this.journeyRepoProvider = journeyRepoProvider;
        this.contextProvider = contextProvider;
        this.assistanceStateLiveDataProvider = assistanceStateLiveDataProvider;
        this.accessibilityModeUseCaseProvider = accessibilityModeUseCaseProvider;
    }

    public static JourneyDetailFragmentBasicModeViewModel_Factory create(
            Provider<RoutingRepository> journeyRepoProvider,
            Provider<Context> contextProvider,
            Provider<AssistanceStateLiveData> assistanceStateLiveDataProvider,
            Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider) {
        return new JourneyDetailFragmentBasicModeViewModel_Factory(
                journeyRepoProvider,
                contextProvider,
                assistanceStateLiveDataProvider,
                accessibilityModeUseCaseProvider);
    }

    /**
     * Each call wraps the Context provider in a new DoubleCheck, so the cached Context is per view
     * model and not shared between instances.
     */
    @Override
    public JourneyDetailFragmentBasicModeViewModel get() {
        return new JourneyDetailFragmentBasicModeViewModel(
                journeyRepoProvider.get(),
                DoubleCheck.lazy(contextProvider),
                assistanceStateLiveDataProvider.get(),
                accessibilityModeUseCaseProvider.get());
    }

    /**
     * Skips the providers entirely, so the caller must supply a Lazy<Context> itself and controls
     * when the Context is resolved.
     */
    public static JourneyDetailFragmentBasicModeViewModel newInstance(
            RoutingRepository journeyRepo,
            Lazy<Context> context,
            AssistanceStateLiveData assistanceStateLiveData,
            AccessibilityModeUseCase accessibilityModeUseCase) {
        return new JourneyDetailFragmentBasicModeViewModel(
                journeyRepo, context, assistanceStateLiveData, accessibilityModeUseCase);
    }
}
