/*
 * Dagger members injector that sets the public upstreamClient field on a MobilityEventsReceiver.
 * injectMembers takes the value from the provider on every call, so whether receivers share one
 * client is decided by the provider's scope.
 */
package com.cyletec.booking.receiver;

import com.cyletec.upstream.UpstreamClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MobilityEventsReceiver_MembersInjector implements MembersInjector<MobilityEventsReceiver> {
  private final Provider<UpstreamClient> upstreamClientProvider;

  public MobilityEventsReceiver_MembersInjector(Provider<UpstreamClient> upstreamClientProvider) {
    this.upstreamClientProvider = upstreamClientProvider;
  }

  public static MembersInjector<MobilityEventsReceiver> create(
      Provider<UpstreamClient> upstreamClientProvider) {
    return new MobilityEventsReceiver_MembersInjector(upstreamClientProvider);
  }

  @Override
  public void injectMembers(MobilityEventsReceiver instance) {
    injectUpstreamClient(instance, upstreamClientProvider.get());
  }

  public static void injectUpstreamClient(MobilityEventsReceiver instance,
      UpstreamClient upstreamClient) {
    // This is a direct field write, which is why the receiver's field must stay non-private.
    instance.upstreamClient = upstreamClient;
  }
}
