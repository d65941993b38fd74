/*
 * Dagger factory for BookingWorkerFactory. It wraps the upstream client provider in a Lazy before
 * passing it in, so the client is created on first use rather than when the factory is built.
 */
package com.cyletec.booking.util;

import com.cyletec.upstream.UpstreamClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookingWorkerFactory_Factory implements Factory<BookingWorkerFactory> {
  private final Provider<UpstreamClient> upstreamClientProvider;

  public BookingWorkerFactory_Factory(Provider<UpstreamClient> upstreamClientProvider) {
    this.upstreamClientProvider = upstreamClientProvider;
  }

  @Override
  public BookingWorkerFactory get() {
    // DoubleCheck.lazy resolves the provider once on the first get and caches the result; each
    // BookingWorkerFactory receives its own Lazy.
    return newInstance(DoubleCheck.lazy(upstreamClientProvider));
  }

  public static BookingWorkerFactory_Factory create(
      Provider<UpstreamClient> upstreamClientProvider) {
    return new BookingWorkerFactory_Factory(upstreamClientProvider);
  }

  public static BookingWorkerFactory newInstance(Lazy<UpstreamClient> upstreamClient) {
    return new BookingWorkerFactory(upstreamClient);
  }
}
