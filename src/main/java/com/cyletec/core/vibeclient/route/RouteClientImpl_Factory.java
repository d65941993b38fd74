/*
 * Dagger factory for RouteClientImpl that hands the client a lazily resolved RouteRepo instead of
 * an eager one.
 */
package com.cyletec.core.vibeclient.route;

import com.cyletec.core.vibeclient.route.repo.RouteRepo;

import dagger.Lazy;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RouteClientImpl_Factory implements Factory<RouteClientImpl> {
    private final Provider<RouteRepo> routeRepoProvider;

    public RouteClientImpl_Factory(Provider<RouteRepo> routeRepoProvider) {
        this.routeRepoProvider = routeRepoProvider;
    }

    public static RouteClientImpl_Factory create(Provider<RouteRepo> routeRepoProvider) {
        return new RouteClientImpl_Factory(routeRepoProvider);
    }

    /**
     * Takes a Lazy directly, so a caller chooses when the repo gets built.
     */
    public static RouteClientImpl newInstance(Lazy<RouteRepo> routeRepo) {
        return new RouteClientImpl(routeRepo);
    }

    @Override
    public RouteClientImpl get() {
        // DoubleCheck.lazy wraps the provider so the RouteRepo is requested only on first use and
        // then reused; each get() makes a new client with its own Lazy.
        return newInstance(DoubleCheck.lazy(this.routeRepoProvider));
    }
}
