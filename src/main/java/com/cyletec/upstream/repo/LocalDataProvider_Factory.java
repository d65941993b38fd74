/*
 * Dagger factory that builds a LocalDataProvider from an injected Context provider. get looks up
 * the Context and constructs a new instance on each call, with no caching here.
 */
package com.cyletec.upstream.repo;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalDataProvider_Factory implements Factory<LocalDataProvider> {
    private final Provider<Context> appContextProvider;

    public LocalDataProvider_Factory(Provider<Context> appContextProvider) {
        this.appContextProvider = appContextProvider;
    }

    public static LocalDataProvider_Factory create(Provider<Context> appContextProvider) {
        return new LocalDataProvider_Factory(appContextProvider);
    }

    /**
     * Static entry point for building an instance without going through a Provider.
     */
    public static LocalDataProvider newInstance(Context context) {
        return new LocalDataProvider(context);
    }

    @Override // javax.inject.Provider
    public LocalDataProvider get() {
        return newInstance(this.appContextProvider.get());
    }
}
