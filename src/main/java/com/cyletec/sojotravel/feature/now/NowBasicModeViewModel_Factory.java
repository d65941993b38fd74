/*
 * Builds NowBasicModeViewModel instances for dependency injection by holding one javax.inject
 * Provider per constructor argument and resolving them all on each get call. create wraps a set of
 * providers in a new factory. newInstance calls the view model constructor directly with objects
 * that are already resolved. get ties the two together by fetching from every provider and then
 * delegating to newInstance. The factory never changes after construction and every get builds a
 * new view model. Whether the dependencies inside are shared depends on how each provider is
 * scoped.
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

public final class NowBasicModeViewModel_Factory implements Factory<NowBasicModeViewModel> {
  /**
   * Each provider field matches one NowBasicModeViewModel constructor parameter by position.
   * Adding a parameter there needs a new field, constructor argument, create argument and provider
   * call here.
   */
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

  /**
   * Only stores the providers and resolves nothing, so building the factory creates no
   * dependencies; lookups wait until get.
   */
  public NowBasicModeViewModel_Factory(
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

  /**
   * Static equivalent of the constructor that does no validation. A null provider is only noticed
   * when get calls it and throws a NullPointerException.
   */
  public static NowBasicModeViewModel_Factory create(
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
    return new NowBasicModeViewModel_Factory(journeyRepositoryProvider, personalStationRepositoryProvider, locationLiveDataProvider, assistanceLiveDataProvider, assistanceClientProvider, prefRepoProvider, accessibilityUseCaseProvider, firstIntentJourneyPatternUseCaseProvider, bookmarkPublicTransitJourneyUseCaseProvider, affiliateRepoProvider, updateAppVersionCheckingUseCaseProvider);
  }

  /**
   * Skips providers entirely for callers that already hold the dependency objects. The argument
   * order mirrors the view model constructor because values are passed by position.
   */
  public static NowBasicModeViewModel newInstance(JourneyBookmarkRepository journeyRepository,
      PersonalStationRepository personalStationRepository, LocationLiveData locationLiveData,
      AssistanceStateLiveData assistanceLiveData, AssistanceClient assistanceClient,
      PreferencesRepository prefRepo, AccessibilityModeUseCase accessibilityUseCase,
      FirstIntentJourneyPatternUseCase firstIntentJourneyPatternUseCase,
      BookmarkPublicTransitJourneyUseCase bookmarkPublicTransitJourneyUseCase,
      AffiliateRepository affiliateRepo,
      AppVersionUpdateCheckingUseCase updateAppVersionCheckingUseCase) {
    return new NowBasicModeViewModel(journeyRepository, personalStationRepository, locationLiveData, assistanceLiveData, assistanceClient, prefRepo, accessibilityUseCase, firstIntentJourneyPatternUseCase, bookmarkPublicTransitJourneyUseCase, affiliateRepo, updateAppVersionCheckingUseCase);
  }

  @Override
  public NowBasicModeViewModel get() {
    // Calls each provider once, left to right in declaration order. Unscoped providers therefore
    // give each view model its own new dependencies, while scoped providers hand back shared
    // instances.
    return newInstance(journeyRepositoryProvider.get(), personalStationRepositoryProvider.get(), locationLiveDataProvider.get(), assistanceLiveDataProvider.get(), assistanceClientProvider.get(), prefRepoProvider.get(), accessibilityUseCaseProvider.get(), firstIntentJourneyPatternUseCaseProvider.get(), bookmarkPublicTransitJourneyUseCaseProvider.get(), affiliateRepoProvider.get(), updateAppVersionCheckingUseCaseProvider.get());
  }
}
