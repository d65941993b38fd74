/*
 * Creates MapPreferencesRepository instances for the dependency graph from a context provider.
 */
package com.cyletec.map.data.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MapPreferencesRepository_Factory implements Factory<MapPreferencesRepository> {
    private final Provider<Context> appContextProvider;

    public MapPreferencesRepository_Factory(Provider<Context> appContextProvider) {
        this.appContextProvider = appContextProvider;
    }

    /**
     * Each call builds a new repository, pulling a context from the provider each time.
     */
    @Override
    public MapPreferencesRepository get() {
        return newInstance(this.appContextProvider.get());
    }

    public static MapPreferencesRepository_Factory create(Provider<Context> appContextProvider) {
        return new MapPreferencesRepository_Factory(appContextProvider);
    }

    public static MapPreferencesRepository newInstance(Context appContext) {
        return new MapPreferencesRepository(appContext);
    }
}
