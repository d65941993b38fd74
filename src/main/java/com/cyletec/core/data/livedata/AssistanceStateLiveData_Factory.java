/*
 * Dagger factory for AssistanceStateLiveData: it holds a Provider of the application Context and,
 * on each get(), resolves that provider and builds a new AssistanceStateLiveData, while
 * newInstance builds one directly from a given Context.
 */
package com.cyletec.core.data.livedata;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssistanceStateLiveData_Factory implements Factory<AssistanceStateLiveData> {
  private final Provider<Context> appContextProvider;

  public AssistanceStateLiveData_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  public static AssistanceStateLiveData_Factory create(Provider<Context> appContextProvider) {
    return new AssistanceStateLiveData_Factory(appContextProvider);
  }

  public static AssistanceStateLiveData newInstance(Context appContext) {
    return new AssistanceStateLiveData(appContext);
  }

  @Override
  public AssistanceStateLiveData get() {
    return newInstance(appContextProvider.get());
  }
}
