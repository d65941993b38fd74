/*
 * Dagger factory for RoutingApi in which get() passes the stored ApiModule to the static helper.
 * The helper calls provideRoutingApi and checks that the result is non-null. The module reference
 * is fixed at construction and the factory keeps no other state, so each get() returns whatever
 * the module returns on that call.
 */
package com.cyletec.core.dagger.module;

import com.cyletec.core.vibeclient.sojorouting.api.RoutingApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideRoutingApi$core_switzerlandReleaseFactory implements Factory<RoutingApi> {
  private final ApiModule module;

  public ApiModule_ProvideRoutingApi$core_switzerlandReleaseFactory(ApiModule module) {
    this.module = module;
  }

  public static ApiModule_ProvideRoutingApi$core_switzerlandReleaseFactory create(
      ApiModule module) {
    return new ApiModule_ProvideRoutingApi$core_switzerlandReleaseFactory(module);
  }

  public static RoutingApi provideRoutingApi$core_switzerlandRelease(ApiModule instance) {
    return Preconditions.checkNotNull(
        instance.provideRoutingApi$core_switzerlandRelease(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RoutingApi get() {
    return provideRoutingApi$core_switzerlandRelease(module);
  }
}
