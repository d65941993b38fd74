package com.cyletec.jp.ui.nudgemodal.mobility;

import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new MobilityModalViewModel on every get() call, using the two providers supplied at
 * construction.
 */
public final class MobilityModalViewModel_Factory implements Factory<MobilityModalViewModel> {
  private final Provider<LocationLiveData> locationDataProvider;

  private final Provider<SojoRoutingClient> routingClientProvider;

  public MobilityModalViewModel_Factory(Provider<LocationLiveData> locationDataProvider,
      Provider<SojoRoutingClient> routingClientProvider) {
    this.locationDataProvider = locationDataProvider;
    this.routingClientProvider = routingClientProvider;
  }

  @Override
  public MobilityModalViewModel get() {
    // The location data is taken from its provider now. The routing client is passed on wrapped by
    // DoubleCheck.lazy, so the view model gets a dagger.Lazy rather than a resolved client.
    return newInstance(locationDataProvider.get(), DoubleCheck.lazy(routingClientProvider));
  }

  public static MobilityModalViewModel_Factory create(
      Provider<LocationLiveData> locationDataProvider,
      Provider<SojoRoutingClient> routingClientProvider) {
    return new MobilityModalViewModel_Factory(locationDataProvider, routingClientProvider);
  }

  /**
   * Builds from values the caller already holds and bypasses the stored providers.
   */
  public static MobilityModalViewModel newInstance(LocationLiveData locationData,
      dagger.Lazy<SojoRoutingClient> routingClient) {
    return new MobilityModalViewModel(locationData, routingClient);
  }
}
