/*
 * Builds the station view model from a booking-preference repository and an upstream client. Each
 * dependency comes from a provider that is read only when get() is called.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility;

import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.upstream.UpstreamClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MobilityStationViewModel_Factory implements Factory<MobilityStationViewModel> {
    private final Provider<BookingPreferenceRepository> bookingRepoProvider;
    private final Provider<UpstreamClient> upstreamClientProvider;

    public MobilityStationViewModel_Factory(Provider<BookingPreferenceRepository> provider, Provider<UpstreamClient> provider2) {
        this.bookingRepoProvider = provider;
        this.upstreamClientProvider = provider2;
    }

    public static MobilityStationViewModel_Factory create(Provider<BookingPreferenceRepository> provider, Provider<UpstreamClient> provider2) {
        return new MobilityStationViewModel_Factory(provider, provider2);
    }

    /**
     * newInstance builds from values already resolved and does not touch the providers.
     */
    public static MobilityStationViewModel newInstance(BookingPreferenceRepository bookingPreferenceRepository, UpstreamClient upstreamClient) {
        return new MobilityStationViewModel(bookingPreferenceRepository, upstreamClient);
    }

    @Override // javax.inject.Provider
    public MobilityStationViewModel get() {
        return new MobilityStationViewModel(this.bookingRepoProvider.get(), this.upstreamClientProvider.get());
    }
}
