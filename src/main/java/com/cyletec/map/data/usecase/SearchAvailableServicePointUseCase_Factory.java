/*
 * Dagger factory that creates SearchAvailableServicePointUseCase instances from a Provider of the
 * routing client.
 */
package com.cyletec.map.data.usecase;

import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchAvailableServicePointUseCase_Factory
    implements Factory<SearchAvailableServicePointUseCase> {
  private final Provider<SojoRoutingClient> routingClientProvider;

  public SearchAvailableServicePointUseCase_Factory(
      Provider<SojoRoutingClient> routingClientProvider) {
    this.routingClientProvider = routingClientProvider;
  }

  @Override
  public SearchAvailableServicePointUseCase get() {
    // Each call builds a new use case and asks the provider for a client again, so whether clients
    // are shared depends on the provider's scope.
    return newInstance(routingClientProvider.get());
  }

  public static SearchAvailableServicePointUseCase_Factory create(
      Provider<SojoRoutingClient> routingClientProvider) {
    return new SearchAvailableServicePointUseCase_Factory(routingClientProvider);
  }

  /**
   * Builds the use case directly from a client, with no provider involved.
   */
  public static SearchAvailableServicePointUseCase newInstance(SojoRoutingClient routingClient) {
    return new SearchAvailableServicePointUseCase(routingClient);
  }
}
