/*
 * Wraps FlavorModule's login-client method as a Dagger Factory: get() delegates to the stored
 * module and fails fast if the module returns null.
 */
package com.cyletec.core;

import ch.sbb.auth.SwissPassLoginClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FlavorModule_ProvideSwissPassLoginClientFactory implements Factory<SwissPassLoginClient> {
  private final FlavorModule module;

  public FlavorModule_ProvideSwissPassLoginClientFactory(FlavorModule module) {
    this.module = module;
  }

  @Override
  public SwissPassLoginClient get() {
    return provideSwissPassLoginClient(module);
  }

  public static FlavorModule_ProvideSwissPassLoginClientFactory create(FlavorModule module) {
    return new FlavorModule_ProvideSwissPassLoginClientFactory(module);
  }

  /**
   * Callable without a factory instance; get() routes through here, so both paths apply the same
   * null check.
   */
  public static SwissPassLoginClient provideSwissPassLoginClient(FlavorModule instance) {
    return Preconditions.checkNotNull(instance.provideSwissPassLoginClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
