/*
 * Dagger factory for HereAndNowBasicModeViewModel. It stores five providers, one per constructor
 * argument. Each get() resolves all five and builds a new view model through newInstance, so the
 * factory never caches a view model itself. create only wraps the providers, while newInstance
 * lets callers that already hold the dependencies build the object directly.
 */
package com.cyletec.sojotravel.feature.now.bottom.hereandnow;

import com.cyletec.core.data.repo.CorePreferencesRepository;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.usecase.BannerItemUseCase;
import com.cyletec.sojotravel.data.usecases.accessibility.AccessibilityModeUseCase;
import com.cyletec.sojotravel.data.usecases.firstintentjourneypattern.FirstIntentJourneyPatternUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HereAndNowBasicModeViewModel_Factory implements Factory<HereAndNowBasicModeViewModel> {

    /**
     * The providers follow the order of the view model's constructor parameters, and get() passes
     * their values on by position.
     */
    private final Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider;
    private final Provider<FirstIntentJourneyPatternUseCase> firstIntentJourneyPatternUseCaseProvider;
    private final Provider<PreferencesRepository> preferencesRepositoryProvider;
    private final Provider<CorePreferencesRepository> corePreferencesRepositoryProvider;
    private final Provider<BannerItemUseCase> bannerItemUseCaseProvider;

    public HereAndNowBasicModeViewModel_Factory(Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider, Provider<FirstIntentJourneyPatternUseCase> firstIntentJourneyPatternUseCaseProvider, Provider<PreferencesRepository> preferencesRepositoryProvider, Provider<CorePreferencesRepository> corePreferencesRepositoryProvider, Provider<BannerItemUseCase> bannerItemUseCaseProvider) {
        this.accessibilityModeUseCaseProvider = accessibilityModeUseCaseProvider;
        this.firstIntentJourneyPatternUseCaseProvider = firstIntentJourneyPatternUseCaseProvider;
        this.preferencesRepositoryProvider = preferencesRepositoryProvider;
        this.corePreferencesRepositoryProvider = corePreferencesRepositoryProvider;
        this.bannerItemUseCaseProvider = bannerItemUseCaseProvider;
    }

    /**
     * Same as calling the constructor; no provider is resolved at this point.
     */
    public static HereAndNowBasicModeViewModel_Factory create(Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider, Provider<FirstIntentJourneyPatternUseCase> firstIntentJourneyPatternUseCaseProvider, Provider<PreferencesRepository> preferencesRepositoryProvider, Provider<CorePreferencesRepository> corePreferencesRepositoryProvider, Provider<BannerItemUseCase> bannerItemUseCaseProvider) {
        return new HereAndNowBasicModeViewModel_Factory(accessibilityModeUseCaseProvider, firstIntentJourneyPatternUseCaseProvider, preferencesRepositoryProvider, corePreferencesRepositoryProvider, bannerItemUseCaseProvider);
    }

    /**
     * The argument order must match HereAndNowBasicModeViewModel's constructor, which forwards the
     * arguments in the same order to HereAndNowViewModel.
     */
    public static HereAndNowBasicModeViewModel newInstance(AccessibilityModeUseCase accessibilityModeUseCase, FirstIntentJourneyPatternUseCase firstIntentJourneyPatternUseCase, PreferencesRepository preferencesRepository, CorePreferencesRepository corePreferencesRepository, BannerItemUseCase bannerItemUseCase) {
        return new HereAndNowBasicModeViewModel(accessibilityModeUseCase, firstIntentJourneyPatternUseCase, preferencesRepository, corePreferencesRepository, bannerItemUseCase);
    }

    @Override
    public HereAndNowBasicModeViewModel get() {
        // Every provider is queried on each call. Whether the use cases and repositories are
        // shared between view models depends on the scoping of those providers, not on this
        // factory.
        return newInstance(accessibilityModeUseCaseProvider.get(), firstIntentJourneyPatternUseCaseProvider.get(), preferencesRepositoryProvider.get(), corePreferencesRepositoryProvider.get(), bannerItemUseCaseProvider.get());
    }
}
