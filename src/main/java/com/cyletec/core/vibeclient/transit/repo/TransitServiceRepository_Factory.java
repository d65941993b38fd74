/*
 * Dagger factory for TransitServiceRepository: get takes a TransitApi from its provider and builds
 * a new repository on every call. newInstance accepts the API directly, and create only wraps the
 * provider, so no API is requested until get runs.
 */
package com.cyletec.core.vibeclient.transit.repo;

import com.cyletec.core.vibeclient.transit.api.TransitApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransitServiceRepository_Factory implements Factory<TransitServiceRepository> {
  private final Provider<TransitApi> transitApiProvider;

  public TransitServiceRepository_Factory(Provider<TransitApi> transitApiProvider) {
    this.transitApiProvider = transitApiProvider;
  }

  public static TransitServiceRepository_Factory create(Provider<TransitApi> transitApiProvider) {
    return new TransitServiceRepository_Factory(transitApiProvider);
  }

  public static TransitServiceRepository newInstance(TransitApi transitApi) {
    return new TransitServiceRepository(transitApi);
  }

  @Override
  public TransitServiceRepository get() {
    return newInstance(transitApiProvider.get());
  }
}
