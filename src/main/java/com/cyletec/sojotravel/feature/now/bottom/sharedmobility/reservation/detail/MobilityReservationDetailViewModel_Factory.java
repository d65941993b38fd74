/*
 * Builds MobilityReservationDetailViewModel for Dagger. get wraps the UpstreamClient provider in
 * DoubleCheck.lazy, so the view model receives a Lazy that asks the provider once, on its first
 * get, and then reuses that client. create builds the factory, and newInstance builds a view model
 * from a given Lazy.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility.reservation.detail;

import com.cyletec.upstream.UpstreamClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MobilityReservationDetailViewModel_Factory implements Factory<MobilityReservationDetailViewModel> {
    private final Provider<UpstreamClient> upstreamClientProvider;

    public MobilityReservationDetailViewModel_Factory(Provider<UpstreamClient> upstreamClientProvider) {
        this.upstreamClientProvider = upstreamClientProvider;
    }

    @Override // javax.inject.Provider
    public MobilityReservationDetailViewModel get() {
        // Each call makes a new view model with its own Lazy, so two view models never share a
        // Lazy.
        return newInstance(DoubleCheck.lazy(this.upstreamClientProvider));
    }

    public static MobilityReservationDetailViewModel_Factory create(Provider<UpstreamClient> upstreamClientProvider) {
        return new MobilityReservationDetailViewModel_Factory(upstreamClientProvider);
    }

    public static MobilityReservationDetailViewModel newInstance(Lazy<UpstreamClient> upstreamClient) {
        return new MobilityReservationDetailViewModel(upstreamClient);
    }
}
