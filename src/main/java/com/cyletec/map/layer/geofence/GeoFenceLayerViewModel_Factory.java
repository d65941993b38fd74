/*
 * Dagger factory for GeoFenceLayerViewModel. Each get() call takes a TransitClient from the
 * injected provider and builds a fresh view model through the static newInstance. The static
 * create wraps a provider into a factory.
 */
package com.cyletec.map.layer.geofence;

import com.cyletec.core.vibeclient.transit.TransitClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeoFenceLayerViewModel_Factory implements Factory<GeoFenceLayerViewModel> {
    private final Provider<TransitClient> transitClientProvider;

    public GeoFenceLayerViewModel_Factory(Provider<TransitClient> transitClientProvider) {
        this.transitClientProvider = transitClientProvider;
    }

    public static GeoFenceLayerViewModel_Factory create(Provider<TransitClient> transitClientProvider) {
        return new GeoFenceLayerViewModel_Factory(transitClientProvider);
    }

    public static GeoFenceLayerViewModel newInstance(TransitClient transitClient) {
        return new GeoFenceLayerViewModel(transitClient);
    }

    @Override
    public GeoFenceLayerViewModel get() {
        // The client is fetched on every call, so whether view models share one TransitClient
        // depends on how the provider is scoped.
        return newInstance(this.transitClientProvider.get());
    }
}
