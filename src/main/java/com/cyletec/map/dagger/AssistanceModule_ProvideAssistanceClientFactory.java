/*
 * Wraps AssistanceModule as a Factory. get() forwards to the static provideAssistanceClient, which
 * calls the module and rejects a null result.
 */
package com.cyletec.map.dagger;

import com.cyletec.assistance.AssistanceClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AssistanceModule_ProvideAssistanceClientFactory
    implements Factory<AssistanceClient> {
  private final AssistanceModule module;

  public AssistanceModule_ProvideAssistanceClientFactory(AssistanceModule module) {
    this.module = module;
  }

  public static AssistanceModule_ProvideAssistanceClientFactory create(AssistanceModule module) {
    return new AssistanceModule_ProvideAssistanceClientFactory(module);
  }

  /**
   * Throws NullPointerException with the message below when the module returns null, so callers
   * never receive null.
   */
  public static AssistanceClient provideAssistanceClient(AssistanceModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAssistanceClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Nothing is cached here, so every call reaches the assistance component again.
   */
  @Override
  public AssistanceClient get() {
    return provideAssistanceClient(module);
  }
}
