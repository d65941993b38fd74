/*
 * Factory that builds a fresh DrivingLicenseRepository on every get(), taking the UpstreamClient
 * from its provider at that moment. create and newInstance are static entry points to the same
 * construction.
 */
package com.cyletec.booking.data.repository;

import com.cyletec.upstream.UpstreamClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DrivingLicenseRepository_Factory implements Factory<DrivingLicenseRepository> {
    private final Provider<UpstreamClient> upstreamClientProvider;

    public DrivingLicenseRepository_Factory(Provider<UpstreamClient> upstreamClientProvider) {
        this.upstreamClientProvider = upstreamClientProvider;
    }

    @Override
    public DrivingLicenseRepository get() {
        return newInstance(upstreamClientProvider.get());
    }

    public static DrivingLicenseRepository_Factory create(
            Provider<UpstreamClient> upstreamClientProvider) {
        return new DrivingLicenseRepository_Factory(upstreamClientProvider);
    }

    /**
     * Used by get(), and callable directly when a client is already at hand.
     */
    public static DrivingLicenseRepository newInstance(UpstreamClient upstreamClient) {
        return new DrivingLicenseRepository(upstreamClient);
    }
}
