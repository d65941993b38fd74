/*
 * Generated factory that turns a Context from its provider into the parsed
 * here_now_map_config.json model via MapConfigModule. It keeps no result, so each get() opens and
 * parses the asset again.
 */
package com.cyletec.map.dagger;

import android.content.Context;

import com.cyletec.map.data.model.HereNowMapConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MapConfigModule_ProvideHereNowMapConfig$map_switzerlandReleaseFactory
    implements Factory<HereNowMapConfig> {
  private final MapConfigModule module;

  /**
   * Read on every get(); its resources supply the AssetManager that opens the JSON.
   */
  private final Provider<Context> contextProvider;

  public MapConfigModule_ProvideHereNowMapConfig$map_switzerlandReleaseFactory(
      MapConfigModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static MapConfigModule_ProvideHereNowMapConfig$map_switzerlandReleaseFactory create(
      MapConfigModule module, Provider<Context> contextProvider) {
    return new MapConfigModule_ProvideHereNowMapConfig$map_switzerlandReleaseFactory(module,
        contextProvider);
  }

  /**
   * Gson parse errors and the rethrown IOException both pass through here unchanged. Only a null
   * result is converted, into NullPointerException.
   */
  public static HereNowMapConfig provideHereNowMapConfig$map_switzerlandRelease(MapConfigModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideHereNowMapConfig$map_switzerlandRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public HereNowMapConfig get() {
    return provideHereNowMapConfig$map_switzerlandRelease(module, contextProvider.get());
  }
}
