/*
 * Builds MyLocationViewModel instances for dependency injection from four providers: a direction
 * repository, location and compass LiveData, and the common map config. The constructor and create
 * only store the providers and resolve nothing. Each get call asks every provider for a value and
 * passes the results through newInstance. Because the providers are asked again on every call,
 * whether two view models share a dependency depends on how each provider is bound, not on this
 * class.
 */
package com.cyletec.map.layer.mylocation;

import com.cyletec.core.data.livedata.CompassLiveData;
import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.map.data.CommonMapConfig;
import com.cyletec.map.data.repository.direction.ForwardingDirectionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds one provider per constructor parameter of MyLocationViewModel, in the same order that
 * newInstance takes them.
 */
public final class MyLocationViewModel_Factory implements Factory<MyLocationViewModel> {
  private final Provider<ForwardingDirectionRepository> directionRepositoryProvider;

  private final Provider<LocationLiveData> locationLiveDataProvider;

  private final Provider<CompassLiveData> compassLiveDataProvider;

  private final Provider<CommonMapConfig> commonMapConfigProvider;

  public MyLocationViewModel_Factory(Provider<ForwardingDirectionRepository> directionRepositoryProvider,
      Provider<LocationLiveData> locationLiveDataProvider,
      Provider<CompassLiveData> compassLiveDataProvider,
      Provider<CommonMapConfig> commonMapConfigProvider) {
    this.directionRepositoryProvider = directionRepositoryProvider;
    this.locationLiveDataProvider = locationLiveDataProvider;
    this.compassLiveDataProvider = compassLiveDataProvider;
    this.commonMapConfigProvider = commonMapConfigProvider;
  }

  @Override
  public MyLocationViewModel get() {
    // The providers are asked left to right; if one throws, the exception leaves get, the later
    // providers are not asked and no view model is built.
    return newInstance(directionRepositoryProvider.get(), locationLiveDataProvider.get(), compassLiveDataProvider.get(), commonMapConfigProvider.get());
  }

  public static MyLocationViewModel_Factory create(
      Provider<ForwardingDirectionRepository> directionRepositoryProvider,
      Provider<LocationLiveData> locationLiveDataProvider,
      Provider<CompassLiveData> compassLiveDataProvider,
      Provider<CommonMapConfig> commonMapConfigProvider) {
    return new MyLocationViewModel_Factory(directionRepositoryProvider, locationLiveDataProvider, compassLiveDataProvider, commonMapConfigProvider);
  }

  /**
   * Lets callers that already hold all four dependencies build the view model directly, without
   * going through the providers.
   */
  public static MyLocationViewModel newInstance(
      ForwardingDirectionRepository directionRepository, LocationLiveData locationLiveData,
      CompassLiveData compassLiveData, CommonMapConfig commonMapConfig) {
    return new MyLocationViewModel(directionRepository, locationLiveData, compassLiveData, commonMapConfig);
  }
}
