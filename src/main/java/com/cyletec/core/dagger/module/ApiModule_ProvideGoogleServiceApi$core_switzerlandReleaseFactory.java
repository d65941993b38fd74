/*
 * Dagger factory that supplies GoogleServiceApi by passing the SDKConfig from its provider to
 * ApiModule.provideGoogleServiceApi. The config is fetched at each get() call, not at
 * construction, so building the factory does not resolve the config. A null result from the module
 * becomes a NullPointerException with the given message.
 */
package com.cyletec.core.dagger.module;

import com.cyletec.core.common.SDKConfig;
import com.cyletec.googledirection.api.GoogleServiceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideGoogleServiceApi$core_switzerlandReleaseFactory implements Factory<GoogleServiceApi> {
  private final ApiModule module;

  private final Provider<SDKConfig> configProvider;

  public ApiModule_ProvideGoogleServiceApi$core_switzerlandReleaseFactory(ApiModule module,
      Provider<SDKConfig> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  public static ApiModule_ProvideGoogleServiceApi$core_switzerlandReleaseFactory create(
      ApiModule module, Provider<SDKConfig> configProvider) {
    return new ApiModule_ProvideGoogleServiceApi$core_switzerlandReleaseFactory(module, configProvider);
  }

  public static GoogleServiceApi provideGoogleServiceApi$core_switzerlandRelease(ApiModule instance,
      SDKConfig config) {
    return Preconditions.checkNotNull(
        instance.provideGoogleServiceApi$core_switzerlandRelease(config), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public GoogleServiceApi get() {
    // Calls configProvider.get() anew for every request, so the factory caches neither the config
    // nor the API.
    return provideGoogleServiceApi$core_switzerlandRelease(module, configProvider.get());
  }
}
