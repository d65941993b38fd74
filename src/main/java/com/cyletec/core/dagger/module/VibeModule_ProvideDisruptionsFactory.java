/*
 * Supplies the Disruptions component by asking the Instance provider for the SDK within get(),
 * then calling VibeModule.provideDisruptions through the static helper. The constructor only
 * stores its two arguments, so building the factory does not touch the SDK.
 */
package com.cyletec.core.dagger.module;

import com.cyletec.vibe.Disruptions;
import com.cyletec.vibe.VibeSdk.Instance;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VibeModule_ProvideDisruptionsFactory implements Factory<Disruptions> {
  private final VibeModule module;

  private final Provider<Instance> vibeSdkProvider;

  public VibeModule_ProvideDisruptionsFactory(VibeModule module,
      Provider<Instance> vibeSdkProvider) {
    this.module = module;
    this.vibeSdkProvider = vibeSdkProvider;
  }

  @Override
  public Disruptions get() {
    return provideDisruptions(module, vibeSdkProvider.get());
  }

  public static VibeModule_ProvideDisruptionsFactory create(VibeModule module,
      Provider<Instance> vibeSdkProvider) {
    return new VibeModule_ProvideDisruptionsFactory(module, vibeSdkProvider);
  }

  public static Disruptions provideDisruptions(VibeModule instance, Instance vibeSdk) {
    // checkNotNull converts a null module result into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideDisruptions(vibeSdk), "Cannot return null from a non-@Nullable @Provides method");
  }
}
