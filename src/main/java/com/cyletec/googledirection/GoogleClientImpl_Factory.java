/*
 * Builds GoogleClientImpl instances for dependency injection. get asks the provider for a repo on
 * every call and wraps it in a new client, while newInstance takes a repo directly and uses no
 * provider.
 */
package com.cyletec.googledirection;

import com.cyletec.googledirection.repo.GoogleServiceRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleClientImpl_Factory implements Factory<GoogleClientImpl> {
  private final Provider<GoogleServiceRepo> repoProvider;

  public GoogleClientImpl_Factory(Provider<GoogleServiceRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public GoogleClientImpl get() {
    return new GoogleClientImpl(repoProvider.get());
  }

  public static GoogleClientImpl_Factory create(Provider<GoogleServiceRepo> repoProvider) {
    return new GoogleClientImpl_Factory(repoProvider);
  }

  public static GoogleClientImpl newInstance(GoogleServiceRepo repo) {
    return new GoogleClientImpl(repo);
  }
}
