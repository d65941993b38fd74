/*
 * Supplies the SDK's own Context type from the vibe package, not Android's. get() fetches the
 * Instance from the provider and passes it through the static helper, which calls
 * provideVibeContext and rejects a null result with a NullPointerException.
 */
package com.cyletec.core.dagger.module;

import com.cyletec.vibe.Context;
import com.cyletec.vibe.VibeSdk.Instance;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VibeModule_ProvideVibeContextFactory implements Factory<Context> {
  private final VibeModule module;

  private final Provider<Instance> vibeSdkProvider;

  public VibeModule_ProvideVibeContextFactory(VibeModule module,
      Provider<Instance> vibeSdkProvider) {
    this.module = module;
    this.vibeSdkProvider = vibeSdkProvider;
  }

  @Override
  public Context get() {
    // The provider is queried on every call, and the module method runs each time too.
    return provideVibeContext(module, vibeSdkProvider.get());
  }

  public static VibeModule_ProvideVibeContextFactory create(VibeModule module,
      Provider<Instance> vibeSdkProvider) {
    return new VibeModule_ProvideVibeContextFactory(module, vibeSdkProvider);
  }

  public static Context provideVibeContext(VibeModule instance, Instance vibeSdk) {
    return Preconditions.checkNotNull(instance.provideVibeContext(vibeSdk), "Cannot return null from a non-@Nullable @Provides method");
  }
}
