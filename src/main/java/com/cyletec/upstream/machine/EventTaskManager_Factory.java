/*
 * Dagger factory that builds EventTaskManager instances and asks its provider for an UpstreamRepo
 * on every get call. create wraps a provider in a new factory, and newInstance builds the manager
 * directly from a repo.
 */
package com.cyletec.upstream.machine;

import com.cyletec.upstream.repo.UpstreamRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventTaskManager_Factory implements Factory<EventTaskManager> {
  private final Provider<UpstreamRepo> upstreamRepoProvider;

  public EventTaskManager_Factory(Provider<UpstreamRepo> upstreamRepoProvider) {
    this.upstreamRepoProvider = upstreamRepoProvider;
  }

  @Override
  public EventTaskManager get() {
    return newInstance(upstreamRepoProvider.get());
  }

  public static EventTaskManager_Factory create(Provider<UpstreamRepo> upstreamRepoProvider) {
    return new EventTaskManager_Factory(upstreamRepoProvider);
  }

  public static EventTaskManager newInstance(UpstreamRepo upstreamRepo) {
    return new EventTaskManager(upstreamRepo);
  }
}
