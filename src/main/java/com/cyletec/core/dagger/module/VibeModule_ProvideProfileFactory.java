/*
 * Supplies the Profile component for injection. get() resolves the SDK Instance from the stored
 * provider and calls the module's provideProfile through the static helper. It returns the result
 * only when it is non-null; otherwise checkNotNull throws.
 */
package com.cyletec.core.dagger.module;

import com.cyletec.vibe.Profile;
import com.cyletec.vibe.VibeSdk.Instance;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VibeModule_ProvideProfileFactory implements Factory<Profile> {
  private final VibeModule module;

  private final Provider<Instance> vibeSdkProvider;

  public VibeModule_ProvideProfileFactory(VibeModule module, Provider<Instance> vibeSdkProvider) {
    this.module = module;
    this.vibeSdkProvider = vibeSdkProvider;
  }

  @Override
  public Profile get() {
    return provideProfile(module, vibeSdkProvider.get());
  }

  public static VibeModule_ProvideProfileFactory create(VibeModule module,
      Provider<Instance> vibeSdkProvider) {
    // create() only wraps the constructor; the provider is not queried until get().
    return new VibeModule_ProvideProfileFactory(module, vibeSdkProvider);
  }

  public static Profile provideProfile(VibeModule instance, Instance vibeSdk) {
    return Preconditions.checkNotNull(instance.provideProfile(vibeSdk), "Cannot return null from a non-@Nullable @Provides method");
  }
}
