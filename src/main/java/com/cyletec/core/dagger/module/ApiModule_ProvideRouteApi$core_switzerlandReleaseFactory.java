/*
 * Supplies RouteApi to Dagger by forwarding to ApiModule.provideRouteApi. The create method and
 * the constructor are two equivalent ways to build the factory. get() delegates to the static
 * helper, which rejects a null result with a NullPointerException and otherwise returns the proxy
 * unchanged.
 */
package com.cyletec.core.dagger.module;

import com.cyletec.core.vibeclient.route.api.RouteApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideRouteApi$core_switzerlandReleaseFactory implements Factory<RouteApi> {
  private final ApiModule module;

  public ApiModule_ProvideRouteApi$core_switzerlandReleaseFactory(ApiModule module) {
    this.module = module;
  }

  public static ApiModule_ProvideRouteApi$core_switzerlandReleaseFactory create(ApiModule module) {
    return new ApiModule_ProvideRouteApi$core_switzerlandReleaseFactory(module);
  }

  public static RouteApi provideRouteApi$core_switzerlandRelease(ApiModule instance) {
    return Preconditions.checkNotNull(
        instance.provideRouteApi$core_switzerlandRelease(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RouteApi get() {
    return provideRouteApi$core_switzerlandRelease(module);
  }
}
