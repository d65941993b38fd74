/*
 * Supplies DashboardAccessRepository instances to Dagger by taking a DashboardAccessApi from the
 * held provider and passing it to the repository's constructor; newInstance does the same for an
 * API already in hand.
 */
package com.cyletec.dashboard.data;

import com.cyletec.dashboard.data.api.DashboardAccessApi;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DashboardAccessRepository_Factory implements Factory<DashboardAccessRepository> {
  private final Provider<DashboardAccessApi> apiInterfaceProvider;

  public DashboardAccessRepository_Factory(
      Provider<DashboardAccessApi> apiInterfaceProvider) {
    this.apiInterfaceProvider = apiInterfaceProvider;
  }

  @Override
  public DashboardAccessRepository get() {
    // The provider is asked on every call, so each get() returns a new repository built around
    // whatever API the provider hands back.
    return newInstance(apiInterfaceProvider.get());
  }

  public static DashboardAccessRepository_Factory create(
      Provider<DashboardAccessApi> apiInterfaceProvider) {
    return new DashboardAccessRepository_Factory(apiInterfaceProvider);
  }

  public static DashboardAccessRepository newInstance(DashboardAccessApi apiInterface) {
    return new DashboardAccessRepository(apiInterface);
  }
}
