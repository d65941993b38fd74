/*
 * Dagger factory for JourneyPlannerWrapper that keeps one provider for the region name and one for
 * the region bounds. Each get call asks both providers again, region first, and builds a new
 * wrapper, so nothing is cached here. create wraps given providers, and newInstance skips
 * providers and builds directly from values.
 */
package com.cyletec.jp.utils.wrapper;

import com.google.android.gms.maps.model.LatLngBounds;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JourneyPlannerWrapper_Factory implements Factory<JourneyPlannerWrapper> {
  private final Provider<String> regionProvider;

  private final Provider<LatLngBounds> regionLatLngBoundsProvider;

  public JourneyPlannerWrapper_Factory(Provider<String> regionProvider,
      Provider<LatLngBounds> regionLatLngBoundsProvider) {
    this.regionProvider = regionProvider;
    this.regionLatLngBoundsProvider = regionLatLngBoundsProvider;
  }

  @Override
  public JourneyPlannerWrapper get() {
    return new JourneyPlannerWrapper(regionProvider.get(), regionLatLngBoundsProvider.get());
  }

  public static JourneyPlannerWrapper_Factory create(Provider<String> regionProvider,
      Provider<LatLngBounds> regionLatLngBoundsProvider) {
    return new JourneyPlannerWrapper_Factory(regionProvider, regionLatLngBoundsProvider);
  }

  public static JourneyPlannerWrapper newInstance(String region, LatLngBounds regionLatLngBounds) {
    return new JourneyPlannerWrapper(region, regionLatLngBounds);
  }
}
