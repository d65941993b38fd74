/*
 * Dagger factory for LocationStore: every get() resolves a Context from its provider and builds a
 * new LocationStore, and separate instances still share data because they open the same named
 * preferences file.
 */
package com.cyletec.core.data.livedata.location;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationStore_Factory implements Factory<LocationStore> {
  private final Provider<Context> contextProvider;

  public LocationStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static LocationStore_Factory create(Provider<Context> contextProvider) {
    return new LocationStore_Factory(contextProvider);
  }

  public static LocationStore newInstance(Context context) {
    return new LocationStore(context);
  }

  @Override
  public LocationStore get() {
    return newInstance(contextProvider.get());
  }
}
