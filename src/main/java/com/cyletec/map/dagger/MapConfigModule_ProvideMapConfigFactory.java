/*
 * Generated factory for the parsed map_config.json model. get() fetches a Context and has
 * MapConfigModule open and parse the asset, repeating the read on every call.
 */
package com.cyletec.map.dagger;

import android.content.Context;

import com.cyletec.map.data.model.MapConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MapConfigModule_ProvideMapConfigFactory implements Factory<MapConfig> {
  private final MapConfigModule module;

  private final Provider<Context> contextProvider;

  public MapConfigModule_ProvideMapConfigFactory(MapConfigModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static MapConfigModule_ProvideMapConfigFactory create(MapConfigModule module,
      Provider<Context> contextProvider) {
    return new MapConfigModule_ProvideMapConfigFactory(module, contextProvider);
  }

  /**
   * A null result from Gson, as on an empty asset, becomes NullPointerException here. A missing
   * asset propagates as the module's rethrown IOException.
   */
  public static MapConfig provideMapConfig(MapConfigModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideMapConfig(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MapConfig get() {
    return provideMapConfig(module, contextProvider.get());
  }
}
