/*
 * Generated factory that wraps the parsed HereNowMapConfig in a SojoHereNowMapConfig through
 * MapConfigModule. get() chains two steps: the config provider produces the model, then the module
 * builds the holder. A failing asset read therefore surfaces from this factory too.
 */
package com.cyletec.map.dagger;

import com.cyletec.map.data.SojoHereNowMapConfig;
import com.cyletec.map.data.model.HereNowMapConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MapConfigModule_ProvideSojoHereAndNowMapConfig$map_switzerlandReleaseFactory
    implements Factory<SojoHereNowMapConfig> {
  private final MapConfigModule module;

  /**
   * Queried once per get(); a fresh holder is built each time around whatever model it returns.
   */
  private final Provider<HereNowMapConfig> configProvider;

  public MapConfigModule_ProvideSojoHereAndNowMapConfig$map_switzerlandReleaseFactory(
      MapConfigModule module, Provider<HereNowMapConfig> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  public static MapConfigModule_ProvideSojoHereAndNowMapConfig$map_switzerlandReleaseFactory create(
      MapConfigModule module, Provider<HereNowMapConfig> configProvider) {
    return new MapConfigModule_ProvideSojoHereAndNowMapConfig$map_switzerlandReleaseFactory(module,
        configProvider);
  }

  /**
   * Callable without a factory instance. A null result from the module becomes
   * NullPointerException with the message below.
   */
  public static SojoHereNowMapConfig provideSojoHereAndNowMapConfig$map_switzerlandRelease(
      MapConfigModule instance, HereNowMapConfig config) {
    return Preconditions.checkNotNull(instance.provideSojoHereAndNowMapConfig$map_switzerlandRelease(config), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SojoHereNowMapConfig get() {
    return provideSojoHereAndNowMapConfig$map_switzerlandRelease(module, configProvider.get());
  }
}
