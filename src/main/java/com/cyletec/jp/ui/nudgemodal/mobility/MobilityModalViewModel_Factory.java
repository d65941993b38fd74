package com.cyletec.jp.ui.nudgemodal.mobility;

import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient;

import f.d.c_2;
import f.d.d_2;

import h.a.a_2;

/**
 * Builds a new MobilityModalViewModel on every get() call, using the two providers supplied at
 * construction.
 */
public final class MobilityModalViewModel_Factory implements d_2<MobilityModalViewModel> {
  private final a_2<LocationLiveData> locationDataProvider;

  private final a_2<SojoRoutingClient> routingClientProvider;

  public MobilityModalViewModel_Factory(a_2<LocationLiveData> locationDataProvider,
      a_2<SojoRoutingClient> routingClientProvider) {
    this.locationDataProvider = locationDataProvider;
    this.routingClientProvider = routingClientProvider;
  }

  @Override
  public MobilityModalViewModel get() {
    // The location data is taken from its provider now. The routing client is passed on wrapped by
    // c_2.a, so the view model gets an f.a_2 rather than a resolved client.
    return newInstance(locationDataProvider.get(), c_2.a(routingClientProvider));
  }

  public static MobilityModalViewModel_Factory create(
      a_2<LocationLiveData> locationDataProvider,
      a_2<SojoRoutingClient> routingClientProvider) {
    return new MobilityModalViewModel_Factory(locationDataProvider, routingClientProvider);
  }

  /**
   * Builds from values the caller already holds and bypasses the stored providers.
   */
  public static MobilityModalViewModel newInstance(LocationLiveData locationData,
      f.a_2<SojoRoutingClient> routingClient) {
    return new MobilityModalViewModel(locationData, routingClient);
  }
}
