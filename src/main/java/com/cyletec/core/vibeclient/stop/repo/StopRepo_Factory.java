/*
 * Dagger factory for StopRepo: get takes a StopApi from the provider and passes it to newInstance,
 * so each get call builds a new repository. create only wraps the provider and requests no API.
 */
package com.cyletec.core.vibeclient.stop.repo;

import com.cyletec.core.vibeclient.stop.api.StopApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StopRepo_Factory implements Factory<StopRepo> {
  private final Provider<StopApi> stopApiProvider;

  public StopRepo_Factory(Provider<StopApi> stopApiProvider) {
    this.stopApiProvider = stopApiProvider;
  }

  public static StopRepo_Factory create(Provider<StopApi> stopApiProvider) {
    return new StopRepo_Factory(stopApiProvider);
  }

  public static StopRepo newInstance(StopApi stopApi) {
    return new StopRepo(stopApi);
  }

  @Override
  public StopRepo get() {
    return newInstance(stopApiProvider.get());
  }
}
