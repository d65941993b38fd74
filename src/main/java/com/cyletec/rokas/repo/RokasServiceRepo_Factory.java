/*
 * Builds a RokasServiceRepo from a RokasApi taken from the given provider. get asks the provider
 * again on each call, and newInstance lets a caller that already has an api construct the repo
 * directly.
 */
package com.cyletec.rokas.repo;

import com.cyletec.rokas.api.RokasApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RokasServiceRepo_Factory implements Factory<RokasServiceRepo> {
  private final Provider<RokasApi> apiProvider;

  public RokasServiceRepo_Factory(Provider<RokasApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RokasServiceRepo get() {
    return newInstance(apiProvider.get());
  }

  public static RokasServiceRepo_Factory create(Provider<RokasApi> apiProvider) {
    return new RokasServiceRepo_Factory(apiProvider);
  }

  public static RokasServiceRepo newInstance(RokasApi api) {
    return new RokasServiceRepo(api);
  }
}
