/*
 * Builds MobilityReservationViewModel from a provider of UpstreamClient. Each get() wraps the
 * provider in DoubleCheck.lazy, so the client is not requested until the view model first uses it,
 * and later uses return that same instance.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation;

import com.cyletec.upstream.UpstreamClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MobilityReservationViewModel_Factory implements Factory<MobilityReservationViewModel> {
  private final Provider<UpstreamClient> upstreamClientProvider;

  public MobilityReservationViewModel_Factory(Provider<UpstreamClient> upstreamClientProvider) {
    this.upstreamClientProvider = upstreamClientProvider;
  }

  @Override
  public MobilityReservationViewModel get() {
    return newInstance(DoubleCheck.lazy(upstreamClientProvider));
  }

  public static MobilityReservationViewModel_Factory create(
      Provider<UpstreamClient> upstreamClientProvider) {
    return new MobilityReservationViewModel_Factory(upstreamClientProvider);
  }

  /**
   * Takes a ready Lazy, for callers that build the view model directly.
   */
  public static MobilityReservationViewModel newInstance(Lazy<UpstreamClient> upstreamClient) {
    return new MobilityReservationViewModel(upstreamClient);
  }
}
