/*
 * Dagger factory for TransitApi that forwards each get() to ApiModule.provideTransitApi through
 * the static helper. The module method creates a new OkHttp Cache object over the app cache
 * directory, so every get() call repeats that setup. The helper then throws NullPointerException
 * if the module returned null.
 */
package com.cyletec.core.dagger.module;

import com.cyletec.core.vibeclient.transit.api.TransitApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideTransitApi$core_switzerlandReleaseFactory implements Factory<TransitApi> {
  private final ApiModule module;

  public ApiModule_ProvideTransitApi$core_switzerlandReleaseFactory(ApiModule module) {
    this.module = module;
  }

  public static ApiModule_ProvideTransitApi$core_switzerlandReleaseFactory create(
      ApiModule module) {
    return new ApiModule_ProvideTransitApi$core_switzerlandReleaseFactory(module);
  }

  public static TransitApi provideTransitApi$core_switzerlandRelease(ApiModule instance) {
    return Preconditions.checkNotNull(
        instance.provideTransitApi$core_switzerlandRelease(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public TransitApi get() {
    return provideTransitApi$core_switzerlandRelease(module);
  }
}
