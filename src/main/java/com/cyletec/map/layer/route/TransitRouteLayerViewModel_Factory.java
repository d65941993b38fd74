/*
 * Builds TransitRouteLayerViewModel instances for dependency injection from a single
 * RouteRepository provider. get resolves the provider on every call and constructs a new view
 * model. That view model's constructor immediately subscribes to its debounced map-movement
 * stream. newInstance does the same for callers that already hold a repository.
 */
package com.cyletec.map.layer.route;

import com.cyletec.map.data.repository.RouteRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransitRouteLayerViewModel_Factory implements Factory<TransitRouteLayerViewModel> {
  private final Provider<RouteRepository> routeRepositoryProvider;

  public TransitRouteLayerViewModel_Factory(Provider<RouteRepository> routeRepositoryProvider) {
    this.routeRepositoryProvider = routeRepositoryProvider;
  }

  @Override
  public TransitRouteLayerViewModel get() {
    return newInstance(routeRepositoryProvider.get());
  }

  public static TransitRouteLayerViewModel_Factory create(Provider<RouteRepository> routeRepositoryProvider) {
    return new TransitRouteLayerViewModel_Factory(routeRepositoryProvider);
  }

  public static TransitRouteLayerViewModel newInstance(RouteRepository routeRepository) {
    return new TransitRouteLayerViewModel(routeRepository);
  }
}
