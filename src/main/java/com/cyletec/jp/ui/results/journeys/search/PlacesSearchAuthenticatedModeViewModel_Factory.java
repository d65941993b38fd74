/*
 * Builds a PlacesSearchAuthenticatedModeViewModel from five providers: places search, user and
 * preference repositories, the location LiveData and a journey planner wrapper. The constructor
 * and create only store the providers. get resolves all five at once, in parameter order, and
 * hands them to newInstance, the only place the view model is constructed. The dependency list and
 * its order are the same as in PlacesSearchViewModel_Factory.
 */
package com.cyletec.jp.ui.results.journeys.search;

import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.jp.data.repository.PlacesSearchRepository;
import com.cyletec.jp.data.repository.PreferenceRepository;
import com.cyletec.jp.data.repository.UserRepository;
import com.cyletec.jp.utils.wrapper.JourneyPlannerWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlacesSearchAuthenticatedModeViewModel_Factory implements Factory<PlacesSearchAuthenticatedModeViewModel> {
  private final Provider<PlacesSearchRepository> placesSearchRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * This PreferenceRepository comes from the jp data package, not the core PreferencesRepository
   * used by the journey results factory.
   */
  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  /**
   * Location comes from the core LiveData class; a value is fetched from this provider on every
   * get.
   */
  private final Provider<LocationLiveData> locationLiveDataProvider;

  private final Provider<JourneyPlannerWrapper> journeyPlannerWrapperProvider;

  public PlacesSearchAuthenticatedModeViewModel_Factory(
      Provider<PlacesSearchRepository> placesSearchRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<LocationLiveData> locationLiveDataProvider,
      Provider<JourneyPlannerWrapper> journeyPlannerWrapperProvider) {
    this.placesSearchRepositoryProvider = placesSearchRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.locationLiveDataProvider = locationLiveDataProvider;
    this.journeyPlannerWrapperProvider = journeyPlannerWrapperProvider;
  }

  @Override
  public PlacesSearchAuthenticatedModeViewModel get() {
    // Nothing is wrapped in Lazy here: every dependency, the location LiveData included, is
    // obtained when get runs. Each provider is therefore hit once per view model created.
    return newInstance(placesSearchRepositoryProvider.get(), userRepositoryProvider.get(), preferenceRepositoryProvider.get(), locationLiveDataProvider.get(), journeyPlannerWrapperProvider.get());
  }

  public static PlacesSearchAuthenticatedModeViewModel_Factory create(
      Provider<PlacesSearchRepository> placesSearchRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<LocationLiveData> locationLiveDataProvider,
      Provider<JourneyPlannerWrapper> journeyPlannerWrapperProvider) {
    return new PlacesSearchAuthenticatedModeViewModel_Factory(placesSearchRepositoryProvider, userRepositoryProvider, preferenceRepositoryProvider, locationLiveDataProvider, journeyPlannerWrapperProvider);
  }

  /**
   * Static, so callers with ready dependencies can create the view model without going through
   * providers; arguments are not null-checked.
   */
  public static PlacesSearchAuthenticatedModeViewModel newInstance(
      PlacesSearchRepository placesSearchRepository, UserRepository userRepository,
      PreferenceRepository preferenceRepository, LocationLiveData locationLiveData,
      JourneyPlannerWrapper journeyPlannerWrapper) {
    return new PlacesSearchAuthenticatedModeViewModel(placesSearchRepository, userRepository, preferenceRepository, locationLiveData, journeyPlannerWrapper);
  }
}
