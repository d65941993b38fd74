/*
 * Creates NowAuthenticatedModeViewModel for the dependency graph from eleven providers, one for
 * each constructor parameter. The factory keeps the providers rather than the dependencies and
 * calls their get() only inside its own get(). Each view model request therefore resolves every
 * dependency at that moment and builds a new view model. The static create method wraps a set of
 * providers; the static newInstance method calls the constructor with ready objects. The parameter
 * order in the constructor, create, newInstance and get must match the view model's constructor,
 * because every value is passed by position.
 */
package com.cyletec.sojotravel.feature.now;

import com.cyletec.affiliate.data.repository.AffiliateRepository;
import com.cyletec.assistance.AssistanceClient;
import com.cyletec.core.data.livedata.AssistanceStateLiveData;
import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.core.data.repo.JourneyBookmarkRepository;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.sojotravel.data.repository.PersonalStationRepository;
import com.cyletec.sojotravel.data.usecases.accessibility.AccessibilityModeUseCase;
import com.cyletec.sojotravel.data.usecases.bookmark.BookmarkPublicTransitJourneyUseCase;
import com.cyletec.sojotravel.data.usecases.firstintentjourneypattern.FirstIntentJourneyPatternUseCase;
import com.cyletec.sojotravel.data.usecases.news.AppVersionUpdateCheckingUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
        "rawtypes",
        "unchecked",
})
public final class NowAuthenticatedModeViewModel_Factory implements Factory<NowAuthenticatedModeViewModel> {
    // Each provider field supplies the constructor parameter in the same position, and none of
    // them is read before get().
    private final Provider<JourneyBookmarkRepository> journeyRepositoryProvider;

    private final Provider<PersonalStationRepository> personalStationRepositoryProvider;

    private final Provider<LocationLiveData> locationLiveDataProvider;

    private final Provider<AssistanceStateLiveData> assistanceLiveDataProvider;

    private final Provider<AssistanceClient> assistanceClientProvider;

    private final Provider<PreferencesRepository> prefRepoProvider;

    private final Provider<AccessibilityModeUseCase> accessibilityUseCaseProvider;

    private final Provider<FirstIntentJourneyPatternUseCase> firstIntentJourneyPatternUseCaseProvider;

    private final Provider<BookmarkPublicTransitJourneyUseCase> bookmarkPublicTransitJourneyUseCaseProvider;

    private final Provider<AffiliateRepository> affiliateRepoProvider;

    private final Provider<AppVersionUpdateCheckingUseCase> updateAppVersionCheckingUseCaseProvider;

    // Only stores the providers without resolving them, so building the factory creates none of
    // the dependencies.
    public NowAuthenticatedModeViewModel_Factory(
            Provider<JourneyBookmarkRepository> journeyRepositoryProvider,
            Provider<PersonalStationRepository> personalStationRepositoryProvider,
            Provider<LocationLiveData> locationLiveDataProvider,
            Provider<AssistanceStateLiveData> assistanceLiveDataProvider,
            Provider<AssistanceClient> assistanceClientProvider,
            Provider<PreferencesRepository> prefRepoProvider,
            Provider<AccessibilityModeUseCase> accessibilityUseCaseProvider,
            Provider<FirstIntentJourneyPatternUseCase> firstIntentJourneyPatternUseCaseProvider,
            Provider<BookmarkPublicTransitJourneyUseCase> bookmarkPublicTransitJourneyUseCaseProvider,
            Provider<AffiliateRepository> affiliateRepoProvider,
            Provider<AppVersionUpdateCheckingUseCase> updateAppVersionCheckingUseCaseProvider) {
        this.journeyRepositoryProvider = journeyRepositoryProvider;
        this.personalStationRepositoryProvider = personalStationRepositoryProvider;
        this.locationLiveDataProvider = locationLiveDataProvider;
        this.assistanceLiveDataProvider = assistanceLiveDataProvider;
        this.assistanceClientProvider = assistanceClientProvider;
        this.prefRepoProvider = prefRepoProvider;
        this.accessibilityUseCaseProvider = accessibilityUseCaseProvider;
        this.firstIntentJourneyPatternUseCaseProvider = firstIntentJourneyPatternUseCaseProvider;
        this.bookmarkPublicTransitJourneyUseCaseProvider = bookmarkPublicTransitJourneyUseCaseProvider;
        this.affiliateRepoProvider = affiliateRepoProvider;
        this.updateAppVersionCheckingUseCaseProvider = updateAppVersionCheckingUseCaseProvider;
    }

