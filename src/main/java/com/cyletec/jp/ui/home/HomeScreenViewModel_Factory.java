/*
 * Builds HomeScreenViewModel instances on demand. The four providers are captured once when the
 * factory is made, and nothing is resolved at that point. Each get() call reads every provider
 * afresh and hands the four values, in constructor order, to newInstance, which calls the
 * view-model constructor directly. Callers that already hold the repositories and location source
 * can call newInstance themselves and skip the providers.
 */
package com.cyletec.jp.ui.home;

import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.jp.data.repository.PreferenceRepository;
import com.cyletec.jp.data.repository.StationRepository;
import com.cyletec.jp.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeScreenViewModel_Factory implements Factory<HomeScreenViewModel> {
  /**
   * Each provider field is read only inside get(), never in the constructor, so bindings that are
   * not ready yet are not touched at creation time.
   */
  private final Provider<StationRepository> stationRepoProvider;

  private final Provider<PreferenceRepository> prefRepoProvider;

  private final Provider<UserRepository> userRepoProvider;

  private final Provider<LocationLiveData> currentLocationProvider;

  public HomeScreenViewModel_Factory(Provider<StationRepository> stationRepoProvider,
      Provider<PreferenceRepository> prefRepoProvider,
      Provider<UserRepository> userRepoProvider,
      Provider<LocationLiveData> currentLocationProvider) {
    this.stationRepoProvider = stationRepoProvider;
    this.prefRepoProvider = prefRepoProvider;
    this.userRepoProvider = userRepoProvider;
    this.currentLocationProvider = currentLocationProvider;
  }

  @Override
  public HomeScreenViewModel get() {
    return newInstance(stationRepoProvider.get(), prefRepoProvider.get(), userRepoProvider.get(), currentLocationProvider.get());
  }

  public static HomeScreenViewModel_Factory create(
      Provider<StationRepository> stationRepoProvider,
      Provider<PreferenceRepository> prefRepoProvider,
      Provider<UserRepository> userRepoProvider,
      Provider<LocationLiveData> currentLocationProvider) {
    return new HomeScreenViewModel_Factory(stationRepoProvider, prefRepoProvider, userRepoProvider, currentLocationProvider);
  }

  /**
   * Argument order is station, preference and user repositories, then the location source, the
   * same order as the view-model constructor.
   */
  public static HomeScreenViewModel newInstance(StationRepository stationRepo,
      PreferenceRepository prefRepo, UserRepository userRepo, LocationLiveData currentLocation) {
    return new HomeScreenViewModel(stationRepo, prefRepo, userRepo, currentLocation);
  }
}
