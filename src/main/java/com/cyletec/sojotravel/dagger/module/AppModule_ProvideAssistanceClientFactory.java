/*
 * Wraps AppModule.provideAssistanceClient as a Dagger Factory whose get() calls the module method
 * and rejects a null result.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.assistance.AssistanceClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAssistanceClientFactory implements Factory<AssistanceClient> {
  private final AppModule module;

  public AppModule_ProvideAssistanceClientFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AssistanceClient get() {
    // Nothing is cached here, so each get() calls provideAssistanceClient on the module again.
    return provideAssistanceClient(module);
  }

  public static AppModule_ProvideAssistanceClientFactory create(AppModule module) {
    return new AppModule_ProvideAssistanceClientFactory(module);
  }

  public static AssistanceClient provideAssistanceClient(AppModule instance) {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message if the module
    // returns null.
    return Preconditions.checkNotNull(instance.provideAssistanceClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
