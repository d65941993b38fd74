/*
 * Dagger Factory that builds SwissPassRepository from three Providers. get() resolves the Context
 * at once but wraps both client providers in DoubleCheck.lazy, so a client is obtained only when
 * the repository first calls get() on its Lazy, and that Lazy then returns the same instance.
 * create() keeps the providers for repeated get() calls, while newInstance() builds a repository
 * from values already resolved.
 */
package com.cyletec.core.data.repo;

import android.content.Context;

import ch.sbb.auth.SwissPassLoginClient;
import ch.sbb.auth.SwissPassMobileClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SwissPassRepository_Factory implements Factory<SwissPassRepository> {
    private final Provider<Context> appContextProvider;
    private final Provider<SwissPassLoginClient> swissPassLoginClientProvider;
    private final Provider<SwissPassMobileClient> swissPassMobileClientProvider;

    @Override
    public SwissPassRepository get() {
        // Builds a new repository on each call.
        return newInstance(appContextProvider.get(), DoubleCheck.lazy(swissPassMobileClientProvider), DoubleCheck.lazy(swissPassLoginClientProvider));
    }

    /**
     * Takes the mobile client before the login client, unlike the field declaration order, and
     * callers must pass them in this order.
     */
    public SwissPassRepository_Factory(Provider<Context> appContextProvider2, Provider<SwissPassMobileClient> swissPassMobileClientProvider2, Provider<SwissPassLoginClient> swissPassLoginClientProvider2) {
        appContextProvider = appContextProvider2;
        swissPassMobileClientProvider = swissPassMobileClientProvider2;
        swissPassLoginClientProvider = swissPassLoginClientProvider2;
    }

    public static SwissPassRepository_Factory create(Provider<Context> appContextProvider2, Provider<SwissPassMobileClient> swissPassMobileClientProvider2, Provider<SwissPassLoginClient> swissPassLoginClientProvider2) {
        SwissPassRepository_Factory swissPassRepository_Factory = new SwissPassRepository_Factory(appContextProvider2, swissPassMobileClientProvider2, swissPassLoginClientProvider2);
        return swissPassRepository_Factory;
    }

    public static SwissPassRepository newInstance(Context appContext, Lazy<SwissPassMobileClient> swissPassMobileClient, Lazy<SwissPassLoginClient> swissPassLoginClient) {
        SwissPassRepository swissPassRepository = new SwissPassRepository(appContext, swissPassMobileClient, swissPassLoginClient);
        return swissPassRepository;
    }
}
