/*
 * Supplies the Vibe Auth component for injection. get() obtains the SDK Instance from the provider
 * each time it runs and passes it, with the stored VibeModule, to the static helper. The helper
 * calls the module's provideAuth and throws a NullPointerException if that returns null.
 */
package com.cyletec.core.dagger.module;

import com.cyletec.vibe.Auth;
import com.cyletec.vibe.VibeSdk.Instance;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VibeModule_ProvideAuthFactory implements Factory<Auth> {
  private final VibeModule module;

  private final Provider<Instance> vibeSdkProvider;

  public VibeModule_ProvideAuthFactory(VibeModule module, Provider<Instance> vibeSdkProvider) {
    this.module = module;
    this.vibeSdkProvider = vibeSdkProvider;
  }

  @Override
  public Auth get() {
    return provideAuth(module, vibeSdkProvider.get());
  }

  public static VibeModule_ProvideAuthFactory create(VibeModule module,
      Provider<Instance> vibeSdkProvider) {
    return new VibeModule_ProvideAuthFactory(module, vibeSdkProvider);
  }

  public static Auth provideAuth(VibeModule instance, Instance vibeSdk) {
    // A null from the module fails here with this message instead of reaching the caller of get().
    return Preconditions.checkNotNull(instance.provideAuth(vibeSdk), "Cannot return null from a non-@Nullable @Provides method");
  }
}
