/*
 * Supplies the Sidekick component. get() reads the SDK Instance from its provider at call time and
 * forwards it, with the VibeModule, to the static helper. The helper returns the module's
 * provideSidekick result or throws if it is null.
 */
package com.cyletec.core.dagger.module;

import com.cyletec.vibe.Sidekick;
import com.cyletec.vibe.VibeSdk.Instance;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VibeModule_ProvideSidekickFactory implements Factory<Sidekick> {
  private final VibeModule module;

  private final Provider<Instance> vibeSdkProvider;

  public VibeModule_ProvideSidekickFactory(VibeModule module, Provider<Instance> vibeSdkProvider) {
    this.module = module;
    this.vibeSdkProvider = vibeSdkProvider;
  }

  @Override
  public Sidekick get() {
    // The Instance is resolved here, so the provider must be ready by the first get() call rather
    // than at construction.
    return provideSidekick(module, vibeSdkProvider.get());
  }

  public static VibeModule_ProvideSidekickFactory create(VibeModule module,
      Provider<Instance> vibeSdkProvider) {
    return new VibeModule_ProvideSidekickFactory(module, vibeSdkProvider);
  }

  public static Sidekick provideSidekick(VibeModule instance, Instance vibeSdk) {
    return Preconditions.checkNotNull(instance.provideSidekick(vibeSdk), "Cannot return null from a non-@Nullable @Provides method");
  }
}
