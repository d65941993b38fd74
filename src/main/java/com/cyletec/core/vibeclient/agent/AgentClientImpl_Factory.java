/*
 * Dagger factory for AgentClientImpl. get wraps the stored AgentRepo provider in DoubleCheck.lazy,
 * so the repo is created on first use inside each client and then reused by it. newInstance builds
 * a client from an existing Lazy.
 */
package com.cyletec.core.vibeclient.agent;

import com.cyletec.core.vibeclient.agent.repo.AgentRepo;

import dagger.Lazy;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AgentClientImpl_Factory implements Factory<AgentClientImpl> {
  private final Provider<AgentRepo> agentRepoProvider;

  public AgentClientImpl_Factory(Provider<AgentRepo> agentRepoProvider) {
    this.agentRepoProvider = agentRepoProvider;
  }

  public static AgentClientImpl_Factory create(Provider<AgentRepo> agentRepoProvider) {
    return new AgentClientImpl_Factory(agentRepoProvider);
  }

  public static AgentClientImpl newInstance(Lazy<AgentRepo> agentRepo) {
    return new AgentClientImpl(agentRepo);
  }

  @Override
  public AgentClientImpl get() {
    return newInstance(DoubleCheck.lazy(agentRepoProvider));
  }
}
