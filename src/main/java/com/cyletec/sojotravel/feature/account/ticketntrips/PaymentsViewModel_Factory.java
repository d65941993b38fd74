/*
 * Supplies PaymentsViewModel instances to Dagger: get() wraps the stored client provider in a Lazy
 * and passes it to the view model's constructor, while newInstance accepts a ready-made Lazy.
 */
package com.cyletec.sojotravel.feature.account.ticketntrips;

import com.cyletec.upstream.UpstreamClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new PaymentsViewModel on every get() call. The client provider is handed to
 * DoubleCheck.lazy here rather than called.
 */
public final class PaymentsViewModel_Factory implements Factory<PaymentsViewModel> {
  private final Provider<UpstreamClient> upstreamClientProvider;

  public PaymentsViewModel_Factory(Provider<UpstreamClient> upstreamClientProvider) {
    this.upstreamClientProvider = upstreamClientProvider;
  }

  @Override
  public PaymentsViewModel get() {
    // DoubleCheck.lazy resolves the client on the Lazy's first get() and reuses it afterwards, so
    // every view model built here holds its own Lazy.
    return new PaymentsViewModel(DoubleCheck.lazy(upstreamClientProvider));
  }

  public static PaymentsViewModel_Factory create(
      Provider<UpstreamClient> upstreamClientProvider) {
    return new PaymentsViewModel_Factory(upstreamClientProvider);
  }

  /**
   * Bypasses the stored provider, so the caller decides how the Lazy client is resolved.
   */
  public static PaymentsViewModel newInstance(Lazy<UpstreamClient> upstreamClient) {
    return new PaymentsViewModel(upstreamClient);
  }
}
