/*
 * Creates DepartureListViewModel instances from five providers: a station repository, a personal
 * station repository, an accessibility mode use case, a location LiveData and a banner item use
 * case. The constructor and create only store the providers. get resolves all five on every call
 * and passes them, in constructor order, to newInstance. Because newInstance always uses new,
 * every get call yields a distinct view model, even when the providers hand back shared
 * dependencies.
 */
package com.cyletec.sojotravel.feature.now.bottom.stationboard.list;

import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.core.data.usecase.BannerItemUseCase;
import com.cyletec.sojotravel.data.repository.PersonalStationRepository;
import com.cyletec.sojotravel.data.repository.StationRepository;
import com.cyletec.sojotravel.data.usecases.accessibility.AccessibilityModeUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DepartureListViewModel_Factory implements Factory<DepartureListViewModel> {
  private final Provider<StationRepository> departureRepoProvider;

  private final Provider<PersonalStationRepository> personalStationRepositoryProvider;

  private final Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider;

  private final Provider<LocationLiveData> locationLiveDataProvider;

  private final Provider<BannerItemUseCase> bannerItemUseCaseProvider;

  public DepartureListViewModel_Factory(Provider<StationRepository> departureRepoProvider,
      Provider<PersonalStationRepository> personalStationRepositoryProvider,
      Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider,
      Provider<LocationLiveData> locationLiveDataProvider,
      Provider<BannerItemUseCase> bannerItemUseCaseProvider) {
    this.departureRepoProvider = departureRepoProvider;
    this.personalStationRepositoryProvider = personalStationRepositoryProvider;
    this.accessibilityModeUseCaseProvider = accessibilityModeUseCaseProvider;
    this.locationLiveDataProvider = locationLiveDataProvider;
    this.bannerItemUseCaseProvider = bannerItemUseCaseProvider;
  }

  @Override
  public DepartureListViewModel get() {
    // The providers are queried left to right. An exception from any of them propagates, and no
    // view model is built.
    return newInstance(departureRepoProvider.get(), personalStationRepositoryProvider.get(), accessibilityModeUseCaseProvider.get(), locationLiveDataProvider.get(), bannerItemUseCaseProvider.get());
  }

  public static DepartureListViewModel_Factory create(
      Provider<StationRepository> departureRepoProvider,
      Provider<PersonalStationRepository> personalStationRepositoryProvider,
      Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider,
      Provider<LocationLiveData> locationLiveDataProvider,
      Provider<BannerItemUseCase> bannerItemUseCaseProvider) {
    return new DepartureListViewModel_Factory(departureRepoProvider, personalStationRepositoryProvider, accessibilityModeUseCaseProvider, locationLiveDataProvider, bannerItemUseCaseProvider);
  }

  /**
   * Lets a caller that already holds resolved dependencies build the view model without providers.
   * The arguments must follow the same order as the DepartureListViewModel constructor.
   */
  public static DepartureListViewModel newInstance(StationRepository departureRepo,
      PersonalStationRepository personalStationRepository,
      AccessibilityModeUseCase accessibilityModeUseCase, LocationLiveData locationLiveData,
      BannerItemUseCase bannerItemUseCase) {
    return new DepartureListViewModel(departureRepo, personalStationRepository, accessibilityModeUseCase, locationLiveData, bannerItemUseCase);
  }
}
