/*
 * Builds AffiliateRepository from a Provider of AgentClient. Each get call makes a new repository
 * and wraps the provider in DoubleCheck.lazy, so each repository resolves its client at most once,
 * on first use.
 */
package com.cyletec.affiliate.data.repository;

import com.cyletec.core.vibeclient.agent.AgentClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AffiliateRepository_Factory implements Factory<AffiliateRepository> {
  private final Provider<AgentClient> agentClientProvider;

  public AffiliateRepository_Factory(Provider<AgentClient> agentClientProvider) {
    this.agentClientProvider = agentClientProvider;
  }

  @Override
  public AffiliateRepository get() {
    // A fresh Lazy per call, so two repositories never share one Lazy, though the provider may
    // still give both the same client.
    return newInstance(DoubleCheck.lazy(agentClientProvider));
  }

  public static AffiliateRepository_Factory create(Provider<AgentClient> agentClientProvider) {
    return new AffiliateRepository_Factory(agentClientProvider);
  }

  public static AffiliateRepository newInstance(Lazy<AgentClient> agentClient) {
    return new AffiliateRepository(agentClient);
  }
}
