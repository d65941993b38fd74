/*
 * Dagger factory that supplies AgentApi by calling ApiModule.provideAgentApi on the module it was
 * created with. get() runs the module method on every call and keeps no result. The static helper
 * turns a null return into a NullPointerException that carries the given message.
 */
package com.cyletec.core.dagger.module;

import com.cyletec.core.vibeclient.agent.api.AgentApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideAgentApi$core_switzerlandReleaseFactory implements Factory<AgentApi> {
  private final ApiModule module;

  public ApiModule_ProvideAgentApi$core_switzerlandReleaseFactory(ApiModule module) {
    this.module = module;
  }

  public static ApiModule_ProvideAgentApi$core_switzerlandReleaseFactory create(ApiModule module) {
    return new ApiModule_ProvideAgentApi$core_switzerlandReleaseFactory(module);
  }

  public static AgentApi provideAgentApi$core_switzerlandRelease(ApiModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAgentApi$core_switzerlandRelease(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AgentApi get() {
    return provideAgentApi$core_switzerlandRelease(module);
  }
}
