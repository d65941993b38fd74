/*
 * Factory that yields a ResourceProvider by taking a Context from its provider and passing it to
 * CoreModule.provideResourceProvider.
 */
package com.cyletec.core.dagger;

import android.content.Context;

import com.cyletec.core.achitecture.resource.ResourceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreModule_ProvideResourceProviderFactory implements Factory<ResourceProvider> {
  private final CoreModule module;

  /**
   * Holds the Context that is handed to the module's application parameter.
   */
  private final Provider<Context> applicationProvider;

  public CoreModule_ProvideResourceProviderFactory(CoreModule module,
      Provider<Context> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static CoreModule_ProvideResourceProviderFactory create(CoreModule module,
      Provider<Context> applicationProvider) {
    return new CoreModule_ProvideResourceProviderFactory(module, applicationProvider);
  }

  public static ResourceProvider provideResourceProvider(CoreModule instance, Context application) {
    // A null return from the module fails here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideResourceProvider(application), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ResourceProvider get() {
    // Each call creates a new ResourceProviderImpl, because the module constructs one per call.
    return provideResourceProvider(module, applicationProvider.get());
  }
}
