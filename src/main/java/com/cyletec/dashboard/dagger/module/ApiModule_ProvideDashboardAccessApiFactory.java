/*
 * Lets Dagger obtain a DashboardAccessApi from a held ApiModule: get() and the static
 * provideDashboardAccessApi both call the module's provide method, with no caching, so each call
 * builds the API anew.
 */
package com.cyletec.dashboard.dagger.module;

import com.cyletec.dashboard.data.api.DashboardAccessApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiModule_ProvideDashboardAccessApiFactory implements Factory<DashboardAccessApi> {
  private final ApiModule module;

  public ApiModule_ProvideDashboardAccessApiFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public DashboardAccessApi get() {
    return provideDashboardAccessApi(module);
  }

  public static ApiModule_ProvideDashboardAccessApiFactory create(ApiModule module) {
    return new ApiModule_ProvideDashboardAccessApiFactory(module);
  }

  public static DashboardAccessApi provideDashboardAccessApi(ApiModule instance) {
    // A null from the module's method throws a NullPointerException with this message instead of
    // reaching the dependant.
    return Preconditions.checkNotNull(instance.provideDashboardAccessApi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
