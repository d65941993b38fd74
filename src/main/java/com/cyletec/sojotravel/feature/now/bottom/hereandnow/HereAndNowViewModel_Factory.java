/*
 * Dagger factory for the base HereAndNowViewModel, not the basic-mode subclass, which has its own
 * factory built from the same five providers. The constructor and create only store the providers.
 * Each get() resolves all five and constructs a new view model through newInstance, and nothing is
 * cached between calls.
 */
package com.cyletec.sojotravel.feature.now.bottom.hereandnow;

import com.cyletec.core.data.repo.CorePreferencesRepository;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.usecase.BannerItemUseCase;
import com.cyletec.sojotravel.data.usecases.accessibility.AccessibilityModeUseCase;
import com.cyletec.sojotravel.data.usecases.firstintentjourneypattern.FirstIntentJourneyPatternUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HereAndNowViewModel_Factory implements Factory<HereAndNowViewModel> {

    /**
     * Kept in the same order as HereAndNowViewModel's constructor parameters, because get()
     * forwards the values by position.
     */
    private final Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider;
    private final Provider<FirstIntentJourneyPatternUseCase> firstIntentJourneyPatternUseCaseProvider;
    private final Provider<PreferencesRepository> preferencesRepositoryProvider;
    private final Provider<CorePreferencesRepository> corePreferencesRepositoryProvider;
    private final Provider<BannerItemUseCase> bannerItemUseCaseProvider;

    public HereAndNowViewModel_Factory(Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider, Provider<FirstIntentJourneyPatternUseCase> firstIntentJourneyPatternUseCaseProvider, Provider<PreferencesRepository> preferencesRepositoryProvider, Provider<CorePreferencesRepository> corePreferencesRepositoryProvider, Provider<BannerItemUseCase> bannerItemUseCaseProvider) {
        this.accessibilityModeUseCaseProvider = accessibilityModeUseCaseProvider;
        this.firstIntentJourneyPatternUseCaseProvider = firstIntentJourneyPatternUseCaseProvider;
        this.preferencesRepositoryProvider = preferencesRepositoryProvider;
        this.corePreferencesRepositoryProvider = corePreferencesRepositoryProvider;
        this.bannerItemUseCaseProvider = bannerItemUseCaseProvider;
    }

    /**
     * Same as the constructor; the providers stay unresolved until get() is called.
     */
    public static HereAndNowViewModel_Factory create(Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider, Provider<FirstIntentJourneyPatternUseCase> firstIntentJourneyPatternUseCaseProvider, Provider<PreferencesRepository> preferencesRepositoryProvider, Provider<CorePreferencesRepository> corePreferencesRepositoryProvider, Provider<BannerItemUseCase> bannerItemUseCaseProvider) {
        return new HereAndNowViewModel_Factory(accessibilityModeUseCaseProvider, firstIntentJourneyPatternUseCaseProvider, preferencesRepositoryProvider, corePreferencesRepositoryProvider, bannerItemUseCaseProvider);
    }

    /**
     * Static path that takes dependencies already resolved by the caller and skips the providers.
     * The argument order must match the view model's constructor.
     */
    public static HereAndNowViewModel newInstance(AccessibilityModeUseCase accessibilityModeUseCase, FirstIntentJourneyPatternUseCase firstIntentJourneyPatternUseCase, PreferencesRepository preferencesRepository, CorePreferencesRepository corePreferencesRepository, BannerItemUseCase bannerItemUseCase) {
        return new HereAndNowViewModel(accessibilityModeUseCase, firstIntentJourneyPatternUseCase, preferencesRepository, corePreferencesRepository, bannerItemUseCase);
    }

    @Override
    public HereAndNowViewModel get() {
        // Asks every provider on each call. Two view models share a use case or repository only if
        // the matching provider returns the same instance.
        return newInstance(accessibilityModeUseCaseProvider.get(), firstIntentJourneyPatternUseCaseProvider.get(), preferencesRepositoryProvider.get(), corePreferencesRepositoryProvider.get(), bannerItemUseCaseProvider.get());
    }
}