    // Static equivalent of the constructor. It returns a new factory on every call, so a caller
    // that needs one shared factory must keep the result.
    public static NowAuthenticatedModeViewModel_Factory create(
            Provider<JourneyBookmarkRepository> journeyRepositoryProvider,
            Provider<PersonalStationRepository> personalStationRepositoryProvider,
            Provider<LocationLiveData> locationLiveDataProvider,
            Provider<AssistanceStateLiveData> assistanceLiveDataProvider,
            Provider<AssistanceClient> assistanceClientProvider,
            Provider<PreferencesRepository> prefRepoProvider,
            Provider<AccessibilityModeUseCase> accessibilityUseCaseProvider,
            Provider<FirstIntentJourneyPatternUseCase> firstIntentJourneyPatternUseCaseProvider,
            Provider<BookmarkPublicTransitJourneyUseCase> bookmarkPublicTransitJourneyUseCaseProvider,
            Provider<AffiliateRepository> affiliateRepoProvider,
            Provider<AppVersionUpdateCheckingUseCase> updateAppVersionCheckingUseCaseProvider) {
        return new NowAuthenticatedModeViewModel_Factory(journeyRepositoryProvider, personalStationRepositoryProvider, locationLiveDataProvider, assistanceLiveDataProvider, assistanceClientProvider, prefRepoProvider, accessibilityUseCaseProvider, firstIntentJourneyPatternUseCaseProvider, bookmarkPublicTransitJourneyUseCaseProvider, affiliateRepoProvider, updateAppVersionCheckingUseCaseProvider);
    }

    // Builds the view model directly from objects that are already resolved, with no providers
    // involved; get() routes through here.
    public static NowAuthenticatedModeViewModel newInstance(
            JourneyBookmarkRepository journeyRepository,
            PersonalStationRepository personalStationRepository, LocationLiveData locationLiveData,
            AssistanceStateLiveData assistanceLiveData, AssistanceClient assistanceClient,
            PreferencesRepository prefRepo, AccessibilityModeUseCase accessibilityUseCase,
            FirstIntentJourneyPatternUseCase firstIntentJourneyPatternUseCase,
            BookmarkPublicTransitJourneyUseCase bookmarkPublicTransitJourneyUseCase,
            AffiliateRepository affiliateRepo,
            AppVersionUpdateCheckingUseCase updateAppVersionCheckingUseCase) {
        // The arguments follow the constructor's order: the journey and personal-station
        // repositories, location and assistance-state live data, the assistance client,
        // preferences, the accessibility, journey-pattern and bookmark use cases, the affiliate
        // repository and the update-check use case.
        return new NowAuthenticatedModeViewModel(journeyRepository, personalStationRepository, locationLiveData, assistanceLiveData, assistanceClient, prefRepo, accessibilityUseCase, firstIntentJourneyPatternUseCase, bookmarkPublicTransitJourneyUseCase, affiliateRepo, updateAppVersionCheckingUseCase);
    }

    @Override
    public NowAuthenticatedModeViewModel get() {
        // Resolves all eleven providers in parameter order on every call and returns a new view
        // model. If any provider's get() throws, no view model is created.
        return newInstance(journeyRepositoryProvider.get(), personalStationRepositoryProvider.get(), locationLiveDataProvider.get(), assistanceLiveDataProvider.get(), assistanceClientProvider.get(), prefRepoProvider.get(), accessibilityUseCaseProvider.get(), firstIntentJourneyPatternUseCaseProvider.get(), bookmarkPublicTransitJourneyUseCaseProvider.get(), affiliateRepoProvider.get(), updateAppVersionCheckingUseCaseProvider.get());
    }
}
