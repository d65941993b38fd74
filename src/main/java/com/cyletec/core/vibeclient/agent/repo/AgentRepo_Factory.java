/*
 * Dagger factory for AgentRepo. Each call to get asks the AgentApi provider for an instance and
 * passes it to a new AgentRepo. There is no Lazy wrapping here, so the API is resolved as soon as
 * the repo is built.
 */
package com.cyletec.core.vibeclient.agent.repo;

import com.cyletec.core.vibeclient.agent.api.AgentApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AgentRepo_Factory implements Factory<AgentRepo> {
  private final Provider<AgentApi> agentApiProvider;

  public AgentRepo_Factory(Provider<AgentApi> agentApiProvider) {
    this.agentApiProvider = agentApiProvider;
  }

  public static AgentRepo_Factory create(Provider<AgentApi> agentApiProvider) {
    return new AgentRepo_Factory(agentApiProvider);
  }

  public static AgentRepo newInstance(AgentApi agentApi) {
    return new AgentRepo(agentApi);
  }

  @Override
  public AgentRepo get() {
    return newInstance(agentApiProvider.get());
  }
}
