/*
 * Supplies the SDK Instance itself and needs no provider. get() calls the module's provideVibeSdk,
 * which returns VibeSdk.getInstance(), and the static helper throws a NullPointerException if that
 * returns null.
 */
package com.cyletec.core.dagger.module;

import com.cyletec.vibe.VibeSdk.Instance;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Unlike the component factories, this one holds only the module.
 */
public final class VibeModule_ProvideVibeSdkFactory implements Factory<Instance> {
  private final VibeModule module;

  public VibeModule_ProvideVibeSdkFactory(VibeModule module) {
    this.module = module;
  }

  @Override
  public Instance get() {
    return provideVibeSdk(module);
  }

  public static VibeModule_ProvideVibeSdkFactory create(VibeModule module) {
    return new VibeModule_ProvideVibeSdkFactory(module);
  }

  public static Instance provideVibeSdk(VibeModule instance) {
    return Preconditions.checkNotNull(instance.provideVibeSdk(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
