/*
 * Factory that yields a DropPinConfig by taking a Context from its provider and passing it to
 * CoreModule.provideDropPinConfig.
 */
package com.cyletec.core.dagger;

import android.content.Context;

import com.cyletec.core.data.config.DropPinConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreModule_ProvideDropPinConfigFactory implements Factory<DropPinConfig> {
  private final CoreModule module;

  private final Provider<Context> contextProvider;

  public CoreModule_ProvideDropPinConfigFactory(CoreModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static CoreModule_ProvideDropPinConfigFactory create(CoreModule module,
      Provider<Context> contextProvider) {
    return new CoreModule_ProvideDropPinConfigFactory(module, contextProvider);
  }

  public static DropPinConfig provideDropPinConfig(CoreModule instance, Context context) {
    // Turns a null result from the module into a NullPointerException with this message.
    // Exceptions thrown by the module pass through unchanged.
    return Preconditions.checkNotNull(instance.provideDropPinConfig(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DropPinConfig get() {
    // Each call asks the provider for a Context again and calls the module again, so the asset is
    // opened and parsed anew every time.
    return provideDropPinConfig(module, contextProvider.get());
  }
}
