/*
 * Wraps CommonModule.providePlaceClient as a Dagger Factory<PlacesClient>. It reads the Context
 * from its provider on each get() and passes it through the static helper, which calls the module
 * and fails on a null client. Without an outer caching provider, each get() creates a new
 * PlacesClient.
 */
package com.cyletec.jp.dagger.module;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvidePlaceClientFactory implements Factory<PlacesClient> {
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  public CommonModule_ProvidePlaceClientFactory(CommonModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PlacesClient get() {
    return providePlaceClient(module, contextProvider.get());
  }

  public static CommonModule_ProvidePlaceClientFactory create(CommonModule module,
      Provider<Context> contextProvider) {
    return new CommonModule_ProvidePlaceClientFactory(module, contextProvider);
  }

  public static PlacesClient providePlaceClient(CommonModule instance, Context context) {
    // Checked the same way as the other CommonModule factories: a null client becomes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providePlaceClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
