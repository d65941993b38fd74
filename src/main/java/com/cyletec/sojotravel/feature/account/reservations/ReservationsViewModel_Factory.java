/*
 * Builds ReservationsViewModel instances, each given a lazy handle to UpstreamClient instead of a
 * client.
 */
package com.cyletec.sojotravel.feature.account.reservations;

import com.cyletec.upstream.UpstreamClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReservationsViewModel_Factory implements Factory<ReservationsViewModel> {
  private final Provider<UpstreamClient> upstreamClientProvider;

  public ReservationsViewModel_Factory(Provider<UpstreamClient> upstreamClientProvider) {
    this.upstreamClientProvider = upstreamClientProvider;
  }

  @Override
  public ReservationsViewModel get() {
    // DoubleCheck.lazy wraps the provider so the client is fetched on the first Lazy.get() and
    // cached for later calls on that same Lazy. Each get() here creates a fresh Lazy, so every
    // ViewModel resolves its own client on first use.
    return newInstance(DoubleCheck.lazy(upstreamClientProvider));
  }

  public static ReservationsViewModel_Factory create(
      Provider<UpstreamClient> upstreamClientProvider) {
    return new ReservationsViewModel_Factory(upstreamClientProvider);
  }

  /**
   * Takes the Lazy as given, so a caller can pass in its own deferred client.
   */
  public static ReservationsViewModel newInstance(Lazy<UpstreamClient> upstreamClient) {
    return new ReservationsViewModel(upstreamClient);
  }
}
