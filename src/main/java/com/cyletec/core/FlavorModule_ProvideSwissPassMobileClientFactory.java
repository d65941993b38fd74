/*
 * Dagger factory for the mobile auth client: get forwards to the static helper, which asks the
 * module for the library's instance on every call.
 */
package com.cyletec.core;

import ch.sbb.auth.SwissPassMobileClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FlavorModule_ProvideSwissPassMobileClientFactory implements Factory<SwissPassMobileClient> {
  private final FlavorModule module;

  public FlavorModule_ProvideSwissPassMobileClientFactory(FlavorModule module) {
    this.module = module;
  }

  @Override
  public SwissPassMobileClient get() {
    return provideSwissPassMobileClient(module);
  }

  public static FlavorModule_ProvideSwissPassMobileClientFactory create(FlavorModule module) {
    return new FlavorModule_ProvideSwissPassMobileClientFactory(module);
  }

  public static SwissPassMobileClient provideSwissPassMobileClient(FlavorModule instance) {
    // Throws with this message if the module returns null, so this factory never hands out a null
    // client.
    return Preconditions.checkNotNull(instance.provideSwissPassMobileClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
