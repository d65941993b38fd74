/*
 * Produces PlacesSearchViewModel instances from five stored providers. get pulls a value from each
 * provider in constructor order and passes them to newInstance, which calls the constructor
 * directly. create is the static entry for building the factory. The dependency set and order
 * match PlacesSearchAuthenticatedModeViewModel_Factory, so both view models take the same kinds of
 * repositories, location source and journey planner wrapper.
 */
package com.cyletec.jp.ui.results.journeys.search;

import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.jp.data.repository.PlacesSearchRepository;
import com.cyletec.jp.data.repository.PreferenceRepository;
import com.cyletec.jp.data.repository.UserRepository;
import com.cyletec.jp.utils.wrapper.JourneyPlannerWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlacesSearchViewModel_Factory implements Factory<PlacesSearchViewModel> {
  private final Provider<PlacesSearchRepository> placesSearchRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * This is the jp data package PreferenceRepository, not the core PreferencesRepository.
   */
  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  private final Provider<LocationLiveData> locationLiveDataProvider;

  private final Provider<JourneyPlannerWrapper> journeyPlannerWrapperProvider;

  public PlacesSearchViewModel_Factory(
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
  public PlacesSearchViewModel get() {
    // Each call yields a new view model. Whether the repositories inside it are shared across
    // calls depends on their provider bindings.
    return newInstance(placesSearchRepositoryProvider.get(), userRepositoryProvider.get(), preferenceRepositoryProvider.get(), locationLiveDataProvider.get(), journeyPlannerWrapperProvider.get());
  }

  public static PlacesSearchViewModel_Factory create(
      Provider<PlacesSearchRepository> placesSearchRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<LocationLiveData> locationLiveDataProvider,
      Provider<JourneyPlannerWrapper> journeyPlannerWrapperProvider) {
    return new PlacesSearchViewModel_Factory(placesSearchRepositoryProvider, userRepositoryProvider, preferenceRepositoryProvider, locationLiveDataProvider, journeyPlannerWrapperProvider);
  }

  /**
   * Arguments pass straight through; null values are not checked here and reach the constructor
   * unchanged.
   */
  public static PlacesSearchViewModel newInstance(PlacesSearchRepository placesSearchRepository,
      UserRepository userRepository, PreferenceRepository preferenceRepository,
      LocationLiveData locationLiveData, JourneyPlannerWrapper journeyPlannerWrapper) {
    return new PlacesSearchViewModel(placesSearchRepository, userRepository, preferenceRepository, locationLiveData, journeyPlannerWrapper);
  }
}
