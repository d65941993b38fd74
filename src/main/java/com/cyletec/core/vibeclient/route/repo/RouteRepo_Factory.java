/*
 * Dagger factory that creates a new RouteRepo on each get() call, taking a RouteApi from the
 * injected provider every time. newInstance builds one directly from a given RouteApi.
 */
package com.cyletec.core.vibeclient.route.repo;

import com.cyletec.core.vibeclient.route.api.RouteApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RouteRepo_Factory implements Factory<RouteRepo> {
    private final Provider<RouteApi> routeApiProvider;

    public RouteRepo_Factory(Provider<RouteApi> routeApiProvider) {
        this.routeApiProvider = routeApiProvider;
    }

    public static RouteRepo_Factory create(Provider<RouteApi> routeApiProvider) {
        return new RouteRepo_Factory(routeApiProvider);
    }

    public static RouteRepo newInstance(RouteApi routeApi) {
        return new RouteRepo(routeApi);
    }

    @Override
    public RouteRepo get() {
        return new RouteRepo(this.routeApiProvider.get());
    }
}
